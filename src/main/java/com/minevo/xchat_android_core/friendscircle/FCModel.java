/*
 * Wraps the friend circle's HTTP endpoints as RxJava Singles. Api declares each Retrofit endpoint,
 * and one proxy, made with the singleton, serves all of them. Each public method gathers its
 * arguments, calls the endpoint and pipes the envelope through bean(), for object or list data, or
 * through string(), for plain-string answers. Both helpers also apply the RxHelper schedulers. The
 * current uid and ticket are read from AuthModel when a method is called, not when its Single is
 * subscribed. A Single built before a login or logout therefore keeps the old session.
 */
package com.minevo.xchat_android_core.friendscircle;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.friendscircle.bean.FCAttentionUserInfo;
import com.minevo.xchat_android_core.friendscircle.bean.MsgListInfo;
import com.minevo.xchat_android_core.friendscircle.bean.UserInfoWorksListInfo;
import com.minevo.xchat_android_core.friendscircle.bean.WorksTotalInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The friend circle (萌圈): voice works, their comments and likes, background music, and the
 * recommended users to follow. Every call carries the current user's uid and ticket.
 */
public class FCModel extends BaseModel {

    interface Api {
        @GET("works/random")
        Single<ServiceResult<WorksInfo>> worksRandom(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("works/get")
        Single<ServiceResult<WorksInfo>> worksGet(@Query("worksId") String worksId, @Query("uid") long uid, @Query("ticket") String ticket);

        /**
         * page and pageSize are passed through unchanged, so which number the first page has is
         * decided by the server.
         */
        @GET("works/follows")
        Single<ServiceResult<List<WorksInfo>>> worksFollows(@Query("uid") long uid, @Query("ticket") String ticket, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("works/check")
        Single<ServiceResult<String>> worksCheck(@Query("uid") long uid, @Query("ticket") String ticket);

        /**
         * Every field of a new works goes in the query, the text content and comma-separated
         * aitUids included. Retrofit sends the two booleans as true or false.
         */
        @POST("works/save")
        Single<ServiceResult<String>> worksSave(@Query("uid") long uid, @Query("ticket") String ticket, @Query("cover") String cover,
                                                @Query("url") String url, @Query("duration") int duration, @Query("aitUids") String aitUids,
                                                @Query("commentable") boolean commentable, @Query("bgmName") String bgmName,
                                                @Query("bgmUrl") String bgmUrl, @Query("content") String content, @Query("shareable") boolean shareable);

        @POST("works/like")
        Single<ServiceResult<String>> worksLike(@Query("uid") long uid, @Query("ticket") String ticket, @Query("worksId") String worksId);

        /**
         * This endpoint carries a uid but, unlike the other POST endpoints here, no ticket.
         */
        @POST("works/play")
        Single<ServiceResult<String>> worksPlay(@Query("uid") long uid, @Query("worksId") String worksId);

        @POST("works/delete")
        Single<ServiceResult<String>> deleteWork(@Query("uid") long uid, @Query("ticket") String ticket, @Query("worksId") String worksId);

        /**
         * uid, targetUid and ticket all come from the caller, and reset is passed through
         * unchanged.
         */
        @GET("works/list")
        Single<ServiceResult<List<UserInfoWorksListInfo>>> worksList(@Query("uid") long uid, @Query("targetUid") long targetUid, @Query("page") int page,
                                                                    @Query("pageSize") int pageSize, @Query("ticket") String ticket, @Query("reset") boolean reset);

        @GET("works/total")
        Single<ServiceResult<WorksTotalInfo>> worksTotal(@Query("uid") long uid, @Query("ticket") String ticket, @Query("targetUid") long targetUid);

        /**
         * This endpoint sends uid, type and paging, but no ticket.
         */
        @GET("works/msg/list")
        Single<ServiceResult<List<MsgListInfo>>> msgList(@Query("uid") long uid, @Query("type") int type, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("works/comment/list")
        Single<ServiceResult<List<CommentInfo>>> commentList(@Query("uid") long uid, @Query("worksId") String worksId, @Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * Only the works id goes out, with no uid or ticket.
         */
        @GET("works/comment/barrage")
        Single<ServiceResult<List<CommentInfo>>> barrage(@Query("worksId") String worksId);

        @GET("works/comment/replies")
        Single<ServiceResult<List<CommentInfo>>> replies(@Query("uid") long uid, @Query("commentId") String commentId, @Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * The answer is the saved comment as a CommentInfo, not a plain string like the other
         * write calls.
         */
        @POST("works/comment/save")
        Single<ServiceResult<CommentInfo>> saveComment(@Query("uid") long uid, @Query("ticket") String ticket, @Query("worksId") String worksId,
                                                       @Query("commentId") String commentId, @Query("content") String content,
                                                       @Query("aitUids") String aitUids, @Query("type") int type, @Query("targetUid") long targetUid);

        @POST("works/comment/delete")
        Single<ServiceResult<String>> delComment(@Query("uid") long uid, @Query("ticket") String ticket, @Query("commentId") String commentId);

        @POST("works/comment/like")
        Single<ServiceResult<String>> likeComment(@Query("uid") long uid, @Query("ticket") String ticket, @Query("commentId") String commentId);

        /**
         * Neither bgm endpoint sends a uid or a ticket.
         */
        @GET("works/bgm/group")
        Single<ServiceResult<List<GroupBgm>>> groupBgm();

        @GET("works/bgm/list")
        Single<ServiceResult<List<FCBgmInfo>>> bgmList(@Query("catalogId") String catalogId, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("works/recommend/user")
        Single<ServiceResult<List<FCAttentionUserInfo>>> recommendUser(@Query("uid") long uid, @Query("size") int size);

        @POST("works/follow/batch")
        Single<ServiceResult<String>> batchFollow(@Query("uid") long uid, @Query("ticket") String ticket, @Query("uids") String uids);
    }

    /**
     * Created along with the FCModel and shared by all of its calls, unlike FindModel, which
     * builds a proxy on every request.
     */
    private final Api api = HttpRequestBuilder.create(Api.class);

    /**
     * In the holder idiom, INSTANCE and its Api proxy are made on the first get(), once, by the
     * class loader.
     */
    private static final class Helper {
        static final FCModel INSTANCE = new FCModel();
    }

    public static FCModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Read anew on every call, so each request uses whichever user is signed in at the moment the
     * method runs.
     */
    private static long uid() {
        return AuthModel.get().getCurrentUid();
    }

    /**
     * Read at the same moment as uid(): when the public method builds its Single.
     */
    private static String ticket() {
        return AuthModel.get().getTicket();
    }

    /**
     * Serves endpoints whose data is an object or a list. handleBeanData turns the envelope into
     * its data, and then handleSchedulers sets the threads, so a single generic helper serves
     * every T.
     */
    private static <T> Single<T> bean(Single<ServiceResult<T>> single) {
        return single.compose(RxHelper.<T>handleBeanData()).compose(RxHelper.<T>handleSchedulers());
    }

    /**
     * Serves endpoints whose answer is a string. It unwraps with handleStringData instead of
     * handleBeanData and otherwise runs the same chain as bean().
     */
    private static Single<String> string(Single<ServiceResult<String>> single) {
        return single.compose(RxHelper.<String>handleStringData()).compose(RxHelper.<String>handleSchedulers());
    }

    public Single<WorksInfo> worksRandom() {
        return bean(api.worksRandom(uid(), ticket()));
    }

    public Single<WorksInfo> worksGet(String worksId) {
        return bean(api.worksGet(worksId, uid(), ticket()));
    }

    /**
     * page and pageSize go to the server unchanged, after the current uid and ticket.
     */
    public Single<List<WorksInfo>> getWorksFollows(int page, int pageSize) {
        return bean(api.worksFollows(uid(), ticket(), page, pageSize));
    }

    /**
     * Succeeds when the user may publish; otherwise fails with the server's reason.
     */
    public Single<String> worksCheck() {
        return string(api.worksCheck(uid(), ticket()));
    }

    /**
     * @param duration in seconds; aitUids the mentioned users, comma-separated
     */
    public Single<String> worksSave(String cover, String url, int duration, String aitUids, boolean commentable,
                                    String bgmName, String bgmUrl, String content, boolean shareable) {
        // The current uid and ticket are put first, and the nine arguments follow in the order Api
        // declares them. If either signature changes, the order must be kept in step.
        return string(api.worksSave(uid(), ticket(), cover, url, duration, aitUids, commentable, bgmName, bgmUrl, content, shareable));
    }

    /**
     * Toggles the current user's like of the works.
     */
    public Single<String> worksLike(String worksId) {
        return string(api.worksLike(uid(), ticket(), worksId));
    }

    public Single<String> worksPlay(String worksId) {
        // Sends the current uid but no ticket.
        return string(api.worksPlay(uid(), worksId));
    }

    /**
     * Uses the uid and ticket it is given instead of AuthModel's, so the caller decides which
     * session makes the request.
     */
    public Single<String> deleteWork(String worksId, long uid, String ticket) {
        return string(api.deleteWork(uid, ticket, worksId));
    }

    /**
     * Every value comes from the caller. The arguments are rearranged into the Api's order, which
     * puts page and pageSize before ticket.
     */
    public Single<List<UserInfoWorksListInfo>> getWorksList(long uid, long targetUid, int page, int pageSize, String ticket, boolean reset) {
        return bean(api.worksList(uid, targetUid, page, pageSize, ticket, reset));
    }

    public Single<WorksTotalInfo> getWorksTotalInfo(long uid, String ticket, long targetUid) {
        return bean(api.worksTotal(uid, ticket, targetUid));
    }

    /**
     * @param type 1 likes, 2 mentions, 3 comments
     */
    public Single<List<MsgListInfo>> getMsgList(long uid, int type, int page, int pageSize) {
        // uid comes from the caller, and no ticket is sent.
        return bean(api.msgList(uid, type, page, pageSize));
    }

    public Single<List<CommentInfo>> getCommentList(String worksId, int page, int pageSize) {
        // Sends the current uid with the paging but no ticket.
        return bean(api.commentList(uid(), worksId, page, pageSize));
    }

    public Single<List<CommentInfo>> getBarrage(String worksId) {
        // Only the works id goes out, so this call does not depend on who is signed in.
        return bean(api.barrage(worksId));
    }

    public Single<List<CommentInfo>> getReplyList(String commentId, int page, int pageSize) {
        return bean(api.replies(uid(), commentId, page, pageSize));
    }

    /**
     * @param commentId the comment replied to, null for a comment on the works
     * @param type      1 on the works, 2 on a comment, 3 on a reply
     */
    public Single<CommentInfo> saveComment(String worksId, String commentId, String content, String aitUids, int type, long targetUid) {
        // For a comment on the works itself, commentId is null, and Retrofit leaves a null @Query
        // value out of the URL. targetUid is sent for every type.
        return bean(api.saveComment(uid(), ticket(), worksId, commentId, content, aitUids, type, targetUid));
    }

    public Single<String> delComment(long uid, String commentId) {
        // uid comes from the caller, but the ticket is always the current user's.
        return string(api.delComment(uid, ticket(), commentId));
    }

    public Single<String> likeComment(String commentId) {
        return string(api.likeComment(uid(), ticket(), commentId));
    }

    public Single<List<GroupBgm>> getGroupBgmList() {
        // Sent with no uid or ticket, like getBgmList.
        return bean(api.groupBgm());
    }

    public Single<List<FCBgmInfo>> getBgmList(String catalogId, int page, int pageSize) {
        return bean(api.bgmList(catalogId, page, pageSize));
    }

    public Single<List<FCAttentionUserInfo>> getRecommentUser(int size) {
        // size is passed through, with the current uid and no ticket.
        return bean(api.recommendUser(uid(), size));
    }

    /**
     * Follows every uid of the comma-separated list; answers the list back.
     */
    public Single<String> batchFollow(String uids) {
        // The String answer goes through bean(), so it is unwrapped by handleBeanData rather than
        // by handleStringData as in string().
        return bean(api.batchFollow(uid(), ticket(), uids));
    }
}
