/*
 * Declares the bill queries callers use, each returning an RxJava Single. In BillModel the current
 * uid is filled in internally, so no method here takes one.
 */
package com.minevo.xchat_android_core.bills;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bills.bean.GiveGoldBillItem;
import com.minevo.xchat_android_core.bills.bean.NobleBillListInfo;
import com.minevo.xchat_android_core.bills.result.ChargeResult;
import com.minevo.xchat_android_core.bills.result.ExpendResult;
import com.minevo.xchat_android_core.bills.result.IncomedResult;
import com.minevo.xchat_android_core.bills.result.RedBagResult;

import io.reactivex.Single;

import java.util.List;

public interface IBillModel extends IModel {

    /**
     * Unlike the other paged queries, this one takes no pageSize, only date and pageNo.
     */
    Single<NobleBillListInfo> loadNobleBillRecords(long date, int pageNo);

    /**
     * 获取赠送的金币列表
     *
     * @param pageSize   每一页面的长度
     * @param createTime 创建时间，用于分页查询
     * @param lastId     此分页的最后一条记录的id，用于分页查询
     */
    Single<List<GiveGoldBillItem>> getGiveGoldHistory(int pageSize, String createTime, String lastId);
    /**
     * pageSize 每一页的条数
     * pageNo 用于分页的页码
     * date 查询时间点
     * */

    Single<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long date);

    /**
     * Both red bag queries yield RedBagResult, which BillModel takes from the server response
     * without re-parsing.
     */
    Single<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long date);

    Single<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long date);

    Single<RedBagResult> getRedBagBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getChatBills(int pageNo, int pageSize, long date);

    Single<ChargeResult> getChargeBills(int pageNo, int pageSize, long date);
}
