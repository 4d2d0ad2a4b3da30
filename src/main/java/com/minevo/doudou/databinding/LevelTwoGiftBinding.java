/*
 * Binds the level two all-server gift notice. The message view and the enter room view are public
 * for the owner to use. The gift image and text are private and are filled only by setData.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

/** Binding of dialog_gift_all_service_level_two: a notice sliding over the screen, with "enter room". */
public class LevelTwoGiftBinding extends PlainBinding {
    public final View messageView;
    public final View enterRoomView;
    private final ImageView giftImage;
    private final TextView messageText;

    public LevelTwoGiftBinding(DataBindingComponent bindingComponent, View root) {
        // The views come back from index 1 in this order. The gift image and message text sit at
        // indices 3 and 4.
        super(bindingComponent, root, R.id.message_view, R.id.enter_room_view, R.id.iv_gift,
                R.id.tv_message);
        messageView = (View) views[1];
        enterRoomView = (View) views[2];
        giftImage = (ImageView) views[3];
        messageText = (TextView) views[4];
    }

    /** Shows the gift picture and the notice text. */
    public void setData(AllServiceGiftProtocol.DataBean data) {
        // A null data passes null to both the picture and the text. The enter room view is not
        // touched here.
        ViewAdapter.setNomalUrl(giftImage, data == null ? null : data.getGiftUrl());
        messageText.setText(data == null ? null : data.getMsg());
    }
}
