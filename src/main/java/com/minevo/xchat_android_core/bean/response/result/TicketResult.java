/*
 * Reply envelope that carries ticket information as its payload.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.auth.entity.TicketInfo;

public class TicketResult extends ServiceResult<TicketInfo> {
}
