/*
 * Declares the Retrofit call that answers an approval request from a system message, posting the
 * ticket, decision, user id and extra params as form fields.
 */
package com.minevo.xchat_android_core.msg.sys;

import com.minevo.xchat_android_core.bean.response.ServiceResult;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.FieldMap;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** System messages that ask for an approval (e.g. a request to join a family). */
public class ErbanSysMsgModel {

    /**
     * Each extra params entry is sent as its own form field beside ticketId, servantId and uid,
     * and the reply wraps ApproveMsgInfo in ServiceResult.
     */
    public interface Api {
        /** servantId 1 approves the request ticketId, 2 refuses it. */
        @FormUrlEncoded
        @POST("sysmsg/approve")
        Single<ServiceResult<ApproveMsgInfo>> requestUrl(@Field("ticketId") String ticketId, @Field("servantId") int servantId,
                                                         @Field("uid") String uid, @FieldMap Map<String, String> params);
    }
}
