/*
 * Opens GiftDialog for the session's account and listens only for the send button. A send goes
 * through GiftModel.sendPersonalGift. A low balance opens ChargeActivity, and any other error
 * shows a toast. On success, PayModel updates the local balance or gift bag, and a gift attachment
 * is then sent into the session as a custom message.
 */
package com.minevo.doudou.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.gift.GiftDialog;
import com.minevo.doudou.ui.gift.listener.NoOpGiftSendListener;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

/** Sends a gift to the other side of a private chat and posts it in the chat as a gift message. */
public class GiftAction extends BaseAction {

    public GiftAction() {
        super(R.drawable.ic_msg_action_gift, R.string.msg_action_gift);
    }

    @Override
    public void onClick() {
        GiftDialog dialog = new GiftDialog(getActivity(), AccountUtils.parseLong(getAccount()), false, false, true);
        dialog.setSendGiftListener(new NoOpGiftSendListener() {
            @Override
            public void onSendGiftBtnClick(GiftInfo gift, long targetUid, int count, String playId, boolean isPack) {
                // A click with no gift chosen sends nothing.
                if (gift == null) return;
                GiftModel.get().sendPersonalGift(gift.getGiftType(), gift.getGiftId(), targetUid, count, playId, isPack)
                        .subscribe((result, t) -> {
                            // BalanceNotEnoughExeption is checked before the generic error, so a
                            // low balance leads to the charge screen rather than only a toast.
                            if (t instanceof BalanceNotEnoughExeption) {
                                ToastUtils.show("余额不足");
                                ChargeActivity.start(getActivity());
                            } else if (t != null) {
                                ToastUtils.show(t.getMessage());
                            } else {
                                onGiftSent(gift, count, isPack, result.getData());
                            }
                        });
            }
        });
        dialog.show();
    }

    private void onGiftSent(GiftInfo gift, int count, boolean isPack, GiftReceiveInfo info) {
        // Pack gifts reduce the bag count by count. Other gifts take goldPrice times count from
        // the local gold, so a price of 10 and a count of 3 takes 30.
        if (isPack) PayModel.get().changeGiftBagMsg(gift.getGiftId(), count);
        else PayModel.get().minusGold(gift.getGoldPrice() * count);
        // The balance changes even when the response carries no receive info; only the chat
        // message needs it.
        if (info == null) return;
        info.setGift(gift);
        GiftAttachment attachment = new GiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
        // The attachment names the current user as the sender, and the receive info carries the
        // full GiftInfo set just above.
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setGiftReceiveInfo(info);
        sendMessage(MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment));
    }
}
