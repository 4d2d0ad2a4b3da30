/*
 * Loads the discover page with a single GET call through the singleton that get() returns. The
 * singleton is created lazily. No state is kept between calls, so each call yields an independent
 * Single.
 */
package com.minevo.xchat_android_core.find;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.Single;
import retrofit2.http.GET;

/**
 * The discover tab's panels and ads.
 */
public class FindModel extends BaseModel {

    interface Api {
        @GET("find/get")
        Single<ServiceResult<FindInfo>> loadFindData();
    }

    /**
     * In the holder idiom, the class loader creates INSTANCE on the first get(), exactly once.
     */
    private static final class Helper {
        static final FindModel INSTANCE = new FindModel();
    }

    public static FindModel get() {
        return Helper.INSTANCE;
    }

    public Single<FindInfo> loadFindData() {
        // A Retrofit proxy is built on every call. handleBeanData turns the ServiceResult envelope
        // into its FindInfo, and then handleSchedulers sets the threads.
        return HttpRequestBuilder.create(Api.class).loadFindData()
                .compose(RxHelper.<FindInfo>handleBeanData()).compose(RxHelper.<FindInfo>handleSchedulers());
    }
}
