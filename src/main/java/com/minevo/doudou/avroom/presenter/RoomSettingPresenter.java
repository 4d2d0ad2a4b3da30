/*
 * Loads the tag tabs and a room's info, and saves settings either as the owner or as an admin of a
 * given room. It also sends in-room notices about gift effects and audio quality. Both save paths
 * add the current user's uid and ticket and end in one save method, so results always reach the
 * view through onSaveSuccess or onSaveError. None of these subscriptions is tied to the presenter
 * lifecycle, which is why each callback checks the view first.
 */
package com.minevo.doudou.avroom.presenter;

import com.minevo.doudou.avroom.view.RoomDialogView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.room.model.RoomSettingModel;
import com.minevo.xchat_android_library.net.http.callback.RequestCallback2;

import io.reactivex.Single;

/**
 * 房间设置：标签、房间信息，房主或管理员保存修改，再把音质和礼物特效的变化告诉房间里的人。
 */
public class RoomSettingPresenter extends BaseMvpPresenter<RoomDialogView> {
    /**
     * One model per presenter, used for the tags and for both save requests.
     */
    private final RoomSettingModel model = new RoomSettingModel();

    public void loadTabs() {
        model.getTags().subscribe(tabs -> {
            if (getMvpView() != null) getMvpView().onTabsLoaded(tabs);
        }, e -> {
            if (getMvpView() != null) getMvpView().showMessage(e.getMessage());
        });
    }

    public void loadRoomInfo(long roomUid) {
        AvRoomModel.get().requestRoomInfoFromService(String.valueOf(roomUid), new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                // A null room info counts as success but updates nothing.
                if (getMvpView() != null && roomInfo != null) getMvpView().onRoomInfoLoaded(roomInfo);
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) getMvpView().showMessage(error);
            }
        });
    }

    public void updateRoomInfo(String title, String roomDesc, String introduction, String roomPwd, String roomTag, int tagId,
                               boolean hasAnimationEffect, boolean leaveMode, int audioQuality) {
        // Saves as the current user without a room uid, and is the only path that sends leaveMode.
        save(model.updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag, tagId, AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(), hasAnimationEffect, leaveMode, audioQuality));
    }

    public void updateByAdmin(long roomUid, String title, String roomDesc, String introduction, String roomPwd, String roomTag,
                              int tagId, boolean hasAnimationEffect, int audioQuality) {
        // Saves for the room given by roomUid; leave mode is not part of this request.
        save(model.updateByAdmin(roomUid, title, roomDesc, introduction, roomPwd, roomTag, tagId, AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(), hasAnimationEffect, audioQuality));
    }

    public void updateRoomInfoByAdmin(long roomUid, String title, String roomDesc, String introduction, String roomPwd,
                                      String roomTag, int tagId, boolean hasAnimationEffect, int audioQuality) {
        // Makes the same request as updateByAdmin with the same arguments.
        updateByAdmin(roomUid, title, roomDesc, introduction, roomPwd, roomTag, tagId, hasAnimationEffect, audioQuality);
    }

    /**
     * Shared tail of both save paths; the error text is the throwable's message, which can be
     * null.
     */
    private void save(Single<RoomInfo> request) {
        request.subscribe(roomInfo -> {
            if (getMvpView() != null) getMvpView().onSaveSuccess(roomInfo);
        }, e -> {
            if (getMvpView() != null) getMvpView().onSaveError(e.getMessage());
        });
    }

    /** 告诉房间礼物特效已关 */
    public void updateAnimationEffect(RoomInfo roomInfo) {
        // The empty callback drops both the result and any error, so nothing reaches the view.
        IMNetEaseManager.get().updateGiftEffect(roomInfo.getRoomId()).subscribe((m, e) -> { });
    }

    /** 告诉房间音质变了，大家重新进频道 */
    public void updateAudioQuality(RoomInfo roomInfo) {
        IMNetEaseManager.get().updateAudiouality(roomInfo.getRoomId()).subscribe((m, e) -> { });
    }

    public void syncRoomInfo(RoomInfo roomInfo) {
        // Sends only the audio quality notice; the gift effect notice has to be sent separately
        // through updateAnimationEffect.
        updateAudioQuality(roomInfo);
    }
}
