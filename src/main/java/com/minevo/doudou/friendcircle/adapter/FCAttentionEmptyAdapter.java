/*
 * Binds rows of users, showing avatar, nickname and a selection mark. setGone shows iv_select only
 * when the item's unchecked() returns false, so the mark follows each user's own flag, and
 * changing it means updating the item and rebinding.
 */
package com.minevo.doudou.friendcircle.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.friendscircle.bean.FCAttentionUserInfo;

public class FCAttentionEmptyAdapter extends BaseQuickAdapter<FCAttentionUserInfo, BaseViewHolder> {

    public FCAttentionEmptyAdapter() {
        super(R.layout.item_fc_attention_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, FCAttentionUserInfo item) {
        convertUser(helper, item);
    }

    protected void convertUser(BaseViewHolder helper, FCAttentionUserInfo item) {
        ImageLoader.loadImageNoAnimate(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_nickname, item.getNick())
                .setGone(R.id.iv_select, !item.unchecked());
    }

}
