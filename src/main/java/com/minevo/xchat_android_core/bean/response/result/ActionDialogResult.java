/*
 * Binds ServiceResult to a list of ActionDialogInfo so the response parses into a concrete class.
 */
package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;

import java.util.List;

public class ActionDialogResult extends ServiceResult<List<ActionDialogInfo>> {
}
