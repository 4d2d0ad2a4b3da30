// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/** The UI kit's state behind NimUIKit. */
public final class NimUIKitImpl {
    public static SessionCustomization commonP2PSessionCustomization;
    public static SessionCustomization commonTeamSessionCustomization;
    public static Context context;
    public static String account;
    public static SessionEventListener sessionListener;
    public static ContactEventListener contactEventListener;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holders = new HashMap<>();
    private static final UIKitOptions options = new UIKitOptions();
    private static final OnlineStateChangeObservable onlineStateObservable = new OnlineStateChangeObservable();

    public static class UIKitOptions {
        public boolean aitEnable = true;
        public boolean aitChatRoomRobot = true;
    }

    /** Users' online states are not published here, so no subscriber is ever told of a change. */
    public static class OnlineStateChangeObservable {
        /**
         * The observer is dropped here, while the kit's observable adds it to or removes it from
         * its list.
         */
        public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        }
    }

    public interface OnlineStateContentProvider {
        String getDetailDisplay(String account);
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static boolean enableOnlineState() {
        return false;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateObservable;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return account -> null;
    }

    public static synchronized void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> holder) {
        holders.put(attach, holder);
    }

    /** The holder registered for the message's attachment class (or a superclass of it), else the kit's own. */
    public static synchronized Class<? extends MsgViewHolderBase> viewHolderFor(IMMessage m) {
        if (m.getMsgType() == MsgTypeEnum.text) return MsgViewHolderBase.Text.class;
        if (m.getMsgType() == MsgTypeEnum.image) return MsgViewHolderBase.Image.class;
        if (m.getMsgType() != MsgTypeEnum.custom) return MsgViewHolderBase.Tip.class;
        for (Class<?> c = m.getAttachment() == null ? null : m.getAttachment().getClass(); c != null; c = c.getSuperclass()) {
            if (holders.containsKey(c)) return holders.get(c);
        }
        return MsgViewHolderBase.Unknown.class;
    }
}
