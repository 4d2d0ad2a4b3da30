/*
 * Binds ServiceResult to a list of WithdrawRedListInfo so the response parses into a concrete
 * class.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.redPacket.bean.WithdrawRedListInfo;

import java.util.List;

public class WithdrawRedListResult extends ServiceResult<List<WithdrawRedListInfo>>{
}
