/*
 * Changes the room's mic seats along two routes. Locking a seat or muting its mic is a server
 * request. Going up, going down and invitations work on the NetEase chat room queue, whose entries
 * are keyed by position string and hold the seated member's json. upMicroPhone checks cached seat
 * state first, then reads and writes the queue on a background thread and reports through the
 * callback.
 */
package com.minevo.xchat_android_core.room.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;
import com.minevo.xchat_android_library.net.http.callback.RequestCallback2;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 房间麦序操作：上下麦、邀请走聊天室队列，锁坑、闭麦由服务端改麦位状态并推送给房间。
 */
public class HomePartyModel extends BaseModel {

    private final Api api = HttpRequestBuilder.create(Api.class);

    interface Api {
        /** state 1 锁坑，0 解锁 */
        @POST("room/mic/lockpos")
        Single<ServiceResult<String>> lockPos(@Query("position") int position, @Query("state") int state,
                                              @Query("roomUid") String roomUid, @Query("ticket") String ticket);

        /** state 1 闭麦，0 开麦 */
        @POST("room/mic/lockmic")
        Single<ServiceResult<String>> lockMic(@Query("position") int position, @Query("state") int state,
                                              @Query("roomUid") long roomUid, @Query("ticket") String ticket);
    }

    /**
     * Uses the roomUid string and ticket passed in, unlike the mic calls, which read the ticket
     * from AuthModel; state 1 locks.
     */
    public void lockMicroPhone(int micPosition, String roomUid, String ticket, RequestCallback2<String> callback) {
        execute(api.lockPos(micPosition, 1, roomUid, ticket).compose(RxHelper.handleSchedulers()), callback);
    }

    /**
     * Same request with state 0, returned as Single<String> after handleStringData.
     */
    public Single<String> unLockMicroPhone(int micPosition, String roomUid, String ticket) {
        return api.lockPos(micPosition, 0, roomUid, ticket)
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * lockMic is sent with state 0 here and with 1 in closeMicroPhone.
     */
    public void openMicroPhone(int micPosition, long roomUid, RequestCallback2<String> callback) {
        execute(api.lockMic(micPosition, 0, roomUid, AuthModel.get().getTicket()).compose(RxHelper.handleSchedulers()), callback);
    }

    public void closeMicroPhone(int micPosition, long roomUid, RequestCallback2<String> callback) {
        execute(api.lockMic(micPosition, 1, roomUid, AuthModel.get().getTicket()).compose(RxHelper.handleSchedulers()), callback);
    }

    public void downMicroPhone(int micPosition, RequestCallback2<String> callback) {
        // Handled entirely by IMNetEaseManager; no server call is made here.
        IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, callback);
    }

    public Single<ChatRoomMessage> inviteMicroPhone(long uid, int micPosition) {
        return IMNetEaseManager.get().inviteMicroPhoneBySdk(uid, micPosition);
    }

    /**
     * 上麦：锁住的坑只有房主、管理员或 ignore 时能上；已坐在别的坑上的先离开那个坑。
     */
    public void upMicroPhone(int micPosition, String uid, String roomId, boolean ignore, RequestCallback2<String> callback) {
        // The seat and lock checks use cached state and run on the calling thread, so these early
        // failures reach the callback before any queue request.
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (queueInfo == null) {
            callback.onFail(-1, "麦位不存在");
            return;
        }
        // The lock is skipped when ignore is set, or when uid (the user being seated) is the owner
        // or an admin.
        if (queueInfo.mRoomMicInfo != null && queueInfo.mRoomMicInfo.isMicLock() && !ignore
                && !AvRoomDataManager.get().isRoomOwner(uid) && !AvRoomDataManager.get().isRoomAdmin(uid)) {
            callback.onFail(-1, "该麦位已被锁");
            return;
        }
        // Read now, before the queue is fetched, and used later to leave the old seat.
        int oldPosition = AvRoomDataManager.get().getMicPosition(uid);
        // uid must be decimal: Long.parseLong throws on anything else, straight out of this
        // method. Without a cached user the json holds only uid.
        UserInfo user = UserModel.get().getCacheUserInfoByUid(Long.parseLong(uid));
        JsonObject member = new JsonObject();
        member.addProperty("uid", Long.parseLong(uid));
        if (user != null) {
            member.addProperty("nick", user.getNick());
            member.addProperty("avatar", user.getAvatar());
            member.addProperty("gender", user.getGender());
        }
        Single.fromCallable(() -> {
            RequestResult<List<Entry<String, String>>> queue = NIMClient.syncRequest(NIMChatRoomSDK.getChatRoomService().fetchQueue(roomId));
            if (queue.exception != null) throw new Exception(queue.exception);
            if (queue.code != 200) throw new Exception("错误码: " + queue.code);
            if (queue.data != null) {
                for (Entry<String, String> entry : queue.data) {
                    // Only the entry for the target position matters. Its occupant blocks the move
                    // unless it is uid itself, so seating oneself again passes. A value that is
                    // not a json object fails the whole call.
                    if (String.valueOf(micPosition).equals(entry.key) && entry.value != null && !entry.value.isEmpty()) {
                        JsonObject occupant = new JsonParser().parse(entry.value).getAsJsonObject();
                        if (occupant.has("uid") && occupant.get("uid").getAsLong() != Long.parseLong(uid)) {
                            throw new Exception("该麦位已有人");
                        }
                    }
                }
            }
            // Example: moving from seat 2 to 5 polls "2" before writing "5", so the user is not
            // left on two seats; staying on the same seat skips this.
            if (oldPosition != micPosition && AvRoomDataManager.get().isOnMic(uid)) {
                NIMClient.syncRequest(NIMChatRoomSDK.getChatRoomService().pollQueue(roomId, String.valueOf(oldPosition)));
            }
            RequestResult<Void> result = NIMClient.syncRequest(NIMChatRoomSDK.getChatRoomService()
                    .updateQueueEx(roomId, String.valueOf(micPosition), member.toString(), true));
            if (result.exception != null) throw new Exception(result.exception);
            if (result.code != 200) throw new Exception("错误码: " + result.code);
            return "上麦成功";
        }).compose(RxHelper.handleSchedulers())
                .subscribe(callback::onSuccess, e -> callback.onFail(-1, e.getMessage()));
    }

    /** 断网重连后从聊天室队列重新取麦序 */
    public Single<List<Entry<String, String>>> queryRoomMicInfo(String roomId) {
        // Runs on Schedulers.io with no observeOn, so results arrive on that thread. Null data
        // with code 200 fails, because RxJava 2 rejects null from fromCallable.
        return Single.fromCallable(() -> {
            RequestResult<List<Entry<String, String>>> result = NIMClient.syncRequest(NIMChatRoomSDK.getChatRoomService().fetchQueue(roomId));
            if (result.code != 200) throw new Exception("错误码: " + result.code);
            return result.data;
        }).subscribeOn(Schedulers.io());
    }
}
