/*
 * Empty marker class: its type alone is the message, and it carries no data.
 */
package com.minevo.xchat_android_core.user.event;

public class RequestUserInfoUpdateEvent {
}
