/*
 * Base holder for text-style custom messages. inflateContentView finds the TextView,
 * bindContentView fills it from getText, and onItemClick routes through ImJumpHelper. Subclasses
 * override getText or onItemClick and read a CustomAttachment's JSON through data().
 */
package com.minevo.doudou.ui.im.chat;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.im.ImJumpHelper;
import com.minevo.xchat_android_core.im.custom.bean.CarAttachment;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * A custom message shown as text (its data's msg, content or title); a tap follows its
 * routerType / routerValue. The other text-like holders of the chat extend it.
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    /**
     * Null until inflateContentView runs, so bindContentView depends on being called after it.
     */
    protected TextView textView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_msg_text;
    }

    @Override
    protected void inflateContentView() {
        textView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        textView.setText(getText());
    }

    protected CharSequence getText() {
        // CarAttachment is checked before data(), so its msg field wins over any JSON.
        if (message.getAttachment() instanceof CarAttachment) return ((CarAttachment) message.getAttachment()).msg;
        JSONObject data = data();
        if (data == null) return message.getContent();
        // The keys are tried in order and the first non-empty value wins. For example, an empty
        // msg, a missing content and a title of Hi show Hi.
        for (String key : new String[]{"msg", "content", "title"}) {
            if (!TextUtils.isEmpty(data.getString(key))) return data.getString(key);
        }
        return message.getContent();
    }

    /**
     * Returns null for any attachment that is not a CustomAttachment, and every caller checks for
     * that.
     */
    protected JSONObject data() {
        return message.getAttachment() instanceof CustomAttachment ? ((CustomAttachment) message.getAttachment()).getData() : null;
    }

    @Override
    protected void onItemClick() {
        JSONObject data = data();
        // fastjson's getIntValue gives 0 for a missing key, so only a positive routerType triggers
        // a jump.
        if (data != null && data.getIntValue("routerType") > 0) {
            ImJumpHelper.jumpTo(context, data.getIntValue("routerType"), data.getString("routerValue"));
        }
    }
}
