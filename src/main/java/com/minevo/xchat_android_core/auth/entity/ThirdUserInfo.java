/*
 * Plain Lombok data holder; DemoCache serialises it with Gson, so its field names are the stored
 * keys.
 */
package com.minevo.xchat_android_core.auth.entity;

import lombok.Data;

/**
 * Profile of a third-party (WeChat / QQ) sign-in; userGender is "m" or "f".
 */
@Data
public class ThirdUserInfo {
    private String platform;
    private String userName;
    private String userGender;
    private String userIcon;
}
