/*
 * One entry of the gold give history list. Lombok @Data generates its accessors, equals, hashCode
 * and toString.
 */
package com.minevo.xchat_android_core.bills.bean;

import com.minevo.xchat_android_core.user.bean.UserInfo;

import lombok.Data;

@Data
public class GiveGoldBillItem {

    /**
     * 记录ID
     */
    private String id;
    /**
     * 用户信息
     */
    private UserInfo user;

    /**
     * 金币数
     */
    private double goldNum;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 当天时间戳
     */
    private long createDay;
}
