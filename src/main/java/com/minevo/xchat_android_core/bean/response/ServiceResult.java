/*
 * Generic server reply whose chained Lombok setters return the object, so a result can be built in
 * one expression.
 */
package com.minevo.xchat_android_core.bean.response;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * The server's reply envelope: code 200 is success, data holds the payload.
 */
@Data
@Accessors(chain = true)
public class ServiceResult<T> {
    private int code;
    private String message;
    private T data;

    /**
     * Only exactly 200 counts as success; any other code fails, including other 2xx values.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public String getError() {
        return message;
    }

    /**
     * 50010 and 50011 are set locally for a failed connection; any other code keeps the server's
     * message.
     */
    public String getErrorMessage() {
        if (code == 50010) {
            return "网络异常，请检查网络设置";
        } else if (code == 50011) {
            return "请求失败，请稍后重试";
        }
        return message;
    }
}
