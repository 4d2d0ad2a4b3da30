/*
 * Login reply whose data is the account, with the ban fields beside the envelope; equals and
 * hashCode also compare the inherited fields.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.auth.entity.AccountInfo;
import com.minevo.xchat_android_core.bean.response.ServiceResult;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * For a banned account or device, reason and date (ms, end of the ban) say why and until when.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LoginResult extends ServiceResult<AccountInfo> {
    private String reason;
    private long date;
}
