/*
 * Fetches start-up settings per call, keeps the latest result in memory and, when asked, writes it
 * as Gson JSON to the preferences under init_info. Readers go through getCacheInitInfo, which
 * falls back to the stored copy and then to an empty InitInfo, so callers never get null.
 */
package com.minevo.xchat_android_core.initial;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.initial.bean.InitInfo;
import com.minevo.xchat_android_core.utils.SharedPreferenceUtils;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.Single;
import retrofit2.http.GET;

/**
 * The start-up settings from the server (splash, box, public hall, web host, rates, ...), kept in
 * memory and, for the next start, in the preferences.
 */
public class InitialModel extends BaseModel {
    private static final String KEY_INIT_INFO = "init_info";

    interface Api {
        @GET("client/init")
        Single<ServiceResult<InitInfo>> init();
    }

    private static final InitialModel INSTANCE = new InitialModel();

    public static InitialModel get() {
        return INSTANCE;
    }

    private final Api api = HttpRequestBuilder.create(Api.class);
    private InitInfo cacheInitInfo;

    /** Fetches the settings; persist also keeps them for the next start (its splash). */
    public Single<InitInfo> init(boolean persist) {
        return api.init().compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers())
                .doOnSuccess(info -> {
                    cacheInitInfo = info;
                    // The memory copy is always updated; the stored copy only when persist is
                    // true, so a later start reads whatever was last persisted.
                    if (persist) SharedPreferenceUtils.put(KEY_INIT_INFO, new Gson().toJson(info));
                });
    }

    /** This start's settings, else the last start's, else empty ones. */
    public InitInfo getCacheInitInfo() {
        // A null result from readLocal is not cached, so each call re-reads the preferences until
        // some settings exist.
        if (cacheInitInfo == null) cacheInitInfo = readLocal();
        return cacheInitInfo != null ? cacheInitInfo : new InitInfo();
    }

    /** The splash of the settings kept by the last start, or null. */
    public SplashComponent getLocalSplashVo() {
        // Reads the stored copy directly, bypassing cacheInitInfo.
        InitInfo local = readLocal();
        return local == null ? null : local.getSplashVo();
    }

    public String getPublicChatHallUid() {
        return getCacheInitInfo().getPublicChatRoomUid();
    }

    private static InitInfo readLocal() {
        String json = (String) SharedPreferenceUtils.get(KEY_INIT_INFO, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, InitInfo.class);
    }
}
