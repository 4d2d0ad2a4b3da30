/*
 * Binds the invite reward page. The marquee, share code and packet count views are looked up by id
 * through PlainBinding, the packet count is filled from a RedPacketInfo, and one click listener is
 * given to all the page's rows and buttons.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.marqueeview.MarqueeView;
import com.minevo.xchat_android_core.redPacket.bean.RedPacketInfo;

/** Binding of wallet_fragment_redbag (invite rewards): the latest withdrawals, the share code, the rows. */
public class FragmentRedbagBinding extends PlainBinding {
    public final MarqueeView drawListView;
    public final TextView tvShareCode;
    public final TextView tvPacketNum;

    public FragmentRedbagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.draw_list_view, R.id.tv_share_code, R.id.tv_packet_num);
        drawListView = (MarqueeView) views[1];
        tvShareCode = (TextView) views[2];
        tvPacketNum = (TextView) views[3];
    }

    /**
     * info must not be null, because getPacketNum is called on it directly. Only the count is
     * shown, turned into text with String.valueOf.
     */
    public void setRedPacketInfo(RedPacketInfo info) {
        tvPacketNum.setText(String.valueOf(info.getPacketNum()));
    }

    /**
     * One listener serves all eight ids, so it must tell the clicked views apart by their id.
     */
    public void setListener(View.OnClickListener listener) {
        click(listener, R.id.rly_people, R.id.rly_share_bonus, R.id.rly_red_rank, R.id.rly_red_method,
                R.id.rly_red_rule, R.id.img_withdraw, R.id.stv_share, R.id.tv_copy);
    }
}
