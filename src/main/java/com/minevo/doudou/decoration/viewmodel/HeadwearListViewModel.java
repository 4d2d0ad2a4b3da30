/*
 * Supplies the request behind a headwear list, either the current user's owned headwear or one
 * page of a store's headwear. The constructor sets pageSize to 12, which applies only to store
 * requests. The mine-only request sends no paging values. wearHeadwear is a separate action that
 * returns a Single for wearing an owned item.
 */
package com.minevo.doudou.decoration.viewmodel;

import com.minevo.doudou.databinding.RecyclerListModelBinding;
import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.utils.rx.LoadingTransformer;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.headwear.HeadwearModel;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;

import java.util.List;

public class HeadwearListViewModel extends BaseListViewModel<RecyclerListModelBinding, HeadWearInfo> {
    private String storeUid;
    private boolean mineOnly;

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    public void setMineOnly(boolean mineOnly) {
        this.mineOnly = mineOnly;
    }

    public HeadwearListViewModel(RecyclerListModelBinding binding) {
        super(binding);
        pageSize = 12;
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getSingle() {
        if (mineOnly) {
            // The current uid is passed as it is here, while the background list turns it into a
            // string first.
            return HeadwearModel.get().getHeadWearList(AuthModel.get().getCurrentUid());
        }
        // storeUid must be numeric when mineOnly is false, or Long.parseLong throws.
        return HeadwearModel.get().getStoreHeadWearList(Long.parseLong(storeUid), "" + page, "" + pageSize);
    }

    public Single<String> wearHeadwear(String decorationId) {
        return HeadwearModel.get().userMyHeadWear(decorationId).compose(new LoadingTransformer<>(true));
    }
}
