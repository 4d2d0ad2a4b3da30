/*
 * Keeps no view fields; its only job is to hand one listener to the four share buttons.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.minevo.doudou.R;

/** Binding of activity_invite_friend: one share button per platform. */
public class ActivityInviteFriendBinding extends PlainBinding {

    public ActivityInviteFriendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setClick(View.OnClickListener click) {
        // Each of the four share ids gets the same listener, so the listener must tell the
        // platforms apart by view id.
        click(click, R.id.tv_weixin, R.id.tv_weixinpy, R.id.tv_qq, R.id.tv_qq_zone);
    }
}
