/*
 * Client for the box-opening feature that reads rules, prize lists, key balance and event status,
 * buys keys and opens boxes through a Retrofit interface built in the private constructor. Each
 * public method returns an RxJava Single for the caller to subscribe to, and the user id, ticket
 * and room id are read when the method is called, not when the Single runs. Four calls unwrap the
 * ServiceResult with RxHelper.handleBeanData. openBox and buyKey map specific server codes to
 * typed errors, while getPrizeRecord and getPrizes hand the raw ServiceResult back to the caller.
 */
package com.minevo.xchat_android_core.room.box;

import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.box.bean.BoxCritActInfo;
import com.minevo.xchat_android_core.room.box.bean.BoxOpenStatusInfo;
import com.minevo.xchat_android_core.room.box.bean.ConfigImgUrl;
import com.minevo.xchat_android_core.room.box.bean.KeyInfo;
import com.minevo.xchat_android_core.room.box.bean.OpenBoxResult;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_core.utils.net.ServerException;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class BoxModel extends BaseModel {
    /**
     * Created once in the constructor, and since BoxModelHelper holds the only instance, every
     * call shares this proxy.
     */
    private Api api;

    private BoxModel() {
        api = HttpRequestBuilder.create(Api.class);
    }

    /**
     * The JVM creates the instance when BoxModelHelper is first accessed, so construction is lazy
     * and happens once even with concurrent callers.
     */
    public static BoxModel get() {
        return BoxModelHelper.instance;
    }

    /**
     * 获取规则
     */
    public Single<ConfigImgUrl> getRule() {
        return api.getRule()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 开宝箱
     *
     * @param keyNum      开宝箱数量
     * @param sendMessage true 开宝箱同时发送房间公屏消息，false 不发送
     */
    public Single<OpenBoxResult> openBox(int keyNum, boolean sendMessage, int boxType) {
        // A current room uid of 0 means no room, so null is passed and Retrofit leaves roomUid out
        // of the form body; any other value is boxed into the Long field.
        return api.openBox(keyNum, sendMessage, AuthModel.get().getCurrentUid(), UserUtils.getCurrentRoomUid() == 0 ? null : UserUtils.getCurrentRoomUid(), boxType, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .flatMap((ServiceResult<OpenBoxResult> result) -> {
                    // Only a success with non-null data is counted via StatUtil and emitted, while
                    // a success with null data falls through to the error branches below.
                    if (result.isSuccess() && result.getData() != null) {
                        StatUtil.onEvent("open_box", "宝箱_开宝箱成功");
                        return Single.just(result.getData());
                    }
                    // Code 2103 becomes BalanceNotEnoughExeption and 10000 becomes
                    // ServerException, so subscribers can tell low balance from too few keys by
                    // exception type; any other code fails with a plain Throwable carrying
                    // RxHelper's message for the result.
                    if (result.getCode() == 2103) {
                        return Single.error((Throwable) new BalanceNotEnoughExeption("余额不足"));
                    } else if (result.getCode() == 10000) {
                        return Single.error((Throwable) new ServerException("钥匙不足"));
                    }

                    return Single.error((Throwable) new Throwable(RxHelper.getValidMessage(result)));
                });
    }

    /**
     * 获取开宝箱流水
     */
    public Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(int page, int pageSize, String sortType, long uid) {
        // Returns the raw ServiceResult, so the caller must check success and read the list
        // itself, and sortType is passed unchanged.
        return api.getPrizeRecord(page, pageSize, sortType, uid)
                .compose(RxHelper.handleSchedulers());
    }


    /**
     * 购买宝箱钥匙
     */
    public Single<KeyInfo> buyKey(int keyNum) {
        return api.buyKey(keyNum, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<KeyInfo>, SingleSource<KeyInfo>>() {
                    @Override
                    public SingleSource<KeyInfo> apply(ServiceResult<KeyInfo> result) throws Exception {
                        // Uses the same success rule as openBox, but only code 2103 gets a typed
                        // error here; every other failure becomes a plain Throwable.
                        if (result.isSuccess() && result.getData() != null) {
                            return Single.just(result.getData());
                        }
                        if (result.getCode() == 2103) {
                            return Single.error(new BalanceNotEnoughExeption("余额不足"));
                        }

                        return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }


    /**
     * 获取用户钥匙信息
     */
    public Single<KeyInfo> getKeyInfo(int boxType) {
        // RxHelper.handleBeanData turns the ServiceResult into the bare KeyInfo, so any failure
        // handling comes from that helper rather than from code mapping here.
        return api.getKeyInfo(AuthModel.get().getCurrentUid(), boxType)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    public Single<ServiceResult<List<PrizeInfo>>> getPrizes(int boxType) {
        // With no current room the prize list is requested with roomUid 0, and the raw
        // ServiceResult is returned unchecked.
        long currentRoomId = AvRoomDataManager.get().mCurrentRoomInfo == null
                ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        return api.getPrizes(currentRoomId, boxType)
                .compose(RxHelper.handleSchedulers());
    }


    /**
     * 获取宝箱暴击活动信息
     */
    public Single<BoxCritActInfo> getBoxCritActInfo() {
        return api.getBoxCritActInfo()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * 获取宝箱开关信息
     */
    public Single<BoxOpenStatusInfo> getBoxOpenStatusInfo() {
        return api.getBoxOpenStatusInfo()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * POST methods send form-encoded fields, while GET methods send query parameters, and each
     * call returns the server's ServiceResult wrapper.
     */
    private interface Api {

        @GET("box/configimgurl")
        Single<ServiceResult<ConfigImgUrl>> getRule();

        @FormUrlEncoded
        @POST("box/drawV3")
        Single<ServiceResult<OpenBoxResult>> openBox(@Field("keyNum") int keyNum, @Field("sendMessage") boolean sendMessage,
                @Field("uid") long uid, @Field("roomUid") Long roomUid, @Field("boxType") int boxType,
                @Field("ticket") String ticket);

        @GET("box/drawrecord")
        Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(@Query("page") int page, @Query("pageSize") int pageSize,
                @Query("sortType") String sortType, @Query("uid") long uid);

        @GET("box/prizesV2")
        Single<ServiceResult<List<PrizeInfo>>> getPrizes(
                @Query("roomUid") long roomUid, @Query("boxType") int boxType);

        @FormUrlEncoded
        @POST("box/buykey")
        Single<ServiceResult<KeyInfo>> buyKey(@Field("keyNum") int keyNum, @Field("uid") long uid);

        @GET("box/userkey")
        Single<ServiceResult<KeyInfo>> getKeyInfo(@Query("uid") long userId, @Query("boxType") int boxType);

        @GET("box/crit/act")
        Single<ServiceResult<BoxCritActInfo>> getBoxCritActInfo();

        @FormUrlEncoded
        @POST("box/crit/act/pushmsg")
        Single<Object> testBoxPushMsg(@Field("roomUid") String roomuid, @Field("msgType") String msgType);

        @GET("box/open/status")
        Single<ServiceResult<BoxOpenStatusInfo>> getBoxOpenStatusInfo();
    }

    private static class BoxModelHelper {
        private static BoxModel instance = new BoxModel();
    }
}
