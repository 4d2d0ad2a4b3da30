/*
 * Keeps the signed-in user's family in memory and wraps the family endpoints. The cached family is
 * loaded by syncMyFamilyFromServer, which runs at construction when a uid is set, on each
 * LoginEvent, on each FamilyMineEvent, and after quitting. Each successful sync posts
 * FamilyUpdateEvent on the library bus, and logout drops the cache. The other methods are
 * stateless requests that add the uid and ticket from AuthModel.
 */
package com.minevo.xchat_android_core.family.model;

import com.google.gson.JsonObject;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.auth.event.LogoutEvent;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.family.bean.FamilyInfo;
import com.minevo.xchat_android_core.family.bean.FamilyMemberInfo;
import com.minevo.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.minevo.xchat_android_core.family.event.FamilyMineEvent;
import com.minevo.xchat_android_core.family.event.FamilyUpdateEvent;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Families: the current user's own family (synced at login and when a system message says it
 * changed, announced as FamilyUpdateEvent), any family's details, rankings, members and currency.
 */
public class FamilyModel extends BaseModel {

    interface Api {
        @GET("family/mine")
        Single<ServiceResult<FamilyInfo>> getMyFamily(@Query("uid") long uid);

        @GET("family/get")
        Single<ServiceResult<FamilyInfo>> getFamily(@Query("familyId") String familyId, @Query("uid") long uid);

        /** type 1: by member count, 2: newest first. */
        @GET("family/rank")
        Single<ServiceResult<RespFamilyRankList>> getRankList(@Query("type") int type, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

        /**
         * A null key is left out of the URL by Retrofit, so the server gets no filter.
         */
        @GET("family/members")
        Single<ServiceResult<List<FamilyMemberInfo>>> getMembers(@Query("familyId") String familyId, @Query("key") String key, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("family/apply")
        Single<ServiceResult<String>> apply(@Field("familyId") String familyId, @Field("uid") long uid, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("family/quit")
        Single<ServiceResult<String>> quit(@Field("familyId") String familyId, @Field("uid") long uid, @Field("ticket") String ticket);

        /** The user's family currency: balance and records [{desc, amount, time}]. */
        @GET("family/money")
        Single<ServiceResult<JsonObject>> getMoney(@Query("uid") long uid, @Query("ticket") String ticket);
    }

    private static final FamilyModel INSTANCE = new FamilyModel();
    private final Api api = HttpRequestBuilder.create(Api.class);
    /**
     * Written only by a successful sync and by onLogout; null means either no family or not yet
     * loaded.
     */
    private FamilyInfo myFamily;

    private FamilyModel() {
        // Registers for onLogin and onLogout on the greenrobot bus; it is never unregistered here,
        // so it listens for the app's lifetime.
        EventBus.getDefault().register(this);
        // Each FamilyMineEvent triggers a fresh sync; the familyId and type it carries are not
        // read.
        com.minevo.xchat_android_library.bus.EventBus.get().toObservable(FamilyMineEvent.class)
                .subscribe(e -> syncMyFamilyFromServer().subscribe((ok, t) -> { }));
        // A uid of 0 skips the start-up sync, leaving onLogin to do it later. Sync errors are
        // dropped by the empty callback, both here and in onLogin.
        if (AuthModel.get().getCurrentUid() != 0) syncMyFamilyFromServer().subscribe((ok, t) -> { });
    }

    public static FamilyModel Instance() {
        return INSTANCE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // Runs on the main thread; a failure is ignored, and the old cache stays.
        syncMyFamilyFromServer().subscribe((ok, t) -> { });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Clears the cache only; no FamilyUpdateEvent is posted for this change.
        myFamily = null;
    }

    /** The family the current user is in, or null. */
    public FamilyInfo getMyFamily() {
        return myFamily;
    }

    /** Reloads the user's family; emits whether the user has one. */
    public Single<Boolean> syncMyFamilyFromServer() {
        // The map step runs after handleSchedulers, so the cache write and the event post happen
        // wherever that transformer delivers. A failed envelope throws with
        // RxHelper.getValidMessage and leaves myFamily unchanged. A successful reply with null
        // data clears the cache, still posts FamilyUpdateEvent, and emits false.
        return api.getMyFamily(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .map(r -> {
                    if (!r.isSuccess()) throw new Exception(RxHelper.getValidMessage(r));
                    myFamily = r.getData();
                    com.minevo.xchat_android_library.bus.EventBus.get().post(new FamilyUpdateEvent());
                    return myFamily != null;
                });
    }

    public Single<FamilyInfo> loadFamilySimpleInfo(String familyId) {
        // Looks up any family by id and sends the viewer's uid along; handleBeanData yields the
        // FamilyInfo itself.
        return api.getFamily(familyId, AuthModel.get().getCurrentUid()).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    public Single<RespFamilyRankList> loadFamilyRankingList(int type, String pageNum, String pageSize) {
        // Leaves the cached family untouched; callers read the families through getFamilys.
        return api.getRankList(type, pageNum, pageSize).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    /** Members of a family, those whose nick or uid contains key when key is given. */
    public Single<List<FamilyMemberInfo>> loadMembers(String familyId, String key, int pageNum) {
        // The page size is fixed at 20 whatever the caller wants, and pageNum goes through
        // unchanged.
        return api.getMembers(familyId, key, pageNum, 20).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    /** Asks to join a family: success gives the server's message. */
    public Single<String> applyJoin(String familyId) {
        return api.apply(familyId, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers());
    }

    public Single<String> quitFamily(String familyId) {
        // After a successful quit, the cache is resynced before the quit message is emitted, so
        // getMyFamily is already updated when the subscriber runs. A failed resync fails the
        // returned Single.
        return api.quit(familyId, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers())
                .flatMap(s -> syncMyFamilyFromServer().map(has -> s));
    }

    public Single<JsonObject> loadMyMoney() {
        // Returns the raw JsonObject payload and leaves the balance and record parsing to the
        // caller.
        return api.getMoney(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }
}
