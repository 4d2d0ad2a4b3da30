/*
 * Binds each MsgListItem to a notification row, showing avatar, nickname, optional content, action
 * text, time and a cover image. The constructor's listStyle picks the row layout once, and
 * bindItem checks the same value again so the content text is set only for the layout that has it.
 */
package com.minevo.doudou.ui.im.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.image.ImageLoader;

import java.util.List;

public class MsgListAdapter extends BaseQuickAdapter<MsgListItem, BaseViewHolder> {

    private int listStyle;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MsgListItem msgListItem) {
        bindItem(baseViewHolder, msgListItem);
    }

    /**
     * A listStyle of 1 selects the layout without content, and any other value selects the full
     * layout. The choice is fixed for the adapter's lifetime because the layout id goes to the
     * base constructor.
     */
    public MsgListAdapter(@Nullable List<MsgListItem> data, int listStyle) {
        super(listStyle == 1 ? R.layout.item_msg_list_without_content : R.layout.item_msg_list, data);
        this.listStyle = listStyle;
    }

    protected void bindItem(BaseViewHolder helper, MsgListItem item) {
        CircleImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        ImageLoader.loadUserHead(mContext, item.getAvatar(), iv_user_avatar);

        helper.setText(R.id.tv_user_nick, item.getNick());
        // Style 1 uses the layout without content, so setting tv_msg_content is skipped for it.
        if (listStyle != 1) {
            helper.setText(R.id.tv_msg_content, item.getContent());
        }
        helper.setText(R.id.tv_msg_hint, item.getActionText());
        helper.setText(R.id.tv_msg_time, item.getTime());
        ImageLoader.loadTransformedImage(mContext, item.getCover(), (ImageView) helper.getView(R.id.iv_cover), R.drawable.default_avatar, 26);

        // Registers the avatar as a child click target, so taps on it go to the adapter's
        // item-child click listener rather than the row click.
        helper.addOnClickListener(R.id.iv_user_avatar);

    }

}
