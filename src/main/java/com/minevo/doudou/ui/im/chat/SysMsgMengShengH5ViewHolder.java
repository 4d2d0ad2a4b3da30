/*
 * Extends the text holder so that a tap opens the data url in CommonWebViewActivity, while text
 * rendering stays inherited.
 */
package com.minevo.doudou.ui.im.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;

/** A system message with a web page: a tap opens its url. */
public class SysMsgMengShengH5ViewHolder extends MsgViewHolderText {

    public SysMsgMengShengH5ViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onItemClick() {
        JSONObject data = data();
        String url = data == null ? null : data.getString("url");
        // An empty or missing url falls back to the inherited routerType jump.
        if (TextUtils.isEmpty(url)) super.onItemClick();
        else CommonWebViewActivity.startWithUrl(context, url);
    }
}
