/*
 * Shows an AitMeAttachment message in a private chat as text, and opens the public chat hall home
 * screen when tapped. Layout and binding come from the parent text holder.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.minevo.doudou.ui.im.chat.MsgViewHolderText;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;

/** A private note "I @-ed you in the public chat hall"; a tap opens the hall. */
public class MsgViewHolderAitMe extends MsgViewHolderText {

    public MsgViewHolderAitMe(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected CharSequence getText() {
        // The cast assumes this holder is used only for AitMeAttachment messages. Missing info
        // shows empty text.
        AitMeAttachment a = (AitMeAttachment) message.getAttachment();
        return a.getAitMeInfo() == null ? "" : a.getAitMeInfo().getContent();
    }

    @Override
    protected void onItemClick() {
        PublicChatHallHomeActivity.start(context);
    }
}
