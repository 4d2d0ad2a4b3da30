/*
 * Serializable data holder with Lombok-generated accessors, equals, hashCode and toString. Being
 * Serializable, it can be put into a Bundle or an Intent extra.
 */
package com.minevo.xchat_android_core.withdraw.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * The user's withdrawal account: the bound Alipay account (may be empty or "null") and the
 * diamonds available.
 */
@Data
public class WithdrawInfo implements Serializable {
    public String alipayAccount;
    public String alipayAccountName;
    public double diamondNum;
    public boolean isNotBoundPhone;
}
