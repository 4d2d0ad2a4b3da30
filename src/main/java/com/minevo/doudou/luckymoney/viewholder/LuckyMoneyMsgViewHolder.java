/*
 * Both overrides read the message's LuckyMoneyAttachment: getText uses its uid field as the
 * greeting, with a default when it is empty, and onItemClick uses its LuckyMoneyInfo. The claim
 * result decides only whether a tip is sent; the detail screen opens after either outcome.
 */
package com.minevo.doudou.luckymoney.viewholder;

import android.text.TextUtils;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.luckymoney.LuckyMoneyDetailActivity;
import com.minevo.doudou.ui.im.chat.MsgViewHolderText;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyModel;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.share.bean.SessionType;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.ToastUtils;

/**
 * A lucky money in the team chat (the attachment's uid holds its greeting). A tap claims a share;
 * the claim is told to sender and claimer as a tip, then the details open.
 */
public class LuckyMoneyMsgViewHolder extends MsgViewHolderText {

    public LuckyMoneyMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected CharSequence getText() {
        String title = ((LuckyMoneyAttachment) message.getAttachment()).getUid();
        return context.getString(R.string.lucky_money_message, TextUtils.isEmpty(title) ? context.getString(R.string.lucky_money_default_title) : title);
    }

    @Override
    protected void onItemClick() {
        LuckyMoneyInfo info = ((LuckyMoneyAttachment) message.getAttachment()).getLuckyMoneyInfo();
        // Without an id there is nothing to claim or show, so the tap is ignored.
        if (info == null || info.getId() == null) return;
        // The session id is captured before the async claim, so the tip goes to this message's
        // team even if the holder shows another message by the time the claim answers.
        String sessionId = message.getSessionId();
        LuckyMoneyModel.get().claim(info.getId()).subscribe((result, t) -> {
            if (t != null) {
                ToastUtils.show(t.getMessage());
            } else {
                // A new info object is built for the tip, so the attachment's own info is left
                // unchanged.
                LuckyMoneyInfo tip = new LuckyMoneyInfo();
                tip.setId(info.getId());
                tip.setSenderUid(info.getSenderUid());
                tip.setReceiveUid(AuthModel.get().getCurrentUid());
                tip.setClaimStatus(2);
                UserInfo me = UserModel.get().getCacheLoginUserInfo();
                // When no cached login profile exists, an empty nick is sent.
                IMNetEaseManager.get().receiveLuckyMoneyMessage(SessionType.TEAM, sessionId, me == null ? "" : me.getNick(), tip);
            }
            // This runs after both branches, so a failed claim still opens the details.
            LuckyMoneyDetailActivity.start(context, info.getId());
        });
    }
}
