/*
 * Renders a claim tip as a centred line and ignores taps. getText picks the wording by comparing
 * the info's receiver with the current uid: the claimer sees the sender's cached nick, or the raw
 * uid when no nick is cached, and anyone else sees the claimer's nick from the attachment's uid
 * field.
 */
package com.minevo.doudou.luckymoney.viewholder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.im.chat.MsgViewHolderText;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;

/** "X claimed your lucky money" / "you claimed X's lucky money" (the attachment's uid holds the claimer's nick). */
public class LuckyMoneyTipsViewHolder extends MsgViewHolderText {

    public LuckyMoneyTipsViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected CharSequence getText() {
        LuckyMoneyTipsAttachment a = (LuckyMoneyTipsAttachment) message.getAttachment();
        LuckyMoneyInfo info = a.getLuckyMoneyInfo();
        // A null info always takes the second wording.
        if (info != null && info.getReceiveUid() == AuthModel.get().getCurrentUid()) {
            UserInfo sender = UserModel.get().getCacheUserInfoByUid(info.getSenderUid());
            return context.getString(R.string.lucky_money_you_claimed, sender == null ? String.valueOf(info.getSenderUid()) : sender.getNick());
        }
        return context.getString(R.string.lucky_money_claimed_yours, a.getUid());
    }

    @Override
    protected void onItemClick() {
    }
}
