/*
 * Binds ServiceResult to a single RedPacketInfo payload so it parses into a concrete class.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.redPacket.bean.RedPacketInfo;

public class RedPacketResult extends ServiceResult<RedPacketInfo> {
}
