/*
 * Builds a web-page share for the sharing SDK and turns its callbacks into a Single. Each public
 * share method fills in title, text, image and link, mostly through page(), then calls share().
 * page() points at the configured web host and tags the link with the sharer's uid. shareVoice
 * chains reportShareVoiceData on success, which posts the count in the background and only logs
 * failures.
 */
package com.minevo.xchat_android_core.share;

import android.text.TextUtils;
import android.util.Log;

import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.web.bean.WebJsBeanInfo;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Shares a web page of a room, a voice post, a family or any page to a platform (WeChat, QQ, ...);
 * each Single gives the message to show. Voice post shares are counted on the server.
 */
public class ShareModel extends BaseModel {

    interface Api {
        @POST("works/share")
        Single<ServiceResult<String>> reportShare(@Query("uid") long uid, @Query("worksId") String worksId, @Query("shareType") String shareType, @Query("ticket") String ticket);
    }

    private static final ShareModel INSTANCE = new ShareModel();

    public static ShareModel get() {
        return INSTANCE;
    }

    private final Api api = HttpRequestBuilder.create(Api.class);

    /**
     * Takes the host from the cached init info, falls back to UriProvider.JAVA_WEB_URL when it is
     * empty, and strips one trailing slash. The paths passed in already hold a query, so the uid
     * is appended with "&". For example, a host ending in a slash with roomUid 7 and uid 9 gives
     * the host + "/pimento/modules/share/room.html?roomUid=7&shareUid=9".
     */
    private static String page(String path) {
        String host = InitialModel.get().getCacheInitInfo().getWebHostName();
        return (TextUtils.isEmpty(host) ? UriProvider.JAVA_WEB_URL : host).replaceAll("/$", "") + path
                + "&shareUid=" + AuthModel.get().getCurrentUid();
    }

    public Single<String> shareH5(WebJsBeanInfo.DataBean bean, Platform platform) {
        // The page's own show URL is used as is, without page(), so no shareUid is added.
        return share(platform, bean.getTitle(), bean.getDesc(), bean.getImgUrl(), bean.getShowUrl());
    }

    public Single<String> shareRoom(Platform platform, long roomUid, String title) {
        return share(platform, title, "快来房间一起玩吧~", null, page("/pimento/modules/share/room.html?roomUid=" + roomUid));
    }

    public Single<String> shareFamilyTeam(Platform platform, String familyId, String icon, String name) {
        return share(platform, name, "快来加入我的家族吧~", icon, page("/pimento/modules/share/family.html?familyId=" + familyId));
    }

    public Single<String> shareVoice(Platform platform, String worksId, String cover, String content) {
        // The report runs only after the platform confirms success; a cancel or an error skips it.
        return share(platform, "我给你分享了一段好声音", content, cover, page("/pimento/modules/share/voice.html?worksId=" + worksId))
                .doOnSuccess(s -> reportShareVoiceData(false, worksId, platform));
    }

    /** Counts a share of a voice post: in the app, or to the platform. */
    public void reportShareVoiceData(boolean inApp, String worksId, Platform platform) {
        // A null platform or an in-app share is counted as "app"; otherwise the platform's name is
        // the share type.
        api.reportShare(AuthModel.get().getCurrentUid(), worksId, inApp || platform == null ? "app" : platform.getName(), AuthModel.get().getTicket())
                .subscribeOn(Schedulers.io())
                .subscribe((r, e) -> {
                    // The result is dropped and an error is only logged, so a failed count never
                    // reaches the share's caller.
                    if (e != null) Log.e("ShareModel", "reportShare", e);
                });
    }

    private static Single<String> share(Platform platform, String title, String text, String imageUrl, String url) {
        // Fails at once when no platform is given, before any listener is set.
        if (platform == null) return Single.error(new Throwable("分享失败"));
        return Single.create(emitter -> {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setShareType(Platform.SHARE_WEBPAGE);
            params.setTitle(title);
            params.setText(text);
            params.setImageUrl(imageUrl);
            params.setUrl(url);
            params.setTitleUrl(url);
            // The listener is set before share() is called so no callback is missed; cancel and
            // error both end the Single with an error, told apart only by the message.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                    emitter.onSuccess("分享成功");
                }

                @Override
                public void onError(Platform p, int action, Throwable t) {
                    emitter.onError(new Throwable("分享失败"));
                }

                @Override
                public void onCancel(Platform p, int action) {
                    emitter.onError(new Throwable("取消分享"));
                }
            });
            platform.share(params);
        });
    }
}
