/*
 * Shows each magic item's icon, name and amount in a list row, one MagicInfo per row.
 */
package com.minevo.doudou.user.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;

import java.util.List;
import java.util.Locale;

public class UserInfoMagicListAdapter extends BaseQuickAdapter<MagicInfo, BaseViewHolder> {


    /**
     * Takes a raw List, so element types are not checked when the data is passed in.
     */
    public UserInfoMagicListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MagicInfo item) {
        bindMagic(helper, item);
    }

    protected void bindMagic(BaseViewHolder helper, MagicInfo item) {
        ImageLoader.loadImageNoAnimate(mContext, item.getIcon(), helper.getView(R.id.magic_img));
        // The amount is prefixed with X, so an amount of 3 shows as "X3".
        helper.setText(R.id.magic_name, item.getName())
                .setText(R.id.magic_num, String.format(Locale.CHINA, "X%s", String.valueOf(item.getAmount())));
    }

}
