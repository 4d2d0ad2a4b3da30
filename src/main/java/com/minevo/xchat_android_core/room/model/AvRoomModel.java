/*
 * Gathers the room calls of two channels. Retrofit requests go to the app server and send the
 * current uid and ticket from AuthModel; NetEase chat room requests are turned by im into blocking
 * Observables. Server calls mostly return Singles or feed a RequestCallback2 through execute. IM
 * results are either written into AvRoomDataManager by getNormalChatMember or handed to the
 * caller. exitRoom2 ties both channels together and must run while the room is still current,
 * because it reads mCurrentRoomInfo before calling release.
 */
package com.minevo.xchat_android_core.room.model;

import android.util.Log;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomResult;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.ExtensionUtils;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;
import com.minevo.xchat_android_library.net.http.callback.RequestCallback2;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.nimlib.sdk.util.api.RequestResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Rooms on the server (info, open, close, search, who is in which room, seat countdown) and the
 * IM chat room of the current room (enter, mic queue, members, online count).
 */
public class AvRoomModel extends BaseModel {
    /**
     * Log tag for failures of the member query.
     */
    private static final String TAG = "AvRoomModel";

    /**
     * Public and exposed through getmRoomService, so callers can make raw requests that are not
     * wrapped here.
     */
    public interface RoomService {
        @GET("room/get")
        Single<ServiceResult<RoomInfo>> getRoomInfo(@Query("uid") String uid);

        @POST("room/open")
        Single<RoomResult> openRoom(@Query("uid") long uid, @Query("type") int type, @Query("title") String title, @Query("roomDesc") String roomDesc,
                                    @Query("backPic") String backPic, @Query("rewardId") String rewardId, @Query("ticket") String ticket);

        @POST("room/close")
        Single<ServiceResult<String>> closeRoom(@Query("uid") long uid, @Query("ticket") String ticket);

        @POST("room/closeScreen")
        Single<ServiceResult<RoomInfo>> closeScreen(@Query("uid") long uid, @Query("roomId") long roomId, @Query("closeScreen") boolean closeScreen, @Query("ticket") String ticket);

        @POST("room/mic/countdown")
        Single<ServiceResult<String>> countdown(@Query("uid") long uid, @Query("roomUid") long roomUid, @Query("second") int second, @Query("ticket") String ticket);

        @GET("search/room")
        Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(@Query("key") String key);

        @GET("userroom/get")
        Single<RoomResult> getUserRoom(@Query("uid") long uid);

        @POST("userroom/in")
        Single<ServiceResult<RoomInfo>> userRoomIn(@Query("uid") String uid, @Query("roomUid") long roomUid, @Query("ticket") String ticket);

        @POST("userroom/out")
        Single<ServiceResult<String>> userRoomOut(@Query("uid") long uid, @Query("roomUid") long roomUid, @Query("ticket") String ticket);

        @GET("activity/query")
        Single<ServiceResult<List<ActionDialogInfo>>> getActionDialog(@Query("type") int type);

        @FormUrlEncoded
        @POST("statistic/report")
        Single<ServiceResult<Object>> sendStatisticToService(@FieldMap Map<String, String> params);
    }

    private static final class Helper {
        /**
         * Holder class: the model is created on the first get, and JVM class initialization makes
         * that happen once, even across threads.
         */
        private static final AvRoomModel INSTANCE = new AvRoomModel();
    }

    public static AvRoomModel get() {
        return Helper.INSTANCE;
    }

    private final RoomService api = HttpRequestBuilder.create(RoomService.class);

    public RoomService getmRoomService() {
        return api;
    }

    /**
     * Read at each call, so requests use whoever is logged in at that moment.
     */
    private static long uid() {
        return AuthModel.get().getCurrentUid();
    }

    private static long currentRoomUid() {
        // 0 when no room is current, and that 0 is sent to the server as is.
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        return room == null ? 0 : room.getUid();
    }

    /** An IM request as an Observable; a failure's message is the IM code, e.g. "404" or "13003". */
    private static <T> Observable<T> im(Callable<InvocationFuture<T>> request) {
        // fromCallable delays the IM request until subscription. syncRequest then blocks that
        // thread until IM answers, so subscribe off the main thread. A reply with code 200 but
        // null data also fails, because RxJava 2 rejects null from fromCallable.
        return Observable.fromCallable(() -> {
            RequestResult<T> r = NIMClient.syncRequest(request.call());
            if (r.exception != null) throw new Exception(r.exception);
            if (r.code != 200) throw new Exception(String.valueOf(r.code));
            return r.data;
        });
    }

    /** The room of the user uid (its owner); null data when the user has none. */
    public void requestRoomInfoFromService(String uid, RequestCallback2<RoomInfo> callback) {
        // Same request as requestRoomInfo, but the result goes to the callback through execute
        // instead of being unwrapped into a Single.
        execute(api.getRoomInfo(uid).compose(RxHelper.handleSchedulers()), callback);
    }

    public Single<RoomInfo> requestRoomInfo(String uid) {
        return api.getRoomInfo(uid).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    /** Code 1500: the user's room is open already. */
    public Single<RoomResult> openRoom(long uid, int type, String title, String roomDesc, String backPic, String rewardId) {
        // The ticket is read here. The RoomResult is returned without unwrapping, so the caller
        // checks its code.
        return api.openRoom(uid, type, title, roomDesc, backPic, rewardId, AuthModel.get().getTicket()).compose(RxHelper.handleSchedulers());
    }

    /** Closes the current user's own room on the server. */
    public void quitRoomForOurService(RequestCallback2<String> callback) {
        execute(api.closeRoom(uid(), AuthModel.get().getTicket()).compose(RxHelper.handleSchedulers()), callback);
    }

    public Single<RoomInfo> closeScreen(long roomId, boolean closeScreen) {
        // doOnSuccess updates the cached room only when the reply's roomId matches the current
        // room, so a late reply for another room leaves it alone.
        return api.closeScreen(uid(), roomId, closeScreen, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers())
                .doOnSuccess(r -> {
                    RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (current != null && current.getRoomId() == r.getRoomId()) current.setCloseScreen(r.isCloseScreen());
                });
    }

    /** Starts a countdown of the current user's seat; 0 seconds ends it. */
    public Single<String> startCountdown(int seconds) {
        // Uses the current user and current room; with no room the roomUid sent is 0.
        return api.countdown(uid(), currentRoomUid(), seconds, AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers());
    }

    public Single<String> stopCountdown() {
        return startCountdown(0);
    }

    public Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String key) {
        return api.roomSearch(key).compose(RxHelper.handleSchedulers());
    }

    /** The room that user is in now. */
    public Single<RoomResult> getUserRoom(long uid) {
        // uid may be any user, not only the current one.
        return api.getUserRoom(uid).compose(RxHelper.handleSchedulers());
    }

    public Single<ServiceResult<RoomInfo>> userRoomIn(String uid, long roomUid) {
        // The ticket belongs to the logged-in user even though uid is passed in.
        return api.userRoomIn(uid, roomUid, AuthModel.get().getTicket()).compose(RxHelper.handleSchedulers());
    }

    /** Tells the server the current user left the current room. */
    public Single<ServiceResult<String>> quitUserRoom() {
        // Both ids are read when this is called, so it must be called before the current room is
        // released.
        return api.userRoomOut(uid(), currentRoomUid(), AuthModel.get().getTicket()).compose(RxHelper.handleSchedulers());
    }

    public void getActionDialog(int type, RequestCallback2<List<ActionDialogInfo>> callback) {
        execute(api.getActionDialog(type).compose(RxHelper.handleSchedulers()), callback);
    }

    /**
     * Enters the chat room as the current user; the member's extension carries the user's display
     * fields and where the user came from (fromType, workAuthor).
     */
    @SuppressWarnings("unchecked")
    public Observable<EnterChatRoomResultData> enterRoom(long roomId, int retryCount, int fromType, String workAuthor) {
        // Built inside im, so the cached user and the uid are read at subscription, not when
        // enterRoom is called.
        return im(() -> {
            EnterChatRoomData data = new EnterChatRoomData(String.valueOf(roomId));
            Map<String, Object> extension = new HashMap<>();
            UserInfo me = UserModel.get().getCacheLoginUserInfo();
            if (me != null) {
                data.setNick(me.getNick());
                data.setAvatar(me.getAvatar());
                // setupExtension may already have put a map under the user's account; the fields
                // below go into that map, or into a new one.
                ExtensionUtils.setupExtension(extension, me);
            }
            String account = String.valueOf(uid());
            Map<String, Object> mine = (Map<String, Object>) extension.get(account);
            if (mine == null) extension.put(account, mine = new HashMap<>());
            // Example: uid 1001 entering with fromType 2 yields an extension whose "1001" entry
            // holds fromType 2 and workAuthor beside any display fields.
            mine.put("fromType", fromType);
            mine.put("workAuthor", workAuthor);
            data.setExtension(extension);
            // retryCount goes to enterChatRoomEx unchanged.
            return NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(data, retryCount);
        });
    }

    /** The mic queue: position -> seated member's json. */
    public Observable<List<Entry<String, String>>> queryRoomMicInfo(String roomId) {
        return im(() -> NIMChatRoomSDK.getChatRoomService().fetchQueue(roomId));
    }

    public Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(long roomId) {
        // One fetch per subscription; no timer or repeat is set up here.
        return im(() -> NIMChatRoomSDK.getChatRoomService().fetchRoomInfo(String.valueOf(roomId)));
    }

    /** Loads the room's members with a role and its online guests: the admins and the online list. */
    public void getNormalChatMember(String roomId, long uid) {
        // Both queries ask for up to 500 members from 0. mergeWith hands each list to the same
        // consumer, so one handler covers admins, the owner and online users of either kind. An
        // error in either ends the stream with a log line, and lists already handled stay applied.
        im(() -> NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(roomId, MemberQueryType.NORMAL, 0, 500))
                .mergeWith(im(() -> NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(roomId, MemberQueryType.GUEST, 0, 500)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(members -> {
                    AvRoomDataManager data = AvRoomDataManager.get();
                    for (ChatRoomMember m : members) {
                        // Admins are added whether or not they are online.
                        if (m.getMemberType() == MemberType.ADMIN) data.addAdminMember(m);
                        // The member whose account equals uid becomes mOwnerMember.
                        if (String.valueOf(uid).equals(m.getAccount())) data.mOwnerMember = m;
                        // The getChatRoomMember null check keeps a member already in the list from
                        // being added twice.
                        if (m.isOnline() && data.getChatRoomMember(m.getAccount()) == null) data.mRoomAllMemberList.add(m);
                    }
                }, e -> Log.e(TAG, "getNormalChatMember", e));
    }

    /**
     * Leaves the current room: posts room event 20 with it, leaves the chat room and the voice
     * channel at once, then tells the server.
     */
    public void exitRoom2(RequestCallback2<RoomInfo> callback) {
        // With no current room, the callback (if any) fails with -1 and nothing else happens.
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        if (room == null) {
            if (callback != null) callback.onFail(-1, "不在房间内");
            return;
        }
        // Posted first, while the room is still current, carrying the room object.
        IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(20).setRoomInfo(room));
        // The request is built here, before release, so it carries the current uid and room uid.
        // It is sent only on subscribe below, after the local exit.
        Single<ServiceResult<String>> quit = quitUserRoom();
        NIMChatRoomSDK.getChatRoomService().exitChatRoom(String.valueOf(room.getRoomId()));
        // release runs before the server answers, so local room state is gone whatever the reply.
        AvRoomDataManager.get().release();
        quit.subscribe((r, e) -> {
            if (callback == null) return;
            // On success the callback gets the room captured at the start, since the current room
            // can no longer be read. Failures report -1 with the error's or the server's message.
            if (e == null && r.isSuccess()) callback.onSuccess(room);
            else callback.onFail(-1, e != null ? e.getMessage() : r.getMessage());
        });
    }
}
