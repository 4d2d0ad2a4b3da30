/*
 * Holds the wallet balances. The gold and diamond amounts are public doubles, and uid, depositNum
 * and amount are private with Lombok accessors.
 */
package com.minevo.xchat_android_core.pay.bean;

import lombok.Data;

/**
 * The user's wallet: gold to spend (charged and noble gold included), diamonds earned.
 * amount is the gold a redeemed code added.
 */
@Data
public class WalletInfo {
    private long uid;
    public double goldNum;
    public double chargeGoldNum;
    public double nobleGoldNum;
    public double diamondNum;
    private int depositNum;
    private int amount;
}
