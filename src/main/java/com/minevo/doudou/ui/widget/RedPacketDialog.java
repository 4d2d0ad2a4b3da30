/*
 * Shows a dialog whose title, content and button texts come from string resources passed to the
 * constructor. The open button dismisses the dialog and then runs onOpen, which subclasses
 * override to change the destination. The close text only dismisses the dialog.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.find.InviteAwardActivity;
import com.minevo.xchat_android_core.redPacket.bean.RedPacketInfoV2;

/**
 * Pop-up for a newly received red packet; the button opens the invite rewards, where packets are
 * withdrawn. LotteryDialog reuses the layout with its own texts and target.
 */
public class RedPacketDialog extends AppCompatDialog {
    /**
     * These string resource ids are applied in onCreate, once the layout exists.
     */
    private final int titleRes, contentRes, openRes;

    public static void start(Context context, RedPacketInfoV2 packetData) {
        new RedPacketDialog(context, R.string.red_packet_dialog_title, R.string.red_packet_dialog_content,
                R.string.red_packet_dialog_open).show();
    }

    /**
     * The constructor is package-private, so outside code reaches it only through start or through
     * a subclass in this package such as LotteryDialog.
     */
    RedPacketDialog(Context context, int titleRes, int contentRes, int openRes) {
        super(context, R.style.dialog);
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        this.openRes = openRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet);
        ((TextView) findViewById(R.id.tv_title)).setText(titleRes);
        ((TextView) findViewById(R.id.tv_content)).setText(contentRes);
        TextView open = (TextView) findViewById(R.id.btn_open);
        open.setText(openRes);
        open.setOnClickListener(v -> {
            // The dialog is dismissed before onOpen runs, so it is gone before the next screen
            // opens.
            dismiss();
            onOpen();
        });
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    protected void onOpen() {
        InviteAwardActivity.start(getContext());
    }
}
