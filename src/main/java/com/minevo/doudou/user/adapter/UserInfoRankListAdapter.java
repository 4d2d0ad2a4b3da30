/*
 * Shows a user's ranking entries, each with a tag image picked by ranking type and the entry's
 * avatar.
 */
package com.minevo.doudou.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.user.bean.UserRankInfo;

public class UserInfoRankListAdapter extends BaseQuickAdapter<UserRankInfo, BaseViewHolder> {

    public UserInfoRankListAdapter() {
        // Uses a fixed row layout and starts empty; data is supplied later.
        super(R.layout.item_personal_homepage_rank, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserRankInfo item) {
        bindRank(helper, item);
    }

    protected void bindRank(BaseViewHolder helper, UserRankInfo item) {

        ImageView iv_tag = helper.getView(R.id.iv_tag);
        // Only "total", "week" and "day" set an image. Any other type leaves the tag unchanged, so
        // a recycled row keeps the previous row's image. A null type throws NullPointerException.
        switch (item.getRankingType()) {
            case "total":
                iv_tag.setImageResource(R.drawable.ic_rank_total);
                break;
            case "week":
                iv_tag.setImageResource(R.drawable.ic_rank_week);
                break;
            case "day":
                iv_tag.setImageResource(R.drawable.ic_rank_day);
                break;
        }

        ImageLoader.loadUserHead(mContext, item.getAvatar(), helper.getView(R.id.iv_rank));
    }
}
