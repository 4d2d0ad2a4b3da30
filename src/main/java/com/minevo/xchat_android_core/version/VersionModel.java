/*
 * Sends the given version name to version/get and returns the server's VersionInfo. The reply is
 * unwrapped by handleBeanData and delivered on the main thread. The singleton is built lazily by
 * the holder class Helper the first time get() is called.
 */
package com.minevo.xchat_android_core.version;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.VersionInfo;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the server about this app version (e.g. whether it is under market review).
 */
public class VersionModel extends BaseModel {

    interface Api {
        @GET("version/get")
        Single<ServiceResult<VersionInfo>> getVersion(@Query("version") String version);
    }

    /**
     * Holder idiom: the JVM initialises Helper only when get() first touches it, which makes
     * creation thread-safe without locks.
     */
    private static final class Helper {
        static final VersionModel INSTANCE = new VersionModel();
    }

    public static VersionModel get() {
        return Helper.INSTANCE;
    }

    public Single<VersionInfo> getVersion(String versionName) {
        // The Retrofit interface is created anew on every call, rather than kept in a field as the
        // other models here do.
        return HttpRequestBuilder.create(Api.class).getVersion(versionName)
                .compose(RxHelper.<VersionInfo>handleBeanData()).compose(RxHelper.<VersionInfo>handleSchedulers());
    }
}
