/*
 * Declares one Retrofit search endpoint and wraps it, so callers pass only the search key; the
 * current uid is added from AuthModel.
 */
package com.minevo.xchat_android_core.contacts;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Searches the current user's friends, follows and fans by nick or id number. */
public class ContactModel extends BaseModel {

    interface Api {
        @GET("fans/search")
        Single<ServiceResult<List<SearchRoomInfo>>> searchContacts(@Query("uid") long uid, @Query("key") String key);
    }

    private static final ContactModel INSTANCE = new ContactModel();
    /**
     * Built once through the shared builder; since the model is a singleton, the app uses a single
     * proxy for this endpoint.
     */
    private final Api api = HttpRequestBuilder.create(Api.class);

    public static ContactModel get() {
        return INSTANCE;
    }

    /**
     * Returns the raw envelope, so callers check isSuccess themselves; the results reuse the room
     * search bean.
     */
    public Single<ServiceResult<List<SearchRoomInfo>>> searchContacts(String key) {
        return api.searchContacts(AuthModel.get().getCurrentUid(), key).compose(RxHelper.handleSchedulers());
    }
}
