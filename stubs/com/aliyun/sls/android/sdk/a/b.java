// Stand-in for the Aliyun SLS log SDK's log group (a.b): a topic, a source and its records.
package com.aliyun.sls.android.sdk.a;

import java.util.ArrayList;
import java.util.List;

public class b {
    public final String topic;
    public final String source;
    public final List<a> logs = new ArrayList<>();

    public b(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void a(a log) {
        logs.add(log);
    }
}
