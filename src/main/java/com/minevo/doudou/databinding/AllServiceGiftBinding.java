/*
 * Fills the all-server gift notice from one data bean. The picture and the message views stay
 * private and change only through setData.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

/** Binding of dialog_gift_all_service: the all-server gift banner and its "enter room" button. */
public class AllServiceGiftBinding extends PlainBinding {
    /**
     * Public because the caller attaches its own listener for entering the room.
     */
    public final View enterRoomView;
    private final ImageView giftImage;
    private final TextView messageText;

    public AllServiceGiftBinding(DataBindingComponent bindingComponent, View root) {
        // Three ids map to views entries 1 to 3 in this order.
        super(bindingComponent, root, R.id.enter_room_view, R.id.iv_gift, R.id.tv_message);
        enterRoomView = (View) views[1];
        giftImage = (ImageView) views[2];
        messageText = (TextView) views[3];
    }

    /** Shows the gift picture and the notice text. */
    public void setData(AllServiceGiftProtocol.DataBean data) {
        // A null bean clears both views by passing null: no picture URL and no text.
        ViewAdapter.setNomalUrl(giftImage, data == null ? null : data.getGiftUrl());
        messageText.setText(data == null ? null : data.getMsg());
    }
}
