/*
 * Carries an error text in a final field, set once by the constructor.
 */
package com.minevo.xchat_android_core.user.event;

public class CurrentUserInfoCompleteFailEvent {
    public final String errorMsg;

    public CurrentUserInfoCompleteFailEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
