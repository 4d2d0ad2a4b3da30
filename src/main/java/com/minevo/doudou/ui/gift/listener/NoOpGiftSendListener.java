/*
 * Supplies a gift-dialog send listener whose two callbacks, for a single target uid and for a list
 * of mic members, both return at once, for callers that need a listener but act on no send.
 */
package com.minevo.doudou.ui.gift.listener;

import com.minevo.doudou.avroom.gift.GiftDialog;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.room.queue.bean.MicMemberInfo;

import java.util.List;

/**
 * No-operation implementation of the {@link GiftDialog.OnSendGiftListener} interface.
 */
public class NoOpGiftSendListener implements GiftDialog.OnSendGiftListener {

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int count, String playId, boolean isPack) {
        // No-operation.
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> memberInfoList, int createTime, String playId, boolean isPack) {
        // No-operation.
    }
}
