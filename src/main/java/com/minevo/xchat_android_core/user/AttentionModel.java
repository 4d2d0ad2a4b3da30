/*
 * Fetches, one page at a time, the users a given uid follows and that uid's fans. Each public
 * method calls the Retrofit interface held in the api field. It unwraps the ServiceResult with
 * RxHelper.handleBeanData, so a failed reply or one without data becomes an error. It then applies
 * handleSchedulers, so the request runs on the io thread and the result arrives on the main
 * thread. Callers reach the one shared instance through get().
 */
package com.minevo.xchat_android_core.user;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;
import com.minevo.xchat_android_core.user.bean.FansListInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The users someone follows and their fans, page by page (pages count from 1). */
public class AttentionModel extends BaseModel {

    interface Api {
        @GET("fans/following")
        Single<ServiceResult<List<AttentionInfo>>> getAttentionList(@Query("uid") long uid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        @GET("fans/fanslist")
        Single<ServiceResult<FansListInfo>> getFansList(@Query("uid") long uid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    }

    private static final AttentionModel INSTANCE = new AttentionModel();
    /**
     * Built once, when the eager singleton INSTANCE is created at class initialisation.
     */
    private final Api api = HttpRequestBuilder.create(Api.class);

    public static AttentionModel get() {
        return INSTANCE;
    }

    /**
     * pageNo and pageSize go to the server unchanged. An empty page still succeeds, because
     * handleBeanData rejects only a null data field, not an empty list.
     */
    public Single<List<AttentionInfo>> getAttentionList(long uid, int pageNo, int pageSize) {
        return api.getAttentionList(uid, pageNo, pageSize).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    public Single<FansListInfo> getFansList(long uid, int pageNo, int pageSize) {
        return api.getFansList(uid, pageNo, pageSize).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }
}
