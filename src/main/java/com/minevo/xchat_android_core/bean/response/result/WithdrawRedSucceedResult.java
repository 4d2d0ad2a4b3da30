/*
 * Binds ServiceResult to a single WithdrawRedSucceedInfo payload so the response parses into a
 * concrete class.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;

public class WithdrawRedSucceedResult extends ServiceResult<WithdrawRedSucceedInfo> {
}
