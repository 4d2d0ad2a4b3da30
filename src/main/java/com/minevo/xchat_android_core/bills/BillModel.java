package com.minevo.xchat_android_core.bills;

import com.google.gson.Gson;
import com.google.gson.j;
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
import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

/**
 * Bill queries for the logged-in user. The uid is read from AuthModel each time a request is
 * built, so results follow whichever account is signed in at that moment.
 */
public class BillModel extends BaseModel implements IBillModel {

    /**
     * One Api per model. Because get() always returns the same instance, all bill calls share it.
     */
    private final Api api = HttpRequestBuilder.create(Api.class);

    /**
     * INSTANCE is built when Helper is first loaded, which happens on the first get() call.
     */
    public static BillModel get() {
        return Helper.INSTANCE;
    }

    public y<NobleBillListInfo> loadNobleBillRecords(long uid, long date, int pageNo) {
        return loadNobleBillRecords(uid, date, pageNo);
    }

    @Override
    public y<NobleBillListInfo> loadNobleBillRecords(long date, int pageNo) {
        // The uid always comes from the current account. handleBeanData unwraps the ServiceResult,
        // so subscribers receive NobleBillListInfo directly.
        return api.loadNobleBillRecords(AuthModel.get().getCurrentUid(), date, pageNo)
                .b(io.reactivex.e.a.b()).c(io.reactivex.e.a.b()).a(RxHelper.handleBeanData()).a(AndroidSchedulers.mainThread());
    }

    @Override
    public y<List<GiveGoldBillItem>> getGiveGoldHistory(int pageSize, String createTime, String lastId) {
        // Cursor paging: the createTime and lastId of the previous page's last item select the
        // next page, not a page number.
        return api.getGiveGoldHistory(pageSize, createTime, lastId)
            .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData());
    }

    @Override
    public y<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long date) {
        // Type 2 selects the record kind for this method. The bill methods use types 1 to 5, one
        // each. Every value is sent as a string, e.g. pageNo 3 and pageSize 20 become "3" and
        // "20".
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid())
                , String.valueOf(pageNo)
                , String.valueOf(pageSize)
                , String.valueOf(date)
                , String.valueOf(2)).a((Function) ((Function<ServiceResult, y>) result->{
            // The data arrives only as an untyped Gson j. The whole result is written back to JSON
            // and parsed again into IncomedResult to get typed fields.
            String json = new Gson().toJson(result);
            y<IncomedResult> just = y.a((IncomedResult) new Gson().fromJson(json, IncomedResult.class));
            return just;
        })).b(io.reactivex.e.a.b()).a(AndroidSchedulers.mainThread());
    }

    @Override
    public y<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long date) {
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid())
                , String.valueOf(pageNo)
                , String.valueOf(pageSize)
                , String.valueOf(date)
                , String.valueOf(1)).a((Function) ((Function<ServiceResult, y>) result->{
            // Type 1 uses the same JSON round trip, parsed into ExpendResult.
            String json = new Gson().toJson(result);
            y<ExpendResult> just = y.a((ExpendResult) new Gson().fromJson(json, ExpendResult.class));
            return just;
        })).b(io.reactivex.e.a.b()).a(AndroidSchedulers.mainThread());
    }

    @Override
    public y<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long date) {
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid())
                , String.valueOf(pageNo)
                , String.valueOf(pageSize)
                , String.valueOf(date)
                , String.valueOf(5)).a((Function) ((Function<ServiceResult, y>) result->{
            // Type 5 is parsed into IncomedResult, the same shape as the gift income list.
            String json = new Gson().toJson(result);
            y<IncomedResult> just = y.a((IncomedResult) new Gson().fromJson(json, IncomedResult.class));
            return just;
        })).b(io.reactivex.e.a.b()).a(AndroidSchedulers.mainThread());
    }

    @Override
    public y<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long data) {
        // Unlike the getBillRecord calls, this has no handleBeanData step. The server's result is
        // passed through as sent, so failure checks fall to the caller.
        return api.getWithdrawRedBills(String.valueOf(AuthModel.get().getCurrentUid())
                ,String.valueOf(pageNo)
                ,String.valueOf(pageSize)
                , String.valueOf(data)).b(io.reactivex.e.a.b()).a(AndroidSchedulers.mainThread());
    }

    @Override
    public y<IncomedResult> getChatBills(int pageNo, int pageSize, long date) {
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid())
                , String.valueOf(pageNo)
                , String.valueOf(pageSize)
                , String.valueOf(date)
                , String.valueOf(3)).a((Function) ((Function<ServiceResult, y>) result->{
            // Type 3 is parsed into IncomedResult.
            String json = new Gson().toJson(result);
            y<IncomedResult> just = y.a((IncomedResult) new Gson().fromJson(json, IncomedResult.class));
            return just;
        })).b(io.reactivex.e.a.b()).a(AndroidSchedulers.mainThread());
    }

    @Override
    public y<ChargeResult> getChargeBills(int pageNo, int pageSize, long date) {
        return api.getBillRecord(String.valueOf(AuthModel.get().getCurrentUid())
                , String.valueOf(pageNo)
                , String.valueOf(pageSize)
                , String.valueOf(date)
                , String.valueOf(4)).a((Function) ((Function<ServiceResult, y>) result->{
            // Type 4 is parsed into ChargeResult.
            String json = new Gson().toJson(result);
            y<ChargeResult> just = y.a((ChargeResult) new Gson().fromJson(json, ChargeResult.class));
            return just;
        })).b(io.reactivex.e.a.b()).a(AndroidSchedulers.mainThread());
    }

    @Override
    public y<RedBagResult> getRedBagBills(int pageNo, int pageSize, long date) {
        // Red packet records come from their own endpoint. Like getWithdrawRedBills, they reach
        // the caller unwrapped.
        return api.getPacketRecord(String.valueOf(AuthModel.get().getCurrentUid())
                ,String.valueOf(pageNo)
                ,String.valueOf(pageSize)
                ,String.valueOf(date)).b(io.reactivex.e.a.b()).a(AndroidSchedulers.mainThread());
    }

    interface Api {

        @f(a = "noble/record/get")
        y<ServiceResult<NobleBillListInfo>> loadNobleBillRecords(@t(a = "uid") long uid, @t(a = "date") long date, @t(a = "pageNo") int pageNo);

        /**
         * One endpoint serves all these bill lists. The type parameter selects which list, and
         * every query value is a string.
         */
        @f(a = "/billrecord/get")
        y<ServiceResult<j>> getBillRecord(@t(a = "uid") String uid,
                                          @t(a = "pageNo") String pageNo,
                                          @t(a = "pageSize") String pageSize,
                                          @t(a = "date") String date,
                                          @t(a = "type") String type);

        /**
         * 获取赠送的金币列表
         *
         * @param pageSize   每一页面的长度
         * @param createTime 创建时间，用于分页查询
         * @param lastId     此分页的最后一条记录的id，用于分页查询
         */
        @f(a = "/user/gold/give/history")
        y<ServiceResult<List<GiveGoldBillItem>>> getGiveGoldHistory(@t(a = "pageSize") int pageSize,
                                                                    @t(a = "createTime") String createTime,
                                                                    @t(a = "lastId") String lastId);

        @f(a = "/packetrecord/get")
        y<RedBagResult> getPacketRecord(@t(a = "uid") String uid,
                                        @t(a = "pageNo") String pageNo,
                                        @t(a = "pageSize") String pageSize,
                                        @t(a = "date") String date);

        @f(a = "/packetrecord/deposit")
        y<RedBagResult> getWithdrawRedBills(@t(a = "uid") String uid,
                                            @t(a = "pageNo") String pageNo,
                                            @t(a = "pageSize") String pageSize,
                                            @t(a = "date") String date);
    }

    private static final class Helper {
        public static final BillModel INSTANCE = new BillModel();
    }
}
