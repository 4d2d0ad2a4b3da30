// Stand-in for the Aliyun SLS log SDK's log record (a.a): key/value content.
package com.aliyun.sls.android.sdk.a;

import java.util.HashMap;
import java.util.Map;

public class a {
    public final Map<String, Object> content = new HashMap<>();

    public void PutContent(String key, String value) {
        content.put(key, value);
    }

    public Map<String, Object> GetContent() {
        return content;
    }
}
