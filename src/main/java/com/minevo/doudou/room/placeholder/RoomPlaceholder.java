/*
 * Declares an empty public class with no members of its own.
 */
package com.minevo.doudou.room.placeholder;

public class RoomPlaceholder {
}
