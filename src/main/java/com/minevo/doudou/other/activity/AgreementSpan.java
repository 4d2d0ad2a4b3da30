/*
 * Styles a clickable text range in a fixed link colour with no underline, and opens the user-rules
 * web page in the common web-view screen when tapped, using the core web base address.
 */
package com.minevo.doudou.other.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;

public class AgreementSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#29CEF9"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        CommonWebViewActivity.startWithUrl(widget.getContext(), UriProvider.JAVA_WEB_URL + "pimento/modules/rules/userRule.html");
    }
}
