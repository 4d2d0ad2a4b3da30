/*
 * Exposes the room screen's animated background, content, reveal cover and the lazily inflated
 * owner card.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewStubProxy;
import android.view.View;
import android.view.ViewStub;

import com.minevo.doudou.R;
import com.opensource.svgaplayer.SVGAImageView;

/** Binding of activity_chat_room: room background, content, reveal cover and the owner card stub. */
public class AvRoomActivityBinding extends PlainBinding {
    public final SVGAImageView roomBackground;
    public final View roomContent;
    public final View revealCover;
    public final ViewStubProxy userCardStub;

    public AvRoomActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Four ids map to views entries 1 to 4 in this order; entry 4 must be a ViewStub for the
        // proxy below.
        super(bindingComponent, root, R.id.room_background, R.id.room_content, R.id.reveal_cover,
                R.id.user_card_stub);
        roomBackground = (SVGAImageView) views[1];
        roomContent = (View) views[2];
        revealCover = (View) views[3];
        // The stub is wrapped so the owner card can be inflated later. Linking the proxy to this
        // binding makes it the parent binding of whatever binding the stub inflates.
        userCardStub = new ViewStubProxy((ViewStub) views[4]);
        userCardStub.setContainingBinding(this);
    }
}
