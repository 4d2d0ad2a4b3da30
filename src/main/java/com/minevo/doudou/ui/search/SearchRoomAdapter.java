/*
 * A RecyclerView adapter for the search result rows in SearchActivity. setRooms swaps the list,
 * and the caller must then call notifyDataSetChanged. Each row shows nickname, avatar, ID and the
 * pretty-number and official badges. With showSend off, tapping a row opens the user's profile.
 * With it on, row taps do nothing, and the send button forwards the room to RoomClickListener.
 */
package com.minevo.doudou.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;

import java.util.List;

public class SearchRoomAdapter extends RecyclerView.Adapter {


    /**
     * Called only by the send button, and a null listener makes the button a no-op.
     */
    private RoomClickListener clickListener;


    private Context context;
    private List<SearchRoomInfo> rooms;
    private boolean showSend;

    public void setClickListener(RoomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setShowSend(boolean showSend) {
        this.showSend = showSend;
    }

    public SearchRoomAdapter(Context context, List<SearchRoomInfo> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    /**
     * Stores the reference without notifying, so SearchActivity calls notifyDataSetChanged after
     * each call.
     */
    public void setRooms(List<SearchRoomInfo> rooms) {
        this.rooms = rooms;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so setRooms(null) empties the screen.
        return rooms != null ? rooms.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because newViewHolder is the only place holders are created and every one
        // is a RoomViewHolder.
        bindViewHolder((RoomViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    public RoomViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.list_item_search, parent, false);
        return new RoomViewHolder(root);
    }

    public void bindViewHolder(RoomViewHolder holder, int position) {
        // position is always below getItemCount, so rooms is non-null here.
        SearchRoomInfo room = rooms.get(position);

        holder.nameView.setText(room.getNick());
        ImageLoader.loadThumbnail(
                holder.avatar.getContext(),
                room.getAvatar(),
                holder.avatar);

        if (!room.isValid()) {
            holder.titleView.setVisibility(View.GONE);
        }
        holder.idView.setText("ID:" + String.valueOf(room.getErbanNo()));
        holder.beautifulIcon.setVisibility(room.hasPrettyErbanNo ? View.VISIBLE : View.GONE);
        // defUser 2 shows the official badge, and any other value hides it.
        holder.officialIcon.setVisibility(room.getDefUser() == 2 ? View.VISIBLE : View.GONE);

        // Listeners are reassigned on every bind so a recycled holder acts on its current room.
        holder.containerView.setOnClickListener(view -> onInviteClick(room, view));
        // Users cannot send to themselves, so the button is hidden on the logged-in user's own row
        // even in send mode.
        if (showSend && AuthModel.get().getCurrentUid() != room.getUid()) {
            holder.sendView.setVisibility(View.VISIBLE);
        } else {
            holder.sendView.setVisibility(View.GONE);
        }
        // Set even when the button is GONE, and a GONE view receives no clicks.
        holder.sendView.setOnClickListener(view -> onSendClick(room, view));
    }

    /**
     * In send mode, tapping the row is ignored and only the send button acts.
     */
    private void onInviteClick(SearchRoomInfo room, View view) {
        if (!showSend) {
            UserProfileLauncher.openUserInfo(context, room.getUid());
        }
    }

    private void onSendClick(SearchRoomInfo room, View view) {
        if (clickListener != null) {
            clickListener.onClick(room);
        }
    }

    /**
     * Each view is looked up once when a row is inflated and reused on every bind.
     */
    static class RoomViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nameView;
        TextView titleView;
        TextView idView;
        ImageView beautifulIcon;
        ImageView officialIcon;
        TextView sendView;
        RelativeLayout containerView;

        public RoomViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            officialIcon = itemView.findViewById(R.id.iv_offical);
            beautifulIcon = itemView.findViewById(R.id.iv_beautiful);
            nameView = itemView.findViewById(R.id.user_name);
            sendView = itemView.findViewById(R.id.tv_send);
            titleView = itemView.findViewById(R.id.room_title);
            idView = itemView.findViewById(R.id.erban_no);
            containerView = itemView.findViewById(R.id.container);
        }
    }

    public interface RoomClickListener {
        void onClick(SearchRoomInfo room);
    }
}
