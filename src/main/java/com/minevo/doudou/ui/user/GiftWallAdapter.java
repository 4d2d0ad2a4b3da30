/*
 * Shows a user's gift wall in a RecyclerView, cut to eight rows until the user taps a drop arrow
 * that expands it to the full list. setGifts swaps in the data and redraws. getItemCount and
 * bindGift both read the shared expanded flag, so the row count and what each row shows stay in
 * step. bindGift turns each entry into an arrow row, an empty slot or a gift, depending on its id
 * and its position. The adapter is itself the arrow's click listener: each tap flips expanded and
 * rebinds every row.
 */
package com.minevo.doudou.ui.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftWallAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<GiftWallInfo> gifts;
    /**
     * When false, getItemCount caps the list at 8 rows and bindGift turns row 7 into the arrow;
     * when true, every entry is shown.
     */
    private boolean expanded = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because every holder comes from createGiftViewHolder.
        bindGift((GiftViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGiftViewHolder(parent, viewType);
    }

    public GiftWallAdapter(Context context) {
        this.context = context;
    }

    public void setGifts(List<GiftWallInfo> gifts) {
        // A null list becomes an empty one, so bindGift never reads null after this call; before
        // the first call, getItemCount guards the null field on its own.
        this.gifts = gifts == null ? new ArrayList<>() : gifts;
        notifyDataSetChanged();
    }

    public GiftViewHolder createGiftViewHolder(ViewGroup parent, int viewType) {
        //加载view布局文件
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gift_wall_info, parent, false);
        return new GiftViewHolder(itemView);
    }

    public void bindGift(GiftViewHolder holder, int position) {
        GiftWallInfo giftWallInfo = gifts.get(position);
        //这个是箭头
        if (giftWallInfo.getGiftId() == -9999) {
            holder.giftGroup.setVisibility(View.GONE);
            holder.dropIcon.setVisibility(View.VISIBLE);
            // The arrow turns 180 degrees while expanded, so its direction shows which way the
            // next tap goes.
            holder.dropIcon.setRotation(expanded ? 180 : 0);
            holder.dropIcon.setEnabled(true);
            holder.dropIcon.setOnClickListener(this);
        } else if (giftWallInfo.getGiftId() == -9998) {
            //空位，不显示
            holder.giftGroup.setVisibility(View.GONE);
            holder.dropIcon.setVisibility(View.GONE);
            holder.dropIcon.setEnabled(false);
        } else {
            //这下面是礼物
            holder.giftName.setText(giftWallInfo.getGiftName());
            holder.giftNum.setText("X" + giftWallInfo.getReciveCount());
            // Row 7 is the eighth and last row shown while collapsed, so it shows the arrow
            // instead of the gift. For example, with 12 gifts collapsed, rows 0 to 6 show gifts
            // and row 7 is the arrow. The name and count set above stay hidden with the group.
            if (position == 7 && !expanded) {
                holder.giftGroup.setVisibility(View.GONE);
                holder.dropIcon.setVisibility(View.VISIBLE);
                holder.dropIcon.setRotation(expanded ? 180 : 0);
                holder.dropIcon.setEnabled(true);
                holder.dropIcon.setOnClickListener(this);
            } else {
                holder.giftGroup.setVisibility(View.VISIBLE);
                holder.dropIcon.setVisibility(View.GONE);
                holder.dropIcon.setEnabled(false);
                ImageLoader.loadImageNoAnimate(context, giftWallInfo.getPicUrl(), holder.giftImage);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (gifts == null) {
            return 0;
        }
        int size = gifts.size();
        // For example, 5 entries gives 5 rows in either state, while 12 entries gives 8 rows
        // collapsed and 12 expanded.
        if (size <= 8 || expanded) {
            return size;
        } else {
            return 8;
        }

    }

    //这个是收缩展开功能
    @Override
    public void onClick(View view) {
        // Only the arrow view toggles; notifyDataSetChanged is needed because both the row count
        // and row 7's content change.
        if (view.getId() == R.id.iv_drop) {
            expanded = !expanded;
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up each child view once per inflated row, so bindGift can reuse them without searching
     * again.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView giftImage;
        private TextView giftName;
        private TextView giftNum;
        private ImageView dropIcon;
        private LinearLayout giftGroup;

        public GiftViewHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.gift_img);
            giftName = itemView.findViewById(R.id.gift_name);
            giftNum = itemView.findViewById(R.id.gift_num);
            dropIcon = itemView.findViewById(R.id.iv_drop);
            giftGroup = itemView.findViewById(R.id.ll_gift_group);
        }
    }

}
