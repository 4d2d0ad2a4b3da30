/*
 * Binds a fixed list of magics into gift-style cells and tracks one selected index, which
 * getSelectedMagic reads. A tap stores the tapped cell's adapter position and rebinds every cell,
 * so only that one keeps the highlight background.
 */
package com.minevo.doudou.avroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;

import java.util.List;

/**
 * 礼物面板的魔法格子：图、名字、价格，点一下选中。themeStyle 1 为深色面板。
 */
public class MagicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<MagicInfo> magics;
    private final int themeStyle;
    /**
     * Starts at 0, so the first magic counts as selected before any tap; on an empty list
     * getSelectedMagic throws IndexOutOfBoundsException.
     */
    private int selectIndex;

    public MagicAdapter(Context context, List<MagicInfo> magics, int themeStyle) {
        this.context = context;
        this.magics = magics;
        this.themeStyle = themeStyle;
    }

    public MagicInfo getSelectedMagic() {
        return magics.get(selectIndex);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_rank_gift, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MagicInfo magic = magics.get(position);
        TextView name = holder.itemView.findViewById(R.id.gift_name);
        name.setText(magic.getName());
        // Theme 1 gets white text; any other value gets dark gray.
        name.setTextColor(themeStyle == 1 ? Color.WHITE : Color.DKGRAY);
        ((TextView) holder.itemView.findViewById(R.id.gift_gold)).setText((int) magic.getPrice() + "金币");
        ImageLoader.loadImageNoAnimate(context, magic.getIcon(), (ImageView) holder.itemView.findViewById(R.id.gift_image));
        holder.itemView.setBackgroundColor(position == selectIndex ? 0x33A070FF : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // The adapter position is read at click time because the bound position can be stale
            // once items move.
            selectIndex = holder.getAdapterPosition();
            // A full refresh is needed because the previously selected cell must also be rebound
            // to lose its highlight.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return magics.size();
    }
}
