/*
 * Fetches the logged-in user's bill records from the server as RxJava Singles, through one shared
 * instance. Each public method builds a request on the Retrofit Api interface, mostly adding the
 * uid from AuthModel, runs it on the io scheduler and delivers the result on the Android main
 * thread. The noble and gold give queries unwrap their ServiceResult with RxHelper.handleBeanData.
 * Five queries share the billrecord endpoint, differ only by a type code, and are re-parsed with
 * Gson into a result class per kind. The two red bag queries return the server's RedBagResult as
 * it is.
 */
package com.minevo.xchat_android_core.bills;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.bills.bean.GiveGoldBillItem;
import com.minevo.xchat_android_core.bills.bean.NobleBillListInfo;
import com.minevo.xchat_android_core.bills.result.ChargeResult;
import com.minevo.xchat_android_core.bills.result.ExpendResult;
import com.minevo.xchat_android_core.bills.result.IncomedResult;
import com.minevo.xchat_android_core.bills.result.RedBagResult;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class BillModel extends BaseModel implements IBillModel {

    private final Api api = HttpRequestBuilder.create(Api.class);

    public static BillModel get() {
        return Helper.INSTANCE;
    }

    public Single<NobleBillListInfo> loadNobleBillRecords(long uid, long date, int pageNo) {
        // Delegates to the overload below, so the request always carries the uid that AuthModel
        // reports.
        return loadNobleBillRecords(date, pageNo);
    }

    @Override
    public Single<NobleBillListInfo> loadNobleBillRecords(long date, int pageNo) {
        // Both the request and its disposal run on io. handleBeanData turns the ServiceResult into
        // its NobleBillListInfo payload. observeOn comes last, so the subscriber is called on the
        // main thread.
        return api.loadNobleBillRecords(AuthModel.get().getCurrentUid(), date, pageNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(RxHelper.handleBeanData()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<GiveGoldBillItem>> getGiveGoldHistory(int pageSize, String createTime, String lastId) {
        // No uid is sent with this request. handleSchedulers sets the threads before
        // handleBeanData unwraps the item list.
        return api.getGiveGoldHistory(pageSize, createTime, lastId)
            .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long date) {
        // Every argument is sent as a string; for example, pageNo 3 and pageSize 20 become "3" and
        // "20". Type "2" is what sets this query apart from the other getBillRecord callers. The
        // raw Function casts let flatMap take the untyped ServiceResult. handleBeanData is not
        // applied, so the whole parsed IncomedResult reaches the caller.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid())
                , String.valueOf(pageNo)
                , String.valueOf(pageSize)
                , String.valueOf(date)
                , String.valueOf(2)).flatMap((Function) ((Function<ServiceResult, Single>) result->{
            // The data arrives only as an untyped Gson JsonElement. The whole result is written back to JSON
            // and parsed again into IncomedResult to get typed fields.
            String json = new Gson().toJson(result);
            // If the JSON does not fit IncomedResult, Gson throws here, and flatMap hands that
            // throw to the subscriber as onError.
            Single<IncomedResult> just = Single.just((IncomedResult) new Gson().fromJson(json, IncomedResult.class));
            return just;
        })).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long date) {
        // Works the same way as getGiftIncomeBills, but with type "1" and parsed into
        // ExpendResult.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid())
                , String.valueOf(pageNo)
                , String.valueOf(pageSize)
                , String.valueOf(date)
                , String.valueOf(1)).flatMap((Function) ((Function<ServiceResult, Single>) result->{
            String json = new Gson().toJson(result);
            Single<ExpendResult> just = Single.just((ExpendResult) new Gson().fromJson(json, ExpendResult.class));
            return just;
        })).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long date) {
        // Uses type "5" and parses into IncomedResult, the same class as the gift income and chat
        // queries.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid())
                , String.valueOf(pageNo)
                , String.valueOf(pageSize)
                , String.valueOf(date)
                , String.valueOf(5)).flatMap((Function) ((Function<ServiceResult, Single>) result->{
            String json = new Gson().toJson(result);
            Single<IncomedResult> just = Single.just((IncomedResult) new Gson().fromJson(json, IncomedResult.class));
            return just;
        })).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long data) {
        // The deposit endpoint's Api method already returns RedBagResult, so there is no Gson
        // round-trip and no handleBeanData step.
        return api.getWithdrawRedBills(String.valueOf(AuthModel.get().getCurrentUid())
                ,String.valueOf(pageNo)
                ,String.valueOf(pageSize)
                , String.valueOf(data)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<IncomedResult> getChatBills(int pageNo, int pageSize, long date) {
        // Uses type "3" and parses into IncomedResult.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid())
                , String.valueOf(pageNo)
                , String.valueOf(pageSize)
                , String.valueOf(date)
                , String.valueOf(3)).flatMap((Function) ((Function<ServiceResult, Single>) result->{
            String json = new Gson().toJson(result);
            Single<IncomedResult> just = Single.just((IncomedResult) new Gson().fromJson(json, IncomedResult.class));
            return just;
        })).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ChargeResult> getChargeBills(int pageNo, int pageSize, long date) {
        // Uses type "4" and parses into ChargeResult.
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid())
                , String.valueOf(pageNo)
                , String.valueOf(pageSize)
                , String.valueOf(date)
                , String.valueOf(4)).flatMap((Function) ((Function<ServiceResult, Single>) result->{
            String json = new Gson().toJson(result);
            Single<ChargeResult> just = Single.just((ChargeResult) new Gson().fromJson(json, ChargeResult.class));
            return just;
        })).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<RedBagResult> getRedBagBills(int pageNo, int pageSize, long date) {
        // Works like getWithdrawRedBills, but on the packetrecord get endpoint.
        return api.getPacketRecord(String.valueOf(AuthModel.get().getCurrentUid())
                ,String.valueOf(pageNo)
                ,String.valueOf(pageSize)
                ,String.valueOf(date)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    interface Api {

        /**
         * This path has no leading slash, so Retrofit resolves it against the base URL's path. The
         * slash-led paths below resolve from the host root, so they share a prefix only when the
         * base URL has no path.
         */
        @GET(value = "noble/record/get")
        Single<ServiceResult<NobleBillListInfo>> loadNobleBillRecords(@Query(value = "uid") long uid, @Query(value = "date") long date, @Query(value = "pageNo") int pageNo);

        /**
         * The payload stays a JsonElement so one method can serve all five type codes. BillModel
         * re-parses each into its own result class.
         */
        @GET(value = "/billrecord/get")
        Single<ServiceResult<JsonElement>> getBillRecord(@Query(value = "uid") String uid,
                                          @Query(value = "pageNo") String pageNo,
                                          @Query(value = "pageSize") String pageSize,
                                          @Query(value = "date") String date,
                                          @Query(value = "type") String type);

        /**
         * 获取赠送的金币列表
         *
         * @param pageSize   每一页面的长度
         * @param createTime 创建时间，用于分页查询
         * @param lastId     此分页的最后一条记录的id，用于分页查询
         */
        @GET(value = "/user/gold/give/history")
        Single<ServiceResult<List<GiveGoldBillItem>>> getGiveGoldHistory(@Query(value = "pageSize") int pageSize,
                                                                    @Query(value = "createTime") String createTime,
                                                                    @Query(value = "lastId") String lastId);

        /**
         * Gson maps the whole response body onto RedBagResult, with no ServiceResult wrapper.
         */
        @GET(value = "/packetrecord/get")
        Single<RedBagResult> getPacketRecord(@Query(value = "uid") String uid,
                                        @Query(value = "pageNo") String pageNo,
                                        @Query(value = "pageSize") String pageSize,
                                        @Query(value = "date") String date);

        @GET(value = "/packetrecord/deposit")
        Single<RedBagResult> getWithdrawRedBills(@Query(value = "uid") String uid,
                                            @Query(value = "pageNo") String pageNo,
                                            @Query(value = "pageSize") String pageSize,
                                            @Query(value = "date") String date);
    }

    /**
     * With this holder, the JVM creates INSTANCE once, on the first get() call, and class
     * initialisation makes that thread-safe.
     */
    private static final class Helper {
        public static final BillModel INSTANCE = new BillModel();
    }
}
