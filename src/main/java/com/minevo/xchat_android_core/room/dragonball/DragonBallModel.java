/*
 * Two server calls for the dragon-ball bottle, exposed as Singles from an eagerly built singleton.
 * Both send the room uid as a string together with the current uid from AuthModel. They then pass
 * the reply through RxHelper transformers: getDragonBar unwraps a DragonBarInfo, and
 * clearDragonBar a plain String.
 */
package com.minevo.xchat_android_core.room.dragonball;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.bean.DragonBarInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 能量瓶（龙珠）：开瓶时服务端抽出结果，收起时清掉本轮。
 */
public class DragonBallModel extends BaseModel {
    private static final DragonBallModel INSTANCE = new DragonBallModel();
    private final Api api = HttpRequestBuilder.create(Api.class);

    interface Api {
        @POST("room/dragon/get")
        Single<ServiceResult<DragonBarInfo>> getDragonBar(@Query("roomUid") String roomUid, @Query("uid") long uid);

        @POST("room/dragon/clear")
        Single<ServiceResult<String>> clearDragonBar(@Query("roomUid") String roomUid, @Query("uid") long uid);
    }

    public static DragonBallModel get() {
        return INSTANCE;
    }

    public Single<DragonBarInfo> getDragonBar(String roomUid) {
        return api.getDragonBar(roomUid, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    /**
     * Uses handleStringData because the reply payload is a String rather than a bean.
     */
    public Single<String> clearDragonBar(String roomUid) {
        return api.clearDragonBar(roomUid, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers());
    }
}
