/*
 * Lists feature entries, each a name with its icon drawn above the text. Data is supplied after
 * construction, since the constructor passes only the layout.
 */
package com.minevo.doudou.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.public_chat_hall.bean.MeFeaturesInfo;

/**
 * 我的功能列表
 */
public class MeFeaturesAdapter extends BaseQuickAdapter<MeFeaturesInfo, BaseViewHolder> {

    private Context context;

    public MeFeaturesAdapter(Context context) {
        super(R.layout.item_me_features);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeFeaturesInfo item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, MeFeaturesInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_me_name, item.getName())
                .addOnClickListener(R.id.root_view);
        // getIcon() is used as a drawable resource id.
        Drawable drawable = context.getResources().getDrawable(item.getIcon());
        TextView tv = helper.getView(R.id.tv_me_name);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

}
