/*
 * Error code and text; @Accessors(chain = true) makes each setter return this, so calls can be
 * chained.
 */
package com.minevo.xchat_android_core.base;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * @desc 错误信息
 */
@Data
@Accessors(chain = true)
public class BaseErrorEvent {

    private int code;
    private String error;
}
