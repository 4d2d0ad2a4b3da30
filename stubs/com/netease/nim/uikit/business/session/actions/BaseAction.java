// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/** A button of the chat input panel ("more" panel); the MessageFragment binds it to its session. */
public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    private transient MessageFragment fragment;
    private int index;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public void bind(MessageFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    public Activity getActivity() {
        return fragment == null ? null : fragment.getActivity();
    }

    public String getAccount() {
        return fragment == null ? null : fragment.getAccount();
    }

    public SessionTypeEnum getSessionType() {
        return fragment == null ? null : fragment.getSessionType();
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }


    protected void sendMessage(IMMessage message) {
        if (fragment != null) fragment.sendMessage(message);
    }

    /** A request code for startActivityForResult whose result comes back to this action's onActivityResult. */
    protected int makeRequestCode(int requestCode) {
        if ((requestCode & 0xffffff00) != 0) throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        return ((index + 1) << 8) + requestCode;
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
