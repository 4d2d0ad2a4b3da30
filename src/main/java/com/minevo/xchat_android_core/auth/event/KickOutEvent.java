/*
 * Has no fields, so receivers learn only that the event happened.
 */
package com.minevo.xchat_android_core.auth.event;

public class KickOutEvent {
}
