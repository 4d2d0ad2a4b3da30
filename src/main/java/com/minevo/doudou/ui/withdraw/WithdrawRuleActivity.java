/*
 * Shows the withdrawal rules as a web page in a WebView under a fixed title; the address is the IM
 * server base URL plus a fixed rules path.
 */
package com.minevo.doudou.ui.withdraw;

import android.os.Bundle;
import android.webkit.WebView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.UriProvider;

public class WithdrawRuleActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_rule);
        initTitleBar("提现规则");
        webView = (WebView)findViewById(R.id.wv_view);
        webView.loadUrl(UriProvider.IM_SERVER_URL+"/pimento/modules/rules/withdraw.html");
    }
}
