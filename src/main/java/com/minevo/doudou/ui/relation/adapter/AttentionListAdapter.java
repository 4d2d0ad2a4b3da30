/*
 * Binds AttentionInfo entries to attention_item rows and forwards taps on the row, the find-him
 * area, the send button and the cancel button to an AttentionItemListener. sendMode decides which
 * controls show: the send button appears only in send mode, and the find-him area appears only
 * outside it and when the user is in a room. Row and cancel taps are passed on only outside send
 * mode.
 */
package com.minevo.doudou.ui.relation.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.widget.TagsView;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    private AttentionItemListener listener;

    private boolean sendMode;

    public AttentionListAdapter(List<AttentionInfo> attentionList) {
        super(R.layout.attention_item,attentionList);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, AttentionInfo item) {
        // A null item leaves the recycled row with whatever it showed before.
        if (item == null){
            return;
        }
        View rly = helper.getView(R.id.rly);
        ViewGroup.LayoutParams params = rly.getLayoutParams();
        // Each row is stretched to the full screen width.
        params.width = DensityUtil.getScreenWidth(mContext);
        rly.setLayoutParams(params);

        // The divider is hidden on the row at the last adapter position, and the online marker is
        // always hidden.
        helper.setText(R.id.tv_userName, item.getNick())
                .setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1)
                .setVisible(R.id.online, false)
                .setVisible(R.id.find_him_layout, item.getUserInRoom() != null && !sendMode)
                .setVisible(R.id.tv_send,sendMode)
                .setOnClickListener(R.id.find_him_layout, v -> onFindHimClick(item, v))
                .setOnClickListener(R.id.tv_send, v -> onSendButtonClick(item, v))
                .setOnClickListener(R.id.rly, v -> onRowClick(item, v))
                .setOnClickListener(R.id.tv_cancel, v -> onCancelButtonClick(item, v));

        CircleImageView imageView = helper.getView(R.id.imageView);
        ImageLoader.loadUserHead(mContext,item.getAvatar(),imageView);

        // An empty description is replaced by a fixed placeholder text.
        helper.setText(R.id.tv_user_desc, TextUtils.isEmpty(item.getUserDesc()) ? "这个家伙很懒,什么也没留下~" : item.getUserDesc());
        TagsView tagsView = helper.getView(R.id.tags_view);
        // The official mark is set when getDefUser() returns 2.
        tagsView.setGenderAndAge(item.getGender(),item.getBirth()).setOfficial(item.getDefUser()==2)
                .setNewUser(item.isNewUser()).setTags(item.getUserTagList());
    }

    private void onFindHimClick(AttentionInfo attentionInfo, View view) {
        // Each click helper checks for a null listener, so taps made before setListener are
        // ignored.
        if (listener != null){
            listener.onFindHimClick(attentionInfo);
        }
    }

    private void onSendButtonClick(AttentionInfo attentionInfo, View view) {
        if (listener != null){
            listener.onSendClick(attentionInfo);
        }
    }

    private void onRowClick(AttentionInfo attentionInfo, View view) {
        if (listener != null && !sendMode){
            listener.onItemClick(attentionInfo);
        }
    }

    private void onCancelButtonClick(AttentionInfo attentionInfo, View view) {
        if (listener != null && !sendMode){
            listener.onCancelClick(attentionInfo);
        }
    }

    public void setListener(AttentionItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the four tappable parts of a row; onItemClick and onCancelClick are never sent
     * in send mode.
     */
    public interface AttentionItemListener{
        void onFindHimClick(AttentionInfo attentionInfo);
        void onCancelClick(AttentionInfo attentionInfo);
        void onItemClick(AttentionInfo attentionInfo);

        void onSendClick(AttentionInfo info);
    }
}
