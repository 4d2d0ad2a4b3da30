/*
 * Reads text and routing from the string params of a SysMsgAttachment's getErbanSysMsgInfo instead
 * of from CustomAttachment data, replacing both inherited lookups.
 */
package com.minevo.doudou.ui.im.chat;

import android.text.TextUtils;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.ui.im.ImJumpHelper;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.minevo.xchat_android_library.utils.AccountUtils;

import java.util.Map;

/** A system message: its params' content (or title); a tap follows params routerType / routerValue. */
public class SysMsgViewHolder extends MsgViewHolderText {

    public SysMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private Map<String, String> params() {
        // The cast requires a SysMsgAttachment, and a null info makes params null.
        SysMsgAttachment a = (SysMsgAttachment) message.getAttachment();
        return a.getErbanSysMsgInfo() == null ? null : a.getErbanSysMsgInfo().getParams();
    }

    @Override
    protected CharSequence getText() {
        Map<String, String> p = params();
        if (p == null) return message.getContent();
        // An empty content falls back to title, which may itself be null. With no params at all,
        // the message content is shown.
        return TextUtils.isEmpty(p.get("content")) ? p.get("title") : p.get("content");
    }

    @Override
    protected void onItemClick() {
        Map<String, String> p = params();
        // routerType arrives as a string and is converted with AccountUtils.toInteger, and only a
        // positive result jumps.
        if (p != null && AccountUtils.toInteger(p.get("routerType")) > 0) {
            ImJumpHelper.jumpTo(context, AccountUtils.toInteger(p.get("routerType")), p.get("routerValue"));
        }
    }
}
