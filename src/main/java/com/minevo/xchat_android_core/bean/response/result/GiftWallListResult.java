/*
 * Binds the reply envelope to a list of gift wall entries for parsing.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;

import java.util.List;

public class GiftWallListResult extends ServiceResult<List<GiftWallInfo>> {
}
