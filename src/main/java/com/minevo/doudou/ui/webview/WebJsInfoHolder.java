/*
 * Holds one WebJsBeanInfo so it can be posted as an event object; the setter returns the holder so
 * construction and posting fit in one expression.
 */
package com.minevo.doudou.ui.webview;

import com.minevo.xchat_android_core.web.bean.WebJsBeanInfo;

public class WebJsInfoHolder {
    private WebJsBeanInfo webJsBeanInfo;

    public WebJsBeanInfo getWebJsBeanInfo() {
        return  webJsBeanInfo;
    }

    public WebJsInfoHolder setWebJsBeanInfo(WebJsBeanInfo title) {
        this. webJsBeanInfo = title;
        return this;
    }
}
