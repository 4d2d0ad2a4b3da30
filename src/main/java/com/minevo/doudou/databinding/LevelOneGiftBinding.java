/*
 * Binds the level one all-server gift banner. The gift image and message text are looked up by id,
 * and setData fills both from one gift notice.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

/** Binding of dialog_gift_all_service_level_one: the level one all-server gift banner. */
public class LevelOneGiftBinding extends PlainBinding {
    private final ImageView giftImage;
    private final TextView messageText;

    public LevelOneGiftBinding(DataBindingComponent bindingComponent, View root) {
        // The views come back from index 1 in the order of these ids: the image at 1, the text at
        // 2.
        super(bindingComponent, root, R.id.iv_gift, R.id.tv_message);
        giftImage = (ImageView) views[1];
        messageText = (TextView) views[2];
    }

    /** Shows the gift picture and the notice text. */
    public void setData(AllServiceGiftProtocol.DataBean data) {
        // A null data passes null for both the picture and the text, so a reused banner shows
        // nothing from an earlier notice.
        ViewAdapter.setNomalUrl(giftImage, data == null ? null : data.getGiftUrl());
        messageText.setText(data == null ? null : data.getMsg());
    }
}
