/*
 * onCreate fills a full-screen dialog from a GiftReceiveInfo: a text formatted from the sender
 * nick, target nick, gift name and count, plus the gift image loaded with Glide. A delayed task on
 * the decor view closes it after 3000 ms, and a tap outside closes it sooner.
 */
package com.minevo.doudou.public_chat_hall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.glide.GlideApp;

/** A big gift in the public chat hall, shown full screen for three seconds. */
public class GiftAnimationDialog extends Dialog {

    private final GiftReceiveInfo info;

    public GiftAnimationDialog(Context context, GiftReceiveInfo info) {
        super(context, R.style.FullScreenDialog);
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_animation);
        setCanceledOnTouchOutside(true);
        // A null info leaves the layout's defaults; a null gift gives an empty name and no image.
        if (info != null) {
            ((TextView) findViewById(R.id.tv_gift_text)).setText(getContext().getString(R.string.gift_animation_text,
                    info.getNick(), info.getTargetNick(), info.getGift() == null ? "" : info.getGift().getGiftName(), info.getGiftNum()));
            if (info.getGift() != null) GlideApp.with(getContext()).load(info.getGift().getGiftUrl()).into((ImageView) findViewById(R.id.iv_gift));
        }
        getWindow().getDecorView().postDelayed(() -> {
            // The isShowing check skips dismiss when the user has already closed the dialog.
            if (isShowing()) dismiss();
        }, 3000);
    }
}
