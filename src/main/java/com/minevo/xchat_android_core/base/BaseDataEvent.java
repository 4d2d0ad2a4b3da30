/*
 * Event carrying either data or an error text; the constructor used sets failed, which is true
 * only for the String constructor.
 */
package com.minevo.xchat_android_core.base;

import lombok.Data;

/**
 * 描述：带错误信息的RxBus事件
 */
@Data
public class BaseDataEvent<T> {
    private boolean failed;
    private String error;
    private T data;

    public BaseDataEvent(T data) {
        this.data = data;
        failed = false;
    }

    public BaseDataEvent(String error) {
        this.error = error;
        failed = true;
    }
}
