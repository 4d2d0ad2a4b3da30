/*
 * Lists online chat-room members with avatar, nick, gender icon and role badges, and keeps the
 * list in step with room events. Attaching to a RecyclerView subscribes to the NetEase chat-room
 * event stream, and unsubscribe ends it. Some events edit mData directly and refresh the list. The
 * rest are handed, together with the current list, to an OnlineUserListener that makes the update
 * itself. Anchor mode changes the nick colour and how event 6 is handled.
 */
package com.minevo.doudou.avroom.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.room.bean.OnlineChatMember;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 *   房间在线用户列表适配器
 */

public class OnlineUserAdapter extends BaseQuickAdapter<OnlineChatMember, BaseViewHolder> {
    /**
     * Receives room events that need list changes; those events are dropped while it is null.
     */
    private OnlineUserListener listener;
    /**
     * Created in onAttachedToRecyclerView and released only by unsubscribe.
     */
    private Disposable chatRoomSubscription;
    /**
     * Fixed at construction. It picks the nick colour and row background, and sends event 6 to
     * onMemberEvent instead of removing the member directly.
     */
    private boolean isAnchorMode;

    public OnlineUserAdapter(boolean isAnchorMode) {
        super(R.layout.list_item_online_user);
        this.isAnchorMode = isAnchorMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineChatMember item) {
        bindMember(helper, item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach creates a new subscription and stores it in chatRoomSubscription.
        subscribeRoomEvents();
    }

    /**
     * Skips items with no chatRoomMember. Gender comes from the local NimUserInfo cache when
     * present. Otherwise a remote fetch runs, and its callback sets the icon on the view captured
     * at bind time.
     */
    protected void bindMember(BaseViewHolder helper, OnlineChatMember item) {
        if (item != null && item.chatRoomMember != null) {
            final ImageView genderImage = helper.getView(R.id.sex);
            NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(item.chatRoomMember.getAccount());
            if (userInfo == null) {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(item.chatRoomMember.getAccount(), new RequestCallbackWrapper() {
                    @Override
                    public void onResult(int code, Object result, Throwable exception) {
                        onUserInfoResult(code, (NimUserInfo) result, exception);
                    }

                    public void onUserInfoResult(int code, NimUserInfo userInfo, Throwable exception) {
                        // A null result leaves the gender icon as it was.
                        if (userInfo != null) {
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
                    }
                });
            } else {
                // Male and female get their icons; any other gender hides the icon.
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
            ImageView roomOwnerLogo = helper.getView(R.id.room_owner_logo);
            ImageView managerLogo = helper.getView(R.id.manager_logo);

            // On the mic, manager_logo carries the admin or owner badge, and room_owner_logo shows
            // the on-mic icon for everyone except the owner. Off the mic, manager_logo is hidden
            // and room_owner_logo carries the admin or owner badge instead.
            if (item.isOnMic) {
                helper.setVisible(R.id.manager_logo, item.isAdmin || item.isRoomOwer);
                // Admin takes precedence: a user who is both admin and owner gets the admin icon.
                managerLogo.setImageResource(item.isAdmin ? R.drawable.icon_admin_logo : R.drawable.icon_user_list_room_owner);
                if (!item.isRoomOwer) {
                    roomOwnerLogo.setImageResource(R.drawable.icon_user_list_up_mic);
                    roomOwnerLogo.setVisibility(View.VISIBLE);
                } else {
                    roomOwnerLogo.setVisibility(View.GONE);
                }

            } else {
                helper.setVisible(R.id.manager_logo, false);
                roomOwnerLogo.setVisibility(item.isAdmin || item.isRoomOwer ? View.VISIBLE : View.GONE);
                roomOwnerLogo.setImageResource(item.isAdmin ? R.drawable.icon_admin_logo : R.drawable.icon_user_list_room_owner);
            }

            helper.setText(R.id.nick, item.chatRoomMember.getNick());

            ImageView imageView = helper.getView(R.id.avatar);
            ImageLoader.loadUserHead(mContext, item.chatRoomMember.getAvatar(), imageView);
            View container = helper.getView(R.id.container);
            int position = helper.getLayoutPosition();
            TextView textView = helper.getView(R.id.nick);
            // Anchor mode only changes the text colour; the touch background is set only in the
            // other mode.
            if (isAnchorMode) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_1A1A1A));
            } else {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                container.setBackgroundResource(R.drawable.bg_common_touch_while);
            }
        }
    }


    /**
     * Routes by event code. Codes 8, 6, 35 and 2 edit or reset the list; 11 and 12 go to
     * onMicStateChanged; 9 goes to onMemberEvent as a join; 34 goes to onMicEvent. Other codes are
     * ignored.
     */
    private void subscribeRoomEvents() {
        this.chatRoomSubscription = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                if (roomEvent == null) {
                    return;
                }
                int event = roomEvent.getEvent();
                if (roomEvent.getEvent() != 8 && roomEvent.getEvent() != 6 && event != 35 && roomEvent.getEvent() != 2) {
                    if (roomEvent.getEvent() != 11 && roomEvent.getEvent() != 12) {
                        if (roomEvent.getEvent() == 9) {
                            dispatchMemberEvent(roomEvent.getAccount(), true);
                        } else if (event == 34) {
                            dispatchMicEvent(roomEvent);
                        }
                    } else {
                        dispatchMicStateEvent(roomEvent);
                    }
                } else {
                    // For events 8 or 2, a user who is not the room owner gets onReset and the
                    // list is left alone. Owners, events 6 and 35, and the case with no listener
                    // all continue to the code below.
                    if ((roomEvent.getEvent() == 8 || roomEvent.getEvent() == 2) && listener != null
                            && !AvRoomDataManager.get().isOwner(AuthModel.get().getCurrentUid())) {
                        listener.onReset();
                        return;
                    }

                    // There is nothing to remove from an empty or null list.
                    if (CollectionUtils.isEmpty(mData)) return;
                    // In anchor mode, event 6 is passed on as a leave instead of being removed
                    // here.
                    if (isAnchorMode && roomEvent.getEvent() == 6) {
                        dispatchMemberEvent(roomEvent.getAccount(), false);
                        return;
                    }
                    // 从列表中移除该账号对应的成员
                    ListIterator iterator = mData.listIterator();
                    // Removing through the iterator avoids a ConcurrentModificationException.
                    // Every entry with the event's account is removed, so duplicates go too, and
                    // then the whole list is redrawn.
                    while (iterator.hasNext()){
                        OnlineChatMember member = (OnlineChatMember) iterator.next();
                        if (member.chatRoomMember != null
                                && Objects.equals(member.chatRoomMember.getAccount(), roomEvent.getAccount())){
                            iterator.remove();
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void dispatchMicEvent(RoomEvent roomEvent) {
        if (listener != null) {
            listener.onMicEvent(roomEvent.getAccount(), mData);
        }

    }

    private void dispatchMicStateEvent(RoomEvent roomEvent) {
        if (listener != null) {
            // Event 12 maps to isAdd true and event 11 to false.
            listener.onMicStateChanged(roomEvent.getAccount(), roomEvent.getEvent() == 12, mData);
        }

    }

    /**
     * inOrOut true means the account joined; false means it left.
     */
    private void dispatchMemberEvent(String account, boolean inOrOut) {
        if (listener != null) {
            listener.onMemberEvent(account, inOrOut, mData);
        }

    }

    /**
     * Stops event handling. A second call does nothing because the field is nulled.
     */
    public void unsubscribe() {
        if (chatRoomSubscription != null) {
            chatRoomSubscription.dispose();
            chatRoomSubscription = null;
        }

    }


    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback except onReset receives the adapter's own mData list, so edits made there
     * change this adapter's data.
     */
    public interface OnlineUserListener {
        void onReset();

        void onMicEvent(String chatRoomMember, List<OnlineChatMember> onlineChatMembers);

        void onMemberEvent(String chatRoomMember, boolean isAdd, List<OnlineChatMember> onlineChatMembers);

        void onMicStateChanged(String uid, boolean isAdd, List<OnlineChatMember> onlineChatMembers);
    }
}
