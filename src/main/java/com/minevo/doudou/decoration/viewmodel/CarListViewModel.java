/*
 * Supplies the request behind a paged list of a store's cars, using the inherited page and
 * pageSize. There is no mine-only mode, so setStoreUid must be given a value before the list
 * loads.
 */
package com.minevo.doudou.decoration.viewmodel;

import com.minevo.doudou.databinding.RecyclerListModelBinding;
import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.Single;

import java.util.List;

public class CarListViewModel extends BaseListViewModel<RecyclerListModelBinding, CarInfo> {
    private String storeUid;

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    public CarListViewModel(RecyclerListModelBinding binding) {
        super(binding);
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getSingle() {
        // Long.parseLong throws NumberFormatException when storeUid is null or not numeric, so the
        // store id must be a numeric string.
        return CarModel.get().getStoreCars(Long.parseLong(storeUid), String.valueOf(page), String.valueOf(pageSize));
    }

}
