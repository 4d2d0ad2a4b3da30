/*
 * Wraps the backend's team endpoints in one Retrofit interface and turns each call into an RxJava
 * Single. Every public method fills in the ticket from AuthModel at the moment it is called. It
 * then passes the raw ServiceResult through bean, which yields the result's data, or through done,
 * which yields a String; both then apply RxHelper's scheduler transformer. Instances hold no
 * state, so callers create one per use. clearChatHistory is the one call that goes to the NIM SDK
 * instead of the backend.
 */
package com.minevo.doudou.team.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.team.bean.RespTeamMemberInfo;
import com.minevo.xchat_android_core.team.bean.TeamInfo;
import com.minevo.xchat_android_core.team.bean.TeamMemberInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The family group chats on the backend: id is the backend's team id, tid the IM team's. Every
 * request acts as the current user (its ticket); the backend checks the user's role.
 */
public class TeamInfoLoader {

    /**
     * Paths are relative and resolve against the base URL of the Retrofit instance that
     * HttpRequestBuilder builds. POSTs are form-encoded, GETs send query parameters, and the
     * ticket is always the last parameter.
     */
    interface Api {
        @FormUrlEncoded
        @POST("team/create")
        Single<ServiceResult<String>> create(@Field("familyId") String familyId, @Field("uid") String uid, @Field("icon") String icon,
                                             @Field("name") String name, @Field("verify") boolean verify, @Field("members") String members, @Field("ticket") String ticket);

        @GET("team/get")
        Single<ServiceResult<TeamInfo>> get(@Query("tid") String tid, @Query("ticket") String ticket);

        @FormUrlEncoded
        @POST("team/prompt")
        Single<ServiceResult<String>> prompt(@Field("id") String id, @Field("uid") String uid, @Field("promt") boolean promt, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("team/verify")
        Single<ServiceResult<TeamInfo>> verify(@Field("id") String id, @Field("verify") boolean verify, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("team/icon")
        Single<ServiceResult<TeamInfo>> icon(@Field("id") String id, @Field("icon") String icon, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("team/name")
        Single<ServiceResult<TeamInfo>> name(@Field("id") String id, @Field("name") String name, @Field("ticket") String ticket);

        /**
         * pageNum goes out as a String and pageSize as an int; getMemberList always passes 20.
         */
        @GET("team/members")
        Single<ServiceResult<RespTeamMemberInfo>> members(@Query("id") String id, @Query("pageNum") String pageNum, @Query("pageSize") int pageSize, @Query("ticket") String ticket);

        /**
         * Unlike members, search sends no page size, only the page number.
         */
        @GET("team/members/search")
        Single<ServiceResult<List<TeamMemberInfo>>> search(@Query("id") String id, @Query("key") String key, @Query("pageNum") int pageNum, @Query("ticket") String ticket);

        @FormUrlEncoded
        @POST("team/members/add")
        Single<ServiceResult<String>> add(@Field("id") String id, @Field("uids") String uids, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("team/members/remove")
        Single<ServiceResult<String>> remove(@Field("id") String id, @Field("targetUid") String targetUid, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("team/manager")
        Single<ServiceResult<String>> manager(@Field("id") String id, @Field("targetUid") String targetUid, @Field("manager") boolean manager, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("team/disable")
        Single<ServiceResult<String>> disable(@Field("id") String id, @Field("targetUid") String targetUid, @Field("disable") boolean disable, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("team/dismiss")
        Single<ServiceResult<String>> dismiss(@Field("id") String id, @Field("uid") long uid, @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("team/quit")
        Single<ServiceResult<String>> quit(@Field("id") String id, @Field("ticket") String ticket);

        /** This week's spending in the team: total and records [{nick, amount, desc, time}]. */
        @GET("team/bill")
        Single<ServiceResult<JsonObject>> bill(@Query("id") String id, @Query("ticket") String ticket);
    }

    /**
     * Created once when the class loads and shared by every TeamInfoLoader instance.
     */
    private static final Api API = HttpRequestBuilder.create(Api.class);

    /**
     * Read on each call rather than cached, so requests built after a re-login carry the new
     * ticket. A Single built earlier keeps the ticket it was built with, because the value is
     * bound when the API method runs, not at subscription.
     */
    private static String ticket() {
        return AuthModel.get().getTicket();
    }

    /**
     * Used where the caller needs the payload (TeamInfo, member page, member list, bill JSON).
     * RxHelper.handleBeanData maps the ServiceResult to its data before RxHelper.handleSchedulers
     * is composed on.
     */
    private static <T> Single<T> bean(Single<ServiceResult<T>> single) {
        return single.compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    /**
     * Used where only success matters. Whatever T the endpoint declares, the caller gets the
     * String that RxHelper.handleStringData produces, so create, prompt, member changes, dismiss
     * and quit share one result type.
     */
    private static <T> Single<String> done(Single<ServiceResult<T>> single) {
        return single.compose(RxHelper.handleStringData()).compose(RxHelper.handleSchedulers());
    }

    /**
     * The uids are joined with commas into one form field: {7, 9} becomes "7,9", and an empty
     * array becomes an empty string. familyId and uid are sent as given; only the ticket comes
     * from AuthModel.
     */
    public Single<String> createTeam(String familyId, String uid, String icon, String name, boolean verify, String[] uids) {
        return done(API.create(familyId, uid, icon, name, verify, TextUtils.join(",", uids), ticket()));
    }

    /**
     * Looked up by tid, the IM team id, while every other backend call takes id, the backend's own
     * team id.
     */
    public Single<TeamInfo> loadTeamInfo(String tid) {
        return bean(API.get(tid, ticket()));
    }

    public Single<String> setTeamPrompt(String id, String uid, boolean promt) {
        return done(API.prompt(id, uid, promt, ticket()));
    }

    public Single<TeamInfo> setJoinVerify(String id, boolean verify) {
        return bean(API.verify(id, verify, ticket()));
    }

    public Single<TeamInfo> updateTeamIcon(String id, String icon) {
        return bean(API.icon(id, icon, ticket()));
    }

    public Single<TeamInfo> updateTeamName(String id, String name) {
        return bean(API.name(id, name, ticket()));
    }

    /**
     * Pages hold 20 members, and pageNum is passed through as a string without being parsed.
     */
    public Single<RespTeamMemberInfo> getMemberList(String id, String pageNum) {
        return bean(API.members(id, pageNum, 20, ticket()));
    }

    public Single<List<TeamMemberInfo>> searchMember(String id, String key, int pageNum) {
        return bean(API.search(id, key, pageNum, ticket()));
    }

    public Single<String> addMembers(String id, String[] uids) {
        return done(API.add(id, TextUtils.join(",", uids), ticket()));
    }

    public Single<String> removeMember(String id, String uid) {
        return done(API.remove(id, uid, ticket()));
    }

    public Single<String> setManager(String id, String uid, boolean manager) {
        return done(API.manager(id, uid, manager, ticket()));
    }

    public Single<String> setMemberDisable(String id, String uid, boolean disable) {
        return done(API.disable(id, uid, disable, ticket()));
    }

    /**
     * The only call that takes uid as a long; it is sent as the uid field next to the team id.
     */
    public Single<String> deleteTeam(String id, long uid) {
        return done(API.dismiss(id, uid, ticket()));
    }

    public Single<String> quitTeam(String id) {
        return done(API.quit(id, ticket()));
    }

    public Single<JsonObject> loadWeeklyBill(String id) {
        return bean(API.bill(id, ticket()));
    }

    /** Clears this device's history of the team chat. */
    public void clearChatHistory(String tid) {
        // Works on the tid with the Team session type and returns nothing; no backend request is
        // made.
        NIMClient.getService(MsgService.class).clearChattingHistory(tid, SessionTypeEnum.Team);
    }
}
