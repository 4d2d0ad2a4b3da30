/*
 * Serializable Lombok bean shared by open results and the open history; showRate is kept as a
 * string and platformValue as an int.
 */
package com.minevo.xchat_android_core.room.box.bean;

import java.io.Serializable;

import lombok.Data;

/** 宝箱奖品；开箱记录里也带 prizeNum 和 createTime */
@Data
public class PrizeInfo implements Serializable {
    private String prizeName;
    private String prizeImgUrl;
    /** 奖品类型的说明，例如 "全麦礼物" */
    private String prizeTypeDesc;
    private int platformValue;
    private String showRate;
    private int prizeNum;
    private String createTime;
}
