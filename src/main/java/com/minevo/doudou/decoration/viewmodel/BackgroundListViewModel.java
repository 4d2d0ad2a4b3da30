/*
 * Supplies the request behind a paged background list. When mineOnly is set it asks for the
 * current user's backgrounds by uid, with no paging. Otherwise it asks for one page of the store's
 * backgrounds, using the inherited page and pageSize. The branch is chosen each time getSingle
 * runs, so both setters must be called before the list loads.
 */
package com.minevo.doudou.decoration.viewmodel;

import com.minevo.doudou.databinding.RecyclerListModelBinding;
import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

import io.reactivex.Single;

import java.util.List;

public class BackgroundListViewModel extends BaseListViewModel<RecyclerListModelBinding, BgInfo> {
    private String storeUid;
    private boolean mineOnly;

    public void setMineOnly(boolean mineOnly) {
        this.mineOnly = mineOnly;
    }

    public void setStoreUid(String storeUid) {
        this.storeUid = storeUid;
    }

    public BackgroundListViewModel(RecyclerListModelBinding binding) {
        super(binding);
    }

    @Override
    public Single<ServiceResult<List<BgInfo>>> getSingle() {
        if (mineOnly) {
            return BackgroundModel.get().getBgListByUser("" + AuthModel.get().getCurrentUid());
        }
        // The store uid and both paging values go to the request as strings; the int page numbers
        // are turned into strings by concatenation.
        return BackgroundModel.get().getBgList(storeUid, "" + page, "" + pageSize);
    }
}
