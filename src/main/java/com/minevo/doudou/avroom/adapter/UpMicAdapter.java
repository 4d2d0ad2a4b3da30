/*
 * Always shows nine rows, the host seat and mics 1 to 8, reading each seat from AvRoomDataManager
 * at bind time. The listener receives the adapter position, not the mic position, so the caller
 * subtracts 1 to get the seat.
 */
package com.minevo.doudou.avroom.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;

/**
 * 抱人上麦时选麦位：第 0 项是房主位（麦位 -1），第 n 项是 n 号麦；有人或锁住的麦位不能选。
 */
public class UpMicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SEATS = 9;
    private OnMicClickListener listener;

    public interface OnMicClickListener {
        void onClick(int position);
    }

    public void setOnMicClickListener(OnMicClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RoomQueueInfo seat = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
        // A seat with no queue entry counts as taken, as does one with a member or a locked mic.
        boolean taken = seat == null || seat.mChatRoomMember != null || seat.mRoomMicInfo != null && seat.mRoomMicInfo.isMicLock();
        TextView view = (TextView) holder.itemView;
        view.setText((position == 0 ? "房主位" : position + "号麦") + (taken ? "\n(不可选)" : ""));
        // A disabled view does not perform its click, so taken seats never reach the listener.
        view.setEnabled(!taken);
        view.setOnClickListener(v -> {
            // The position is read at click time rather than captured when the row is bound.
            if (listener != null) listener.onClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return SEATS;
    }
}
