/*
 * Holds one charge product's id, name, description and price in yuan, plus an isSelected flag,
 * with Lombok accessors.
 */
package com.minevo.xchat_android_core.pay.bean;

import lombok.Data;

/**
 * A charge product: pay money (yuan) to get the gold named in prodName.
 */
@Data
public class ChargeBean {
    public int chargeProdId;
    public String prodName;
    public String prodDesc;
    public int money;
    public boolean isSelected;
}
