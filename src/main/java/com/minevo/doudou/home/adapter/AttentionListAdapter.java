/*
 * Binds followed-user entries into list rows and routes row taps to one OnAttentionListener. The
 * sendVisible flag switches each row between a send button and a find-him link, and mode changes
 * what a whole-row tap reports. Both setters only store their value, so rows already on screen
 * keep the old state until they are bound again.
 */
package com.minevo.doudou.home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.widget.TagsView;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    /**
     * When true, rows show tv_send, hide find_him_layout and ignore whole-row taps.
     */
    private boolean sendVisible;
    private int mode;

    public AttentionListAdapter(List<AttentionInfo> attentionInfos) {
        super(R.layout.item_attention_fragment, attentionInfos);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSendVisible(boolean sendVisible) {
        this.sendVisible = sendVisible;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, AttentionInfo item) {
        if (item == null) {
            return;
        }

        // find_him_layout shows only when the user is in a room and the send button is hidden, and
        // the online marker is always hidden here. Listeners are set again on every bind, so a
        // recycled row calls back with its current item.
        helper.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.online, false)
                .setVisible(R.id.find_him_layout, (item.getUserInRoom() != null && !sendVisible))
                .setVisible(R.id.tv_send, sendVisible)
                .setOnClickListener(R.id.find_him_layout, v -> onFindHimClick(item, v))
                .setOnClickListener(R.id.tv_send, v -> onSendClick(item, v))
                .setOnClickListener(R.id.rly, v -> onRlyClick(item, v));

        CircleImageView imageView = helper.getView(R.id.imageView);
        ImageLoader.loadUserHead(mContext, item.getAvatar(), imageView);
        // An empty or null description falls back to a fixed placeholder line.
        helper.setText(R.id.tv_user_desc, TextUtils.isEmpty(item.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : item.getUserDesc());
        TagsView tagsView = helper.getView(R.id.tags_view);
        // The official badge is set only when getDefUser() returns exactly 2.
        tagsView.setGenderAndAge(item.getGender(), item.getBirth())
                .setOfficial(item.getDefUser() == 2)
                .setNewUser(item.isNewUser())
                .setTags(item.getUserTagList());
    }

    private void onFindHimClick(AttentionInfo item, View v) {
        if (listener != null) {
            listener.onFindHimClick(item);
        }
    }

    private void onSendClick(AttentionInfo item, View v) {
        if (listener != null) {
            listener.onSendClick(item);
        }
    }

    private void onRlyClick(AttentionInfo item, View v) {
        // With no listener, or while the send button is visible, a row tap does nothing.
        if (listener != null && !sendVisible) {
            // 模式为4时，点击条目走发送回调
            if (mode == 4) {
                listener.onSendClick(item);

            } else {
                listener.onRlyClick(item);
            }
        }
    }

    public interface OnAttentionListener {

        void onRlyClick(AttentionInfo item);

        void onFindHimClick(AttentionInfo item);

        void onSendClick(AttentionInfo item);
    }

    private OnAttentionListener listener;

    public void setOnAttentionListener(OnAttentionListener listener) {
        this.listener = listener;
    }

}
