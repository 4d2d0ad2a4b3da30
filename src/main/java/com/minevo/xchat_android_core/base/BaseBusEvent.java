/*
 * Generic wrapper carrying one payload; Lombok @Data generates accessors for it.
 */
package com.minevo.xchat_android_core.base;

import lombok.Data;

/**
 * 描述：不带错误信息的RxBus事件
 */
@Data
public class BaseBusEvent<T> {
    private T data;

    public BaseBusEvent(T data) {
        this.data = data;
    }
}
