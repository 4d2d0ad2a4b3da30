/*
 * Renders a GiftAttachment as one line naming the recipient, the gift and the count. Tap handling
 * is inherited unchanged.
 */
package com.minevo.doudou.ui.im.chat;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;

/** A gift sent in the chat: who got which gift how many times. */
public class MsgViewHolderGift extends MsgViewHolderText {

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected CharSequence getText() {
        GiftReceiveInfo info = ((GiftAttachment) message.getAttachment()).getGiftReceiveInfo();
        if (info == null) return "[礼物]";
        String gift = info.getGift() != null ? info.getGift().getGiftName() : "礼物";
        // A received gift starts with 送给你, while a sent one names the target. For example, nick A,
        // gift Rose and count 3 give "送给 A Rose x3".
        return (isReceivedMessage() ? "送给你 " : "送给 " + info.getTargetNick() + " ") + gift + " x" + info.getGiftNum();
    }
}
