/*
 * Loads room rankings from the server. getSingleRoomRanking pages one room's contribution list for
 * the room held in AvRoomDataManager. getHalfHourRank and getWeekStarRank return a RankInfo for a
 * given room or for the signed-in user. Those two unwrap the ServiceResult to its data through
 * RxHelper.handleBeanData before switching schedulers.
 */
package com.minevo.xchat_android_core.room.model;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.bean.RoomRankWeekStarGiftInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import lombok.Data;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 房间贡献榜与房间排行：半小时榜（各房间半小时内收到的礼物）和周星榜（本周指定礼物收得最多的人）。
 */
public class RoomContributeListModel extends BaseModel {
    private static final RoomContributeListModel INSTANCE = new RoomContributeListModel();
    /**
     * Created once with the singleton, so every call goes through one Retrofit proxy.
     */
    private final Api api = HttpRequestBuilder.create(Api.class);

    /** 榜单：lists 与 gifts 一一对应（半小时榜只有一张），mine 是自己（或本房间）在各榜的名次。 */
    @Data
    public static class RankInfo {
        private List<RoomRankWeekStarGiftInfo> gifts;
        private List<List<RoomRankItem>> lists;
        private List<RoomRankItem> mine;
    }

    interface Api {
        /** type: day、week、total */
        @GET("room/contribute/list")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(@Query("roomUid") long roomUid, @Query("page") int page,
                                                                         @Query("type") String type);

        @GET("room/rank/halfhour")
        Single<ServiceResult<RankInfo>> getHalfHourRank(@Query("roomUid") long roomUid);

        @GET("room/rank/weekstar")
        Single<ServiceResult<RankInfo>> getWeekStarRank(@Query("uid") long uid);
    }

    public static RoomContributeListModel get() {
        return INSTANCE;
    }

    public Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int page, String type) {
        // Keyed by the current room's uid rather than its room id, and the wrapper is returned as
        // is.
        return api.getSingleRoomRanking(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), page, type)
                .compose(RxHelper.handleSchedulers());
    }

    public Single<RankInfo> getHalfHourRank(long roomUid) {
        // roomUid comes from the caller, so the half-hour ranking of any room can be requested.
        return api.getHalfHourRank(roomUid).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    public Single<RankInfo> getWeekStarRank() {
        // Keyed by the signed-in user's uid from AuthModel rather than by a room.
        return api.getWeekStarRank(AuthModel.get().getCurrentUid()).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }
}
