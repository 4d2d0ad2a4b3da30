package com.minevo.xchat_android_core.family.event;

/**
 * The family's members changed.
 */
public class FamilyMemberUpdateEvent {
}
