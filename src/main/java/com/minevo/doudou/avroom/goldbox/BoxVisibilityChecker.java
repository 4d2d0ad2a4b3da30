/*
 * Returns true (box hidden) when cached init info, the current user, or that user's level info is
 * missing, or when the app is in check mode. Otherwise it returns true when the box switch is 0 or
 * the user's experience level is below the configured minimum.
 */
package com.minevo.doudou.avroom.goldbox;

import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.bean.InitInfo;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

public class BoxVisibilityChecker {

    public static boolean isBoxDisabled() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo == null
                || SessionUtils.getCurrentUserInfo() == null
                || SessionUtils.getCurrentUserInfo().getUserLevelVo() == null
                || BasicConfig.INSTANCE.isCheck()) {
            // 配置或用户等级信息缺失、或处于审核状态时不显示
            return true;
        }

        // 开关打开且经验等级达到要求时才显示
        if (initInfo.getBoxOpenState() == 0
                || SessionUtils.getCurrentUserInfo().getUserLevelVo().getExperLevelSeq() < initInfo.getOpenBoxSwitchLevelNo()) {
            // Example: with the switch on and a required level of 10, a user at level 9 gets true
            // (hidden), and a user at level 10 gets false.
            return true;
        } else {
            return false;
        }
    }
}
