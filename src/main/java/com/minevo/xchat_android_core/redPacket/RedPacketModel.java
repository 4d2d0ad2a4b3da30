/*
 * Exposes four red-packet server calls as Singles through a lazily created singleton. Every call
 * goes through bean, which unwraps the ServiceResult with RxHelper.handleBeanData and applies
 * RxHelper.handleSchedulers, so callers get either the payload or an error. The balance and
 * withdraw calls take the ticket from AuthModel; the two list calls send no credentials.
 */
package com.minevo.xchat_android_core.redPacket;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.minevo.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.minevo.xchat_android_core.redPacket.bean.WithdrawRedListInfo;
import com.minevo.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Invite rewards (red packets, in yuan) and withdrawing them.
 */
public class RedPacketModel extends BaseModel {

    interface Api {
        @GET("statpacket/get")
        Single<ServiceResult<RedPacketInfo>> info(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("redpacket/list")
        Single<ServiceResult<List<WithdrawRedListInfo>>> list();

        @GET("redpacket/drawlist")
        Single<ServiceResult<List<RedDrawListInfo>>> drawList();

        @POST("redpacket/withdraw")
        Single<ServiceResult<WithdrawRedSucceedInfo>> withdraw(@Query("uid") long uid, @Query("ticket") String ticket,
                                                               @Query("packetId") int packetId, @Query("paymentPwd") String paymentPwd);
    }

    private final Api api = HttpRequestBuilder.create(Api.class);

    private static final class Helper {
        static final RedPacketModel INSTANCE = new RedPacketModel();
    }

    public static RedPacketModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Shared tail of every call and the one place to change how replies are unwrapped and
     * scheduled; T is the ServiceResult payload type.
     */
    private static <T> Single<T> bean(Single<ServiceResult<T>> single) {
        return single.compose(RxHelper.<T>handleBeanData()).compose(RxHelper.<T>handleSchedulers());
    }

    /**
     * Balance of the logged-in user, requested with the current uid and ticket.
     */
    public Single<RedPacketInfo> getRedPacketInfo() {
        return bean(api.info(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket()));
    }

    public Single<List<WithdrawRedListInfo>> getRedList() {
        return bean(api.list());
    }

    /** The latest withdrawals by anyone, for the scrolling list. */
    public Single<List<RedDrawListInfo>> getRedDrawList() {
        return bean(api.drawList());
    }

    /**
     * Unlike getRedPacketInfo, the uid comes from the caller while the ticket is still the current
     * session's. packetId identifies an option such as WithdrawRedListInfo.packetId from
     * getRedList.
     */
    public Single<WithdrawRedSucceedInfo> getRedWithdraw(long uid, int packetId, String paymentPwd) {
        return bean(api.withdraw(uid, AuthModel.get().getTicket(), packetId, paymentPwd));
    }
}
