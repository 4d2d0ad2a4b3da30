/*
 * Plain product row with Lombok-generated members; because @Data includes every field, isSelected
 * takes part in equals and hashCode.
 */
package com.minevo.xchat_android_core.withdraw.bean;

import lombok.Data;

/**
 * A withdrawal product: cashProdName reads like "100钻=￥10"; isSelected is the list's state.
 */
@Data
public class WithdrwaListInfo {
    public int cashProdId;
    public String cashProdName;
    public double diamondNum;
    public boolean isSelected;
}
