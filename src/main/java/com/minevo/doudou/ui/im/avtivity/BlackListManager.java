/*
 * Keeps an in-memory list of black-listed accounts in step with the backend through the Retrofit
 * list, add and remove calls, each sent with AuthModel's current uid. Each call's map updates the
 * shared list and notifies NimUIKit's contact-changed observable only after the RxHelper steps
 * pass. An errored Single never reaches its map, so the list and the observers stay as they were.
 * The single instance loads once when created, if a uid is set.
 */
package com.minevo.doudou.ui.im.avtivity;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The current user's black list, kept by the backend and cached here; changes are announced to
 * the chat screens through the UI kit's contact observers.
 */
public class BlackListManager {

    /**
     * Retrofit endpoints: list sends query parameters, while add and remove send form fields
     * naming the target account.
     */
    interface Api {
        @GET("user/blacklist/list")
        Single<ServiceResult<List<String>>> list(@Query("uid") long uid, @Query("ticket") String ticket);

        @FormUrlEncoded
        @POST("user/blacklist/add")
        Single<ServiceResult<String>> add(@Field("targetUid") String targetUid, @Field("uid") long uid, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("user/blacklist/remove")
        Single<ServiceResult<String>> remove(@Field("targetUid") String targetUid, @Field("uid") long uid, @Field("ticket") String ticket);
    }

    /**
     * The instance is built when the class loads, so the constructor's first query runs on the
     * first access to BlackListManager.
     */
    private static final BlackListManager INSTANCE = new BlackListManager();
    private final Api api = HttpRequestBuilder.create(Api.class);
    /**
     * Every call shares this list, and getBlackListAccounts hands out this same object, so callers
     * also see later changes.
     */
    private final List<String> blackList = new ArrayList<>();

    private BlackListManager() {
        // The load is skipped when no uid is set, and then nothing is cached until
        // queryBlackListUsers is called. The empty callback discards both the result and any
        // error.
        if (AuthModel.get().getCurrentUid() != 0) queryBlackListUsers().subscribe((l, t) -> { });
    }

    public static BlackListManager getInstance() {
        return INSTANCE;
    }

    /** The cached accounts, as last loaded or changed. */
    public List<String> getBlackListAccounts() {
        return blackList;
    }

    public Single<Boolean> addToBlackList(String account) {
        return api.add(account, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers())
                .map(s -> {
                    // The contains check keeps an account from being listed twice when it is added
                    // again.
                    if (!blackList.contains(account)) blackList.add(account);
                    NimUIKit.getContactChangedObservable().notifyAddToBlackList(Collections.singletonList(account));
                    return true;
                });
    }

    public Single<Boolean> removeFromBlackList(String account) {
        return api.remove(account, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers())
                .map(s -> {
                    // account is a String, so this is remove(Object): it drops the first match and
                    // does nothing if the account is absent.
                    blackList.remove(account);
                    NimUIKit.getContactChangedObservable().notifyRemoveFromBlackList(Collections.singletonList(account));
                    return true;
                });
    }

    /** Reloads the list and answers the IM profiles of the accounts on it. */
    public Single<List<NimUserInfo>> queryBlackListUsers() {
        return api.list(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers())
                .map(accounts -> {
                    // The list is replaced rather than merged, so it holds exactly the accounts
                    // the server returned.
                    blackList.clear();
                    blackList.addAll(accounts);
                    NimUIKit.getContactChangedObservable().notifyAddToBlackList(new ArrayList<>(accounts));
                    List<NimUserInfo> users = new ArrayList<>();
                    for (String account : accounts) {
                        NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(account);
                        // A missing IM profile starts a fetch with no callback. Meanwhile a
                        // NimUserInfo holding only the account is added, so the result keeps one
                        // entry per account in server order.
                        if (info == null) NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
                        users.add(info != null ? info : new NimUserInfo(account, null, null, null));
                    }
                    return users;
                });
    }
}
