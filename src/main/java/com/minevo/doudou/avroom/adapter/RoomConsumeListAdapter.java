/*
 * Shows a room's ranking list in contribution mode (the default) or charm mode, with nick, gender
 * icon, avatar, a formatted amount and a rank marker. Colours and gender drawables are resolved
 * once in the constructor and reused for every row. Each row's rank comes from its layout
 * position.
 */
package com.minevo.doudou.avroom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;

import java.math.BigDecimal;

public class RoomConsumeListAdapter extends BaseQuickAdapter<RoomRankItem, BaseViewHolder> {
    private String contributionText;
    private Drawable maleDrawable;
    private Drawable femaleDrawable;
    private int normalRankColor;
    private int firstRankColor;
    private int secondRankColor;
    private int thirdRankColor;

    private int whiteColor;
    private boolean charmMode;// 排行榜魅力模式（默认贡献模式）

    /**
     * Affects only rows bound afterwards, switching the amount's suffix word from contribution to
     * charm.
     */
    public void setCharmMode(boolean charmMode) {
        this.charmMode = charmMode;
    }

    public RoomConsumeListAdapter(Context context) {
        super(R.layout.list_item_room_consume);
        maleDrawable = context.getResources().getDrawable(R.drawable.icon_man);
        femaleDrawable = context.getResources().getDrawable(R.drawable.icon_female);
        whiteColor = ContextCompat.getColor(context, R.color.white);
        normalRankColor = ContextCompat.getColor(context, R.color.color_1A1A1A);
        firstRankColor = ContextCompat.getColor(context, R.color.pink_ff4362);
        secondRankColor = ContextCompat.getColor(context, R.color.color_ffc107);
        thirdRankColor = ContextCompat.getColor(context, R.color.color_339cfe);
        contributionText = context.getString(R.string.contribution_value);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomRankItem item) {
        bindRankItem(helper, item);
    }

    protected void bindRankItem(BaseViewHolder helper, RoomRankItem item) {
        if (item == null)
            return;

        Log.i(TAG, "convert: " + item.toString());
        helper.setText(R.id.nick, item.getNick())
                .setImageDrawable(R.id.gender, item.getGender() == 1 ? maleDrawable : femaleDrawable);

        TextView coinText = helper.getView(R.id.coin_text);
        // Amounts of 10000 and up are shown in units of 万 (ten thousand), rounded half up to one
        // decimal. 12345 becomes 1.2 and 19999 becomes 2.0, each followed by the unit and the mode
        // word.
        if (item.getGoldAmount() >= 10000) {
            double value = new BigDecimal((double) item.getGoldAmount() / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            coinText.setText(charmMode ? String.valueOf(value) + "万魅力" : String.valueOf(value) + "万贡献");
        } else {
            coinText.setText(charmMode ? String.valueOf(item.getGoldAmount()) + "魅力" : String.valueOf(item.getGoldAmount()) + "贡献");
        }

        TextView mTvNick = helper.getView(R.id.nick);
        ImageView avatar = helper.getView(R.id.avatar);
        ImageLoader.loadUserHead(mContext, item.getAvatar(), avatar, true);
        TextView rankNumText = helper.getView(R.id.auction_number_text);
        // Positions 0 to 2 get image badges and coloured nicks; later positions get a plain
        // one-based number.
        int position = helper.getLayoutPosition();
        ImageView top3RankImage = helper.getView(R.id.auction_number_image);
        if (position <= 2) {
            top3RankImage.setVisibility(View.VISIBLE);
            rankNumText.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    mTvNick.setTextColor(firstRankColor);
                    top3RankImage.setImageResource(R.drawable.list_number_background_first);
                    break;
                case 1:
                    mTvNick.setTextColor(secondRankColor);
                    top3RankImage.setImageResource(R.drawable.list_number_background_second);
                    break;
                // Position 2 lands here, and so does any position below 0.
                default:
                    mTvNick.setTextColor(thirdRankColor);
                    top3RankImage.setImageResource(R.drawable.list_number_background_third);
                    break;
            }
        } else {
            top3RankImage.setVisibility(View.GONE);
            rankNumText.setVisibility(View.VISIBLE);
            rankNumText.setTextColor(normalRankColor);
            rankNumText.setBackgroundColor(whiteColor);
            mTvNick.setTextColor(0xFF1A1A1A);
            // Position 3 shows 4.
            rankNumText.setText(String.valueOf(position + 1));
        }
    }
}
