/*
 * Keeps one cached Retrofit instance keyed by the base URL and rebuilds it when the URL changes.
 * The OkHttp client under it has 15-second timeouts, Gson conversion and RxJava2 call adapters. An
 * interceptor rewrites each outgoing request to append the shared query parameters. create is
 * synchronized, so concurrent callers never build two instances at once.
 */
package com.minevo.xchat_android_library.net.http;

import android.os.Build;

import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_library.utils.AppUtils;
import com.minevo.xchat_android_library.utils.ChannelUtils;
import com.minevo.xchat_android_library.utils.DeviceUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend's Retrofit APIs on UriProvider.JAVA_WEB_URL. Every request also carries the
 * common parameters: the signed-in user (pub_uid, pub_ticket) and the client (os, osVersion,
 * appVersion, channel, deviceId).
 */
public class HttpRequestBuilder {
    /**
     * The cached instance and the URL it was built for; create always replaces the two together.
     */
    private static Retrofit retrofit;
    private static String baseUrl;

    public static synchronized <T> T create(Class<T> api) {
        // Retrofit rejects a base URL without a trailing slash, so one is appended when missing;
        // for example "host/api" becomes "host/api/".
        String url = UriProvider.JAVA_WEB_URL.endsWith("/") ? UriProvider.JAVA_WEB_URL : UriProvider.JAVA_WEB_URL + "/";
        // The client is rebuilt when none exists or JAVA_WEB_URL has changed since the last build.
        // API objects created earlier keep using the old instance.
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(withCommonParams(chain.request())))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            baseUrl = url;
        }
        return retrofit.create(api);
    }

    /**
     * Only the URL query is changed, so POST bodies stay as they are. addQueryParameter appends,
     * so a parameter the request already has under the same name appears twice rather than being
     * replaced.
     */
    private static Request withCommonParams(Request request) {
        HttpUrl.Builder url = request.url().newBuilder()
                .addQueryParameter("pub_uid", String.valueOf(AuthModel.get().getCurrentUid()))
                .addQueryParameter("pub_ticket", AuthModel.get().getTicket())
                .addQueryParameter("os", "android")
                .addQueryParameter("osVersion", Build.VERSION.RELEASE)
                .addQueryParameter("appVersion", AppUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()))
                .addQueryParameter("channel", ChannelUtils.getChannel())
                .addQueryParameter("deviceId", DeviceUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext()));
        return request.newBuilder().url(url.build()).build();
    }
}
