// Stand-in for the Aliyun SLS log SDK's completion callback (core.b.a).
package com.aliyun.sls.android.sdk.core.b;

import com.aliyun.sls.android.sdk.LogException;

public interface a<Request, Result> {
    void onSuccess(Request request, Result result);

    void onFailure(Request request, LogException exception);
}
