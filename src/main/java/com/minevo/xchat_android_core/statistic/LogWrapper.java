/*
 * Adds a chainable append over the inherited PutContent, e.g. LogFactory.create(...).append(k1,
 * v1).append(k2, v2).
 */
package com.minevo.xchat_android_core.statistic;

import com.aliyun.sls.android.sdk.a.a;

public class LogWrapper extends a {
    LogWrapper () {

    }

    public LogWrapper append(String key, String value) {
        super.PutContent(key, value);
        return this;
    }
}
