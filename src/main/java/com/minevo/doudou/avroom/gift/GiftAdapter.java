/*
 * Shows gift cells with an image, a name and either a gold price or, in bag mode, a remaining
 * count, and tints the selected cell. A tap never changes the selection here: it only passes the
 * tapped view and position to the listener, which has to call setSelectIndex. Replacing the list
 * resets the selection to the first cell.
 */
package com.minevo.doudou.avroom.gift;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板的礼物格子：图、名字、价格（背包礼物显示剩余数量），选中的一格高亮。themeStyle 1 为深色面板。
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.Holder> {
    private final LayoutInflater inflater;
    private final Context context;
    private final int themeStyle;
    /**
     * Never null: both the constructor and setGiftInfoList turn null into an empty list.
     */
    private List<GiftInfo> giftInfoList;
    /**
     * Starts at 0, so the first cell is highlighted before any tap.
     */
    private int selectIndex;
    private boolean bagGift;
    private GiftPageListener listener;

    public interface GiftPageListener {
        void onGiftItemClick(View view, int position);
    }

    public GiftAdapter(Context context, List<GiftInfo> giftInfoList, int themeStyle) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.giftInfoList = giftInfoList == null ? new ArrayList<>() : giftInfoList;
        this.themeStyle = themeStyle;
    }

    public void setOnItemClickListener(GiftPageListener listener) {
        this.listener = listener;
    }

    public List<GiftInfo> getGiftInfoList() {
        return giftInfoList;
    }

    public void setGiftInfoList(List<GiftInfo> giftInfoList) {
        this.giftInfoList = giftInfoList == null ? new ArrayList<>() : giftInfoList;
        // Reset to the first cell because the old index may point past the new list or at a
        // different gift.
        selectIndex = 0;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public void setBagGift(boolean bagGift) {
        this.bagGift = bagGift;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.list_item_rank_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GiftInfo gift = giftInfoList.get(position);
        holder.name.setText(gift.getGiftName());
        holder.name.setTextColor(themeStyle == 1 ? Color.WHITE : Color.DKGRAY);
        // Bag mode shows x plus the count, e.g. x3; otherwise the gold price followed by the
        // currency word.
        holder.price.setText(bagGift ? "x" + gift.getCount() : gift.getGoldPrice() + "金币");
        ImageLoader.loadImageNoAnimate(context, gift.getGiftUrl(), holder.image);
        // Both the selected state and a translucent purple background mark the chosen cell. Other
        // cells are reset to transparent because holders are reused.
        holder.itemView.setSelected(position == selectIndex);
        holder.itemView.setBackgroundColor(position == selectIndex ? 0x33A070FF : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time so it stays right after list changes. If the
            // holder is being removed, it can be RecyclerView.NO_POSITION (-1).
            if (listener != null) listener.onGiftItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return giftInfoList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, price;
        final ImageView image;

        /**
         * Looks up the three views of list_item_rank_gift once per holder, so binding does no
         * lookups.
         */
        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.gift_name);
            price = itemView.findViewById(R.id.gift_gold);
            image = itemView.findViewById(R.id.gift_image);
        }
    }
}
