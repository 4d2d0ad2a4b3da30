/*
 * A field-less marker event; a receiver can react only to its type.
 */
package com.minevo.xchat_android_core.withdraw.event;

public class AgreeWithdrawAgreementEvent {
}
