/*
 * Wraps the KTV requests: library pages and search, one room's singing state, the KTV room list,
 * and the write calls that change a room's queue or mode. Read calls return the whole
 * ServiceResult, so callers check its code. Write calls go through string, which yields the plain
 * String result or an error. No call reads the current room or user itself; every uid and roomUid
 * comes from the caller.
 */
package com.minevo.xchat_android_core.room.ktv;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.ktv.bean.KtvRoomInfo;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import com.minevo.xchat_android_core.room.ktv.bean.RoomMusicInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * KTV：曲库、房间的点歌队列（正在唱的和已点的）、开关 KTV 模式、KTV 房间列表。
 */
public class KtvModel extends BaseModel {
    /**
     * Built when the class loads; get always returns this one instance.
     */
    private static final KtvModel INSTANCE = new KtvModel();
    private final Api api = HttpRequestBuilder.create(Api.class);

    /**
     * Every parameter goes in the query string, including those of the POST calls.
     */
    interface Api {
        @GET("ktv/music/hot")
        Single<ServiceResult<List<MusicInfo>>> hotMusic(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("ktv/music/search")
        Single<ServiceResult<List<MusicInfo>>> searchMusic(@Query("keyword") String keyword, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("ktv/room/music")
        Single<ServiceResult<RoomMusicInfo>> getRoomMusic(@Query("roomUid") long roomUid);

        /** type: 1 最新，2 最热 */
        @GET("ktv/room/list")
        Single<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(@Query("type") int type, @Query("page") int page, @Query("pageSize") int pageSize);

        @POST("ktv/music/choose")
        Single<ServiceResult<String>> chooseMusic(@Query("musicId") int musicId, @Query("uid") long uid, @Query("roomUid") long roomUid);

        @POST("ktv/music/top")
        Single<ServiceResult<String>> popMusic(@Query("musicId") int musicId, @Query("uid") long uid, @Query("roomUid") long roomUid);

        @POST("ktv/music/switch")
        Single<ServiceResult<String>> switchMusic(@Query("roomUid") long roomUid);

        @POST("ktv/music/delete")
        Single<ServiceResult<String>> deleteUserChooseMusic(@Query("musicId") int musicId, @Query("uid") long uid, @Query("roomUid") long roomUid);

        @POST("ktv/music/deleteRoomAll")
        Single<ServiceResult<String>> deleteRoomAllChooseMusic(@Query("roomUid") long roomUid);

        @POST("ktv/music/deleteUserAll")
        Single<ServiceResult<String>> deleteUserAllChooseMusic(@Query("uid") long uid, @Query("roomUid") long roomUid);

        @POST("ktv/music/error")
        Single<ServiceResult<String>> musicError(@Query("musicId") int musicId, @Query("uid") long uid, @Query("clientId") String clientId);

        /** state 1 开启，0 关闭 */
        @POST("ktv/mode")
        Single<ServiceResult<String>> ktvMode(@Query("roomUid") long roomUid, @Query("state") int state);
    }

    public static KtvModel get() {
        return INSTANCE;
    }

    public Single<ServiceResult<List<MusicInfo>>> hotMusic(int page, int pageSize) {
        return api.hotMusic(page, pageSize).compose(RxHelper.handleSchedulers());
    }

    /**
     * Retrofit leaves a null keyword out of the query.
     */
    public Single<ServiceResult<List<MusicInfo>>> searchMusic(String keyword, int page, int pageSize) {
        return api.searchMusic(keyword, page, pageSize).compose(RxHelper.handleSchedulers());
    }

    /**
     * One room's singing state, the current song and the chosen list, wrapped in a RoomMusicInfo.
     */
    public Single<ServiceResult<RoomMusicInfo>> getRoomMusic(long roomUid) {
        return api.getRoomMusic(roomUid).compose(RxHelper.handleSchedulers());
    }

    public Single<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(int type, int page, int pageSize) {
        return api.getKtvRooms(type, page, pageSize);
    }

    /**
     * uid is the user choosing the song; roomUid is the room whose queue gets it.
     */
    public Single<String> chooseMusic(int musicId, long uid, long roomUid) {
        return string(api.chooseMusic(musicId, uid, roomUid));
    }

    /**
     * Same arguments as chooseMusic, posted to ktv/music/top.
     */
    public Single<String> popMusic(int musicId, long uid, long roomUid) {
        return string(api.popMusic(musicId, uid, roomUid));
    }

    /**
     * Names only the room; no song or user is sent.
     */
    public Single<String> switchMusic(long roomUid) {
        return string(api.switchMusic(roomUid));
    }

    /**
     * Removes the song musicId that uid chose in roomUid.
     */
    public Single<String> deleteUserChooseMusic(int musicId, long uid, long roomUid) {
        return string(api.deleteUserChooseMusic(musicId, uid, roomUid));
    }

    /**
     * Empties the room's whole chosen list.
     */
    public Single<String> deleteRoomAllChooseMusic(long roomUid) {
        return string(api.deleteRoomAllChooseMusic(roomUid));
    }

    /**
     * Removes every song uid chose in roomUid.
     */
    public Single<String> deleteUserAllChooseMusic(long uid, long roomUid) {
        return string(api.deleteUserAllChooseMusic(uid, roomUid));
    }

    /**
     * Reports a failed song by clientId instead of by room uid.
     */
    public Single<String> musicError(int musicId, long uid, String clientId) {
        return string(api.musicError(musicId, uid, clientId));
    }

    /**
     * Both mode calls share the ktvMode endpoint; this one sends state 1.
     */
    public Single<String> openKtvMode(long roomUid) {
        return string(api.ktvMode(roomUid, 1));
    }

    /**
     * Sends state 0.
     */
    public Single<String> closeKtvMode(long roomUid) {
        return string(api.ktvMode(roomUid, 0));
    }

    /**
     * Common tail of all write calls: handleStringData turns Single<ServiceResult<String>> into
     * Single<String>, then handleSchedulers is applied, so a change here affects every write.
     */
    private static Single<String> string(Single<ServiceResult<String>> single) {
        return single.compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers());
    }
}
