/*
 * Binds the reply envelope to a list of users for parsing.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public class UserListResult extends ServiceResult<List<UserInfo>> {
}
