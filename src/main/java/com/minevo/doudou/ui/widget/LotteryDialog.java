/*
 * Reuses RedPacketDialog's layout and its dismiss-then-open flow with lottery texts, changing only
 * what the open button does.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.activity.bean.LotteryInfo;

/**
 * Pop-up for a lottery chance; the button opens the web page where the red packet is opened.
 */
public class LotteryDialog extends RedPacketDialog {

    public static void start(Context context, LotteryInfo info) {
        // The constructor is private, so this is the only way to show the dialog.
        new LotteryDialog(context).show();
    }

    private LotteryDialog(Context context) {
        super(context, R.string.lottery_dialog_title, R.string.lottery_dialog_content, R.string.lottery_dialog_open);
    }

    @Override
    protected void onOpen() {
        // This replaces the invite-rewards screen that the parent opens.
        CommonWebViewActivity.startWithUrl(getContext(), UriProvider.getLotteryActivityPage());
    }
}
