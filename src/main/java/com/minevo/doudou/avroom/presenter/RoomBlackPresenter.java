/*
 * Loads a room black list of a given type, and marks or unmarks a user as blacked, for a room
 * black list view. Loading queries the list, stores it in AvRoomDataManager, then looks up user
 * info for every member account and shows that result on the main thread. An error in either step
 * shows the list error.
 */
package com.minevo.doudou.avroom.presenter;

import android.annotation.SuppressLint;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.avroom.view.IRoomBlackView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.model.RoomBaseModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.net.http.callback.RequestCallback2;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class RoomBlackPresenter extends BaseMvpPresenter<IRoomBlackView> {

    private final RoomBaseModel model = new RoomBaseModel();

    @SuppressLint("CheckResult")
    public void loadBlackList(int type) {
        model.queryBlackList(type)
                .flatMap((Function<List, SingleSource<List>>) list -> loadBlackListUserInfo(list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showBlackList((List) list)
                        , e -> onBlackListError(e));
    }

    /**
     * Stores the raw member list in the shared mRoomManagerList before the user info lookup, so it
     * is kept even if that lookup fails. Elements are cast to ChatRoomMember, and their accounts
     * are collected in list order.
     */
    private static SingleSource loadBlackListUserInfo(List mRoomManagerList) throws Exception {
        AvRoomDataManager.get().mRoomManagerList = mRoomManagerList;

        List<String> uids = new ArrayList<>();
        for (ChatRoomMember member : (List<ChatRoomMember>) mRoomManagerList) {
            uids.add(member.getAccount());
        }

        return UserModel.get().loadUserInfoByUids(uids);
    }

    private void showBlackList(List list) throws Exception {
        if (getMvpView() != null) {
            getMvpView().showBlackList(list);
        }
    }

    private void onBlackListError(Throwable e) throws Exception {
        if (getMvpView() != null) {
            getMvpView().showBlackListError();
        }
    }

    public void markBlack(long uid, String role, boolean mark) {
        // role goes through String.valueOf, so a null role is sent as "null". The mark flag is
        // echoed to the view on both success and failure so it can tell a mark from an unmark.
        model.markBlackList(uid, String.valueOf(role), mark, new RequestCallback2<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember result) {
                onBlackMarked(result);
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onMarkBlackFail(code, error, mark);
                }
            }

            public void onBlackMarked(ChatRoomMember result) {
                if (getMvpView() != null) {
                    getMvpView().onMarkBlackSuccess(result, mark);
                }
            }
        });
    }

}
