// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/** What a chat screen offers: the input panel's actions and the toolbar's extra buttons. */
public class SessionCustomization implements Serializable {
    public ArrayList<BaseAction> actions;
    public boolean withSticker;
    public ArrayList<OptionsButton> buttons;

    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
