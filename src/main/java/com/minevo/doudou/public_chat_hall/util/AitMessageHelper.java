/*
 * Records a statistics event each time an @ message is sent in the public chat hall.
 */
package com.minevo.doudou.public_chat_hall.util;

import com.minevo.xchat_android_core.statistic.StatUtil;

/** Bookkeeping of @ messages sent in the public chat hall. */
public class AitMessageHelper {

    public static void onAitMessageSent() {
        StatUtil.onEvent("public_chat_hall_ait", "公聊大厅_@好友");
    }
}
