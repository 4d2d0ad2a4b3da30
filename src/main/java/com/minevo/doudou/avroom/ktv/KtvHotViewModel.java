/*
 * Paged list model for hot songs; each load asks KtvModel.hotMusic using the inherited page and
 * pageSize fields.
 */
package com.minevo.doudou.avroom.ktv;

import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.databinding.TitleListBinding;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.ktv.KtvModel;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;

import io.reactivex.Single;

import java.util.List;

public class KtvHotViewModel extends BaseListViewModel<TitleListBinding, MusicInfo> {

    public KtvHotViewModel(TitleListBinding binding) {
        super(binding);
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> getSingle() {
        return KtvModel.get().hotMusic(page, pageSize);
    }
}
