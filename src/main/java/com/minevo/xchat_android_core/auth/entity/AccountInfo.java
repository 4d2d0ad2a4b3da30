/*
 * Lombok @Data generates the accessors; DemoCache's Gson stores these field names as JSON keys.
 */
package com.minevo.xchat_android_core.auth.entity;

import lombok.Data;

/**
 * The signed-in account: its uid, the OAuth access token and the IM token.
 */
@Data
public class AccountInfo {
    private long uid;
    private String access_token;
    private String netEaseToken;
}
