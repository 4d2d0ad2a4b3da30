/*
 * Checks a gift id against the red-packet gift id in the start-up settings that InitialModel has
 * cached.
 */
package com.minevo.xchat_android_core.utils;

import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.bean.InitInfo;

public class InitialUtils {
    /**
     * Whether giftId is the red-packet gift named in the start-up settings.
     */
    public static boolean isRedBag(int giftId) {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        // Until those settings are cached, no gift counts as the red packet.
        return initInfo != null && initInfo.getRedPacketGiftId() == giftId;
    }
}
