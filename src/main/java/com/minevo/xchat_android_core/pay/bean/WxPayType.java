/*
 * Lombok data holder for the single string that chooses the WeChat payment route.
 */
package com.minevo.xchat_android_core.pay.bean;

import lombok.Data;

/**
 * How WeChat pay is offered: "APP" for the app SDK, anything else for the mini program.
 */
@Data
public class WxPayType {
    private String wxPayType;
}
