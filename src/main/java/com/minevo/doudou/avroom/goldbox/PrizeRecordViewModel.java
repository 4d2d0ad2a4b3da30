/*
 * Loads the current user's prize records in pages of 300. The record type chosen by the fragment
 * is passed along with the base class's page counter.
 */
package com.minevo.doudou.avroom.goldbox;

import com.minevo.doudou.databinding.RecyclerListBinding;
import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.box.BoxModel;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;

import io.reactivex.Single;

import java.util.List;

public class PrizeRecordViewModel extends BaseListViewModel<RecyclerListBinding, PrizeInfo> {
    private String type;

    public PrizeRecordViewModel(RecyclerListBinding binding, String type) {
        super(binding);
        this.type = type;
        pageSize = 300;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        // page comes from the base class. The uid is read at call time, not at construction.
        return BoxModel.get().getPrizeRecord(page, pageSize, type, SessionUtils.getUid());
    }
}
