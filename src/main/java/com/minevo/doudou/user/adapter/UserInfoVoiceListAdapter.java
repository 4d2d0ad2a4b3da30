/*
 * Binds works to grid cells of a fixed computed width, showing cover, title, play count and a
 * marker for status 2. The width is worked out once in the constructor from the screen width, and
 * remove is overridden to account for header rows.
 */
package com.minevo.doudou.user.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.doudou.utils.LogUtil2;
import com.minevo.xchat_android_core.friendscircle.bean.UserInfoWorksListInfo;

import java.util.List;

public class UserInfoVoiceListAdapter extends BaseQuickAdapter<UserInfoWorksListInfo, BaseViewHolder> {

    private int itemWidth;

    public UserInfoVoiceListAdapter(Context context, int layoutResId, @Nullable List<UserInfoWorksListInfo> data) {
        super(layoutResId, data);

        int screenWidth = DensityUtil.getScreenWidth(context);
        // Two 15dp outer margins and one 10dp gap are taken off before halving; at 1080px and
        // density 3 that is (1080 - 90 - 30) / 2 = 480px.
        itemWidth = (screenWidth - ScreenUtil.dip2px(15) * 2 - ScreenUtil.dip2px(10)) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoWorksListInfo item) {
        bindVoice(helper, item);
    }

    protected void bindVoice(BaseViewHolder helper, UserInfoWorksListInfo item) {
        RelativeLayout layout = helper.getView(R.id.layout_voice_item);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Set on every bind so recycled cells keep the computed width whatever the layout file
        // says.
        layoutParams.width = itemWidth;
        layout.setLayoutParams(layoutParams);

        LogUtil2.print(item.getCover() + "getLayoutPosition==" + helper.getLayoutPosition());

        ImageLoader.loadTransformedImage(mContext, item.getCover(), helper.getView(R.id.iv_voice_image),
                R.drawable.default_cover, ScreenUtil.dip2px(20));

        helper.getView(R.id.iv_voice_in_review).setVisibility(item.getStatus() == 2 ? View.VISIBLE : View.GONE);
        // Null or empty content shows an empty title.
        helper.setText(R.id.tv_voice_title, TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
        helper.setText(R.id.tv_voice_play_count, String.valueOf(item.getPlayCount()));
    }

    @Override
    public void remove(int position) {
        mData.remove(position);
        // Adapter positions count header rows, so with one header, removing data index 2 notifies
        // position 3.
        notifyItemRemoved(position + getHeaderLayoutCount());

    }
}
