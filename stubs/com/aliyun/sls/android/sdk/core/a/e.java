// Stand-in for the Aliyun SLS log SDK's STS token credentials (core.a.e).
package com.aliyun.sls.android.sdk.core.a;

public class e {
    public final String accessKeyId, accessKeySecret, securityToken;

    public e(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }
}
