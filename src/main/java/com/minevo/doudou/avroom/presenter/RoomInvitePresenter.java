/*
 * Loads a page of room members who can be invited, leaving out anyone currently holding a mic
 * position. The page comes from RoomInviteModel and is filtered against the shared mic queue map
 * before the switch to the main thread. It is then shown with its page number; errors are printed
 * and reported with the same page.
 */
package com.minevo.doudou.avroom.presenter;

import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.avroom.view.IRoomInviteView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.model.RoomInviteModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInvitePresenter extends BaseMvpPresenter<IRoomInviteView> {

    private RoomInviteModel model = new RoomInviteModel();

    public void loadInviteMembers(final int page, long roomId) {
        model.getPageMembers(page, roomId)
                .map(new Function<List, List>() {

                    @Override
                    public List apply(List t) throws Exception {
                        return filterOnMic(t);
                    }

                    // Removes matches in place from the list the model emitted, comparing each
                    // member's account with the member account of every mic position, so the cost
                    // is members times positions. For example, members a, b and c with b on a mic
                    // yield a and c. A null or empty mic map returns the list untouched, and
                    // positions with no member never match.
                    public List<ChatRoomMember> filterOnMic(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
                        if (mMicQueueMemberMap == null) {
                            return chatRoomMembers;
                        }

                        int micSize = mMicQueueMemberMap.size();
                        if (micSize <= 0) {
                            return chatRoomMembers;
                        }

                        // The ListIterator lets members be removed while the list is being walked.
                        ListIterator<ChatRoomMember> chatIter = chatRoomMembers.listIterator();
                        while (chatIter.hasNext()) {
                            ChatRoomMember member = chatIter.next();
                            for (int i = 0; i < micSize; i++) {
                                RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
                                if (queueInfo.mChatRoomMember != null && Objects.equals(member.getAccount(), queueInfo.mChatRoomMember.getAccount())) {
                                    chatIter.remove();
                                }
                            }
                        }

                        return chatRoomMembers;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List t) throws Exception {
                        showInviteMembers(t);
                    }

                    // The model's raw List is treated as ChatRoomMember items, and the page
                    // captured by loadInviteMembers tags the result.
                    public void showInviteMembers(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().showInviteMembers(chatRoomMembers, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        showInviteError(t);
                    }


                    // The throwable's message, which may be null, goes to the view along with the
                    // page that failed.
                    public void showInviteError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (getMvpView() != null) {
                            getMvpView().showInviteMembersFail(throwable.getMessage(), page);
                        }
                    }

                });
    }


}
