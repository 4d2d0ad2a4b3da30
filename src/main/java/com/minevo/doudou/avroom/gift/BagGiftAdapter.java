/*
 * Lists who a gift can be sent to: a fixed everyone-on-mic item first, then one avatar-and-name
 * item per mic member. Items are built in code with the image as child 0 and the name as child 1,
 * and binding relies on that order. Tapping an item stores its position as the selection and
 * redraws all items, then reports the new index to the listener.
 */
package com.minevo.doudou.avroom.gift;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.room.queue.bean.MicMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板上选送给谁：第 0 项是全麦，第 n 项是麦上的第 n 个人；未选时为 -1。themeStyle 1 为深色面板。
 */
public class BagGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int themeStyle;
    /**
     * Must not be null, because getItemCount reads its size. Index i in this list is adapter
     * position i + 1.
     */
    private List<MicMemberInfo> micMemberInfos = new ArrayList<>();
    private int selectIndex = -1;
    private BagGiftListener listener;

    public interface BagGiftListener {
        /** 选中了第 position 项 */
        void onPageSelected(int position);
    }

    public BagGiftAdapter(Context context, int themeStyle) {
        this.context = context;
        this.themeStyle = themeStyle;
    }

    public void setMicMemberInfos(List<MicMemberInfo> micMemberInfos) {
        this.micMemberInfos = micMemberInfos;
        notifyDataSetChanged();
    }

    public List<MicMemberInfo> getMicMemberInfos() {
        return micMemberInfos;
    }

    public void setOnItemSelectListener(BagGiftListener listener) {
        this.listener = listener;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Redraws every item, so the previously selected item loses its highlight as well.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        // 40dp converted to pixels, e.g. 80 px at density 2.0.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        item.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setTextSize(11);
        name.setMaxEms(5);
        name.setSingleLine();
        item.addView(name);
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinearLayout item = (LinearLayout) holder.itemView;
        ImageView avatar = (ImageView) item.getChildAt(0);
        TextView name = (TextView) item.getChildAt(1);
        if (position == 0) {
            avatar.setImageDrawable(null);
            name.setText("全麦");
        } else {
            // Positions are offset by one for the fixed first item: with three members, positions
            // 1 to 3 read indexes 0 to 2.
            MicMemberInfo member = micMemberInfos.get(position - 1);
            ImageLoader.loadUserHead(context, member.getAvatar(), avatar);
            // A mic position of -1 is shown with the owner label instead of the nick.
            name.setText(member.getMicPosition() == -1 ? "房主" : member.getNick());
        }
        boolean selected = position == selectIndex;
        // Selected text is purple. Otherwise it is white for theme 1 and dark grey for any other
        // theme value.
        name.setTextColor(selected ? 0xFFA070FF : themeStyle == 1 ? Color.WHITE : Color.DKGRAY);
        item.setOnClickListener(v -> {
            // The position is read at click time because the one captured at bind time can be
            // stale after changes. The selection is set before the listener runs, so the listener
            // sees the new index.
            setSelectIndex(holder.getAdapterPosition());
            if (listener != null) listener.onPageSelected(selectIndex);
        });
    }

    @Override
    public int getItemCount() {
        // One more than the member count for the fixed first item, so an empty member list still
        // gives one item.
        return micMemberInfos.size() + 1;
    }
}
