/*
 * Shows chat room members in a list to pick one to invite, and keeps that list in step with live
 * room events. Members come in through addMembers. Once the adapter is attached to a RecyclerView,
 * it listens to the chat room event stream: it drops members whose account matches certain events,
 * and appends a member when a join event names an account that AvRoomDataManager knows. Each
 * event-driven change redraws the list and, if a listener is set, reports the new count through
 * ItemCountListener. Each row shows avatar, nick and gender icon, and a tap hands its member to
 * MemberClickListener. The subscription stays open until unsubscribe is called.
 */
package com.minevo.doudou.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class InviteMemberAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private MemberClickListener clickListener;
    /**
     * Event stream subscription; set in onAttachedToRecyclerView and released and nulled by
     * unsubscribe.
     */
    private Disposable eventDisposable;

    /**
     * Null until the first addMembers call; when the list is empty, it holds the very list object
     * passed to addMembers, so later removals and appends act on that object.
     */
    private List<ChatRoomMember> memberList;

    /**
     * 列表个目变化监听
     */
    private ItemCountListener itemCountListener;

    public InviteMemberAdapter(Context context, MemberClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The Consumer is untyped, so each emitted item is cast to RoomEvent before handling.
        eventDisposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvent((RoomEvent) o);
            }

            public void handleEvent(RoomEvent roomEvent) throws Exception {
                if (roomEvent == null) return;

                // Event codes 8, 6, 35 and 2 remove the member whose account equals the event's
                // account; code 34 adds one; any other code is ignored.
                int event = roomEvent.getEvent();
                //处理退出房间用户列表的更新
                if (roomEvent.getEvent() == 8
                        || roomEvent.getEvent() == 6
                        || event == 35
                        || roomEvent.getEvent() == 2) {
                    if (CollectionUtils.isEmpty(memberList)) return;

                    // A ListIterator lets entries be removed during the walk without a
                    // ConcurrentModificationException; every entry with the matching account goes,
                    // not only the first, and null entries are skipped.
                    ListIterator<ChatRoomMember> iterator = memberList.listIterator();
                    while (iterator.hasNext()) {
                        ChatRoomMember roomMember = iterator.next();
                        if (roomMember != null && Objects.equals(roomMember.getAccount(), roomEvent.getAccount())) {
                            iterator.remove();
                        }
                    }
                    // The list is redrawn and the count reported even when no entry matched.
                    notifyDataSetChanged();
                    if (itemCountListener != null) {
                        itemCountListener.onCountChanged(getItemCount());
                    }
                } else if (event == 34) {
                    onMemberJoined(roomEvent);
                }
            }
        });
    }

    public void unsubscribe() {
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
    }

    /**
     * Looks the joined account up in AvRoomDataManager; an unknown account or one already in the
     * list changes nothing. For example, with list [a, b] and a join by c, addMembers([c]) gives
     * [a, b, c] and the listener receives 3.
     */
    private void onMemberJoined(RoomEvent roomEvent) {
        ChatRoomMember chatRoomMember = AvRoomDataManager.get().getChatRoomMember(roomEvent.getAccount());
        if (chatRoomMember == null) return;

        if (!CollectionUtils.isEmpty(memberList)) {
            for (ChatRoomMember roomMember : memberList) {
                if (Objects.equals(roomMember.getAccount(), chatRoomMember.getAccount())) return;
            }
        }

        // Wrapped in a one-item list so it goes through addMembers, which also covers the
        // empty-list case by adopting this list as the backing list.
        ArrayList<ChatRoomMember> roomMembers = new ArrayList<>(1);
        roomMembers.add(chatRoomMember);
        addMembers(roomMembers);
        if (itemCountListener != null) {
            itemCountListener.onCountChanged(getItemCount());
        }
    }

    /**
     * If the current list is null or empty, the given list object replaces it outright; otherwise
     * its items are appended. Either way, the whole list is redrawn, but ItemCountListener is not
     * called from here.
     */
    public void addMembers(List<ChatRoomMember> chatRoomMemberList) {
        if (CollectionUtils.isEmpty(memberList)) {
            this.memberList = chatRoomMemberList;
            notifyDataSetChanged();
        } else {
            this.memberList.addAll(chatRoomMemberList);
            notifyDataSetChanged();
        }
    }

    public List<ChatRoomMember> getMembers() {
        return memberList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createMemberHolder(viewGroup, viewType);
    }

    public MemberViewHolder createMemberHolder(ViewGroup viewGroup, int viewType) {
        return new MemberViewHolder(inflater.inflate(R.layout.room_invite_list_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMemberHolder((MemberViewHolder) holder, position);
    }

    public void bindMemberHolder(MemberViewHolder viewHolder, int position) {
        final ChatRoomMember roomMember = memberList.get(position);
        if (roomMember == null) return;

        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(roomMember.getAccount());

        final ImageView genderImage = viewHolder.genderView;
        // On a cache miss, the gender icon is set later, from the remote result's callback; a null
        // result leaves the icon as it was.
        if (userInfo == null) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(roomMember.getAccount(), new RequestCallbackWrapper() {
                @Override
                public void onResult(int i, Object o, Throwable throwable) {
                    onUserInfo(i, (NimUserInfo) o, throwable);
                }

                public void onUserInfo(int i, NimUserInfo nimUserInfo, Throwable throwable) {
                    if (nimUserInfo == null) return;
                    // Male and female each get their own icon; any other gender value hides the
                    // icon.
                    if (nimUserInfo.getGenderEnum() == GenderEnum.MALE) {
                        genderImage.setVisibility(View.VISIBLE);
                        genderImage.setImageResource(R.drawable.icon_home_page_male);
                    } else if (nimUserInfo.getGenderEnum() == GenderEnum.FEMALE) {
                        genderImage.setVisibility(View.VISIBLE);
                        genderImage.setImageResource(R.drawable.icon_home_page_female);
                    } else {
                        genderImage.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                genderImage.setVisibility(View.VISIBLE);
                genderImage.setImageResource(R.drawable.icon_home_page_male);
            } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                genderImage.setVisibility(View.VISIBLE);
                genderImage.setImageResource(R.drawable.icon_home_page_female);
            } else {
                genderImage.setVisibility(View.GONE);
            }
        }
        // Only the last row hides its divider: with 5 items, position 4 hides it and positions 0
        // to 3 show it.
        viewHolder.lineView.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
        ImageLoader.loadUserHead(context, roomMember.getAvatar(), viewHolder.avatarView);
        viewHolder.nameView.setText(roomMember.getNick());
        // The listener captures the member bound here, so a tap reports the member this row was
        // last bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(roomMember);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return memberList != null ? memberList.size() : 0;
    }

    public void setItemCountListener(ItemCountListener itemCountListener) {
        this.itemCountListener = itemCountListener;
    }

    public interface MemberClickListener {
        void onClick(ChatRoomMember roomMember);
    }

    public interface ItemCountListener {
        void onCountChanged(int itemCount);
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private ImageView genderView;
        private TextView nameView;
        View lineView;

        MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            genderView = itemView.findViewById(R.id.sex);
            nameView = itemView.findViewById(R.id.tv_member_name);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
