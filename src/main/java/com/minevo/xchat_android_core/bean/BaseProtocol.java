/*
 * Lombok @Data holder; data is an untyped Object, so readers must cast it.
 */
package com.minevo.xchat_android_core.bean;

import lombok.Data;

/**
 * A broadcast body: first and second are the type numbers, data the payload.
 */
@Data
public class BaseProtocol {
    private int first;
    private int second;
    private Object data;
}
