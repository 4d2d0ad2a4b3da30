/*
 * Lombok @Data bean pairing a numeric version status with its description.
 */
package com.minevo.xchat_android_core.initial.bean;

import lombok.Data;

@Data
public class VersionConfig {


    /**
     * 市场审核中
     */
    public static final int STATUS_MARKET_CHECKING = 2;

    /**
     * Compared against STATUS_MARKET_CHECKING (2); no other status values are defined here.
     */
    private int status;
    private String versionDesc;
}
