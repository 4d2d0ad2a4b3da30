/*
 * Binds the full screen all-server gift show. The background, close, give and goto images and the
 * message view are public so the owner can use them directly. The gift image and message text are
 * private and are filled only through setData.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

/** Binding of dialog_gift_all_service_level_three: the full screen gift show and its sliding notice. */
public class LevelThreeGiftBinding extends PlainBinding {
    public final ImageView baseImage;
    public final ImageView closeImage;
    public final ImageView giveImage;
    public final ImageView gotoImage;
    public final View messageView;
    private final ImageView giftImage;
    private final TextView messageText;

    public LevelThreeGiftBinding(DataBindingComponent bindingComponent, View root) {
        // The views come back from index 1 in this id order. giftImage and messageText sit at
        // indices 6 and 7, so adding an id before them shifts both.
        super(bindingComponent, root, R.id.base_image, R.id.close_image, R.id.give_image,
                R.id.goto_image, R.id.message_view, R.id.iv_gift, R.id.tv_message);
        baseImage = (ImageView) views[1];
        closeImage = (ImageView) views[2];
        giveImage = (ImageView) views[3];
        gotoImage = (ImageView) views[4];
        messageView = (View) views[5];
        giftImage = (ImageView) views[6];
        messageText = (TextView) views[7];
    }

    /** Shows the gift picture and the notice text. */
    public void setData(AllServiceGiftProtocol.DataBean data) {
        // A null data passes null to the picture and to the text. The public views are not touched
        // here.
        ViewAdapter.setNomalUrl(giftImage, data == null ? null : data.getGiftUrl());
        messageText.setText(data == null ? null : data.getMsg());
    }
}
