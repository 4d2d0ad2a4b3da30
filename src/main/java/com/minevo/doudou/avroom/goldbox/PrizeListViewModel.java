/*
 * Supplies the list loader for one box's prize list. The base list view model calls getSingle to
 * fetch the prizes for the boxId given at construction.
 */
package com.minevo.doudou.avroom.goldbox;

import com.minevo.doudou.databinding.RecyclerRefreshBaseBinding;
import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.box.BoxModel;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;

import io.reactivex.Single;

import java.util.List;

public class PrizeListViewModel extends BaseListViewModel<RecyclerRefreshBaseBinding, PrizeInfo> {
    private int boxId;

    public PrizeListViewModel(RecyclerRefreshBaseBinding binding, int boxId) {
        super(binding);
        this.boxId = boxId;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        return BoxModel.get().getPrizes(boxId);
    }
}
