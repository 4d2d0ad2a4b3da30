/*
 * Lombok @Data holder of the key id, the secret and the security token strings.
 */
package com.minevo.xchat_android_core.statistic;

import lombok.Data;

/**
 * Temporary credentials for uploading logs to the log service.
 */
@Data
public class AliyunLogToken {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
}
