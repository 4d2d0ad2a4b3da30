/*
 * Lombok bean returned after opening a box; prizeItemList holds PrizeInfo entries.
 */
package com.minevo.xchat_android_core.room.box.bean;

import java.util.List;

import lombok.Data;

/** 开箱结果：剩余钥匙数、开箱后的金币余额与开出的奖品 */
@Data
public class OpenBoxResult {
    private int remainKeyNum;
    private double goldNum;
    private List<PrizeInfo> prizeItemList;
}
