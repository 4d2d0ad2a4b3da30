/*
 * Pairs an error code with its text, so a failed request can be passed on as one value.
 */
package com.minevo.xchat_android_core.bean.response;

import lombok.Data;

@Data
public class RequestError {
    private int errorCode;
    private String errorStr;

    public RequestError(int errorCode, String errorStr) {
        this.errorCode = errorCode;
        this.errorStr = errorStr;
    }
}
