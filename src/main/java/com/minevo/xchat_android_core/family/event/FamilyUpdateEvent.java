package com.minevo.xchat_android_core.family.event;

/**
 * The family's details changed.
 */
public class FamilyUpdateEvent {
}
