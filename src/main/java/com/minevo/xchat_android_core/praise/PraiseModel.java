/*
 * Follows or unfollows a user, and checks whether one user follows another, through two server
 * calls. praise updates the IM friend flag from the server's mutual-follow answer, reduces the
 * reply to its message, and posts a PraiseEvent for success or failure. isPraised unwraps the
 * boolean and posts an IsLikedEvent.
 */
package com.minevo.xchat_android_core.praise;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.praise.event.IsLikedEvent;
import com.minevo.xchat_android_core.praise.event.PraiseEvent;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Follow (praise) and unfollow. Results are also posted as PraiseEvent / IsLikedEvent for the
 * user card.
 */
public class PraiseModel extends BaseModel {

    interface Api {
        /** type 1 follows, 2 unfollows; data tells whether the two users now follow each other. */
        @FormUrlEncoded
        @POST("fans/like")
        Single<ServiceResult<Boolean>> praise(@Field("likedUid") long likedUid, @Field("type") int type, @Field("uid") long uid, @Field("ticket") String ticket);

        @GET("fans/islike")
        Single<ServiceResult<Boolean>> isPraised(@Query("uid") long uid, @Query("isLikeUid") long isLikeUid);
    }

    private static final PraiseModel INSTANCE = new PraiseModel();
    private final Api api = HttpRequestBuilder.create(Api.class);

    public static PraiseModel get() {
        return INSTANCE;
    }

    /** Success gives the server's message; friends (mutual follows) are updated first. */
    public Single<String> praise(long uid, boolean praise) {
        // The friend update reads the raw ServiceResult, so it must run before handleStringData
        // replaces the result with its message.
        return api.praise(uid, praise ? 1 : 2, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(r -> {
                    // A null data is passed to setFriend as false, the same as a server answer
                    // that the follow is not mutual.
                    if (r.isSuccess()) IMFriendModel.get().setFriend(String.valueOf(uid), Boolean.TRUE.equals(r.getData()));
                })
                .compose(RxHelper.handleStringData())
                .doOnSuccess(s -> EventBus.getDefault().post(new PraiseEvent().setPraise(praise)))
                .doOnError(e -> EventBus.getDefault().post(new PraiseEvent().setPraise(!praise).setError(e.getMessage())));
    }

    /**
     * uid is the user who asks and targetUid the user asked about. The event is posted only when
     * the call succeeds.
     */
    public Single<Boolean> isPraised(long uid, long targetUid) {
        return api.isPraised(uid, targetUid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(liked -> EventBus.getDefault().post(new IsLikedEvent(liked)));
    }
}
