/*
 * Loads the song list chosen in the current room, keyed by the room owner's uid. It passes the
 * full room data to KtvMusicManager, publishes the count, and rewraps the list as a paged result.
 */
package com.minevo.doudou.avroom.ktv;

import android.databinding.ObservableInt;

import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.databinding.KtvListBinding;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.ktv.KtvModel;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import com.minevo.xchat_android_core.room.ktv.bean.RoomMusicInfo;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

public class KtvRoomMusicViewModel extends BaseListViewModel<KtvListBinding, MusicInfo> {

    /**
     * Observable count of chosen songs; updated on every load.
     */
    public ObservableInt selectedCount = new ObservableInt(0);

    public KtvRoomMusicViewModel(KtvListBinding binding) {
        super(binding);
        // Raised to 50; getSingle does not use page or pageSize.
        this.pageSize = 50;
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> getSingle() {
        return KtvModel.get().getRoomMusic(SessionUtils.getRoomUid()).flatMap(this::handleRoomMusic);
    }

    private SingleSource<ServiceResult<List<MusicInfo>>> handleRoomMusic(ServiceResult<RoomMusicInfo> response) throws Exception {
        // Stores the whole RoomMusicInfo before extracting the list, so KtvMusicManager sees the
        // same response.
        KtvMusicManager.INSTANCE.setData(response.getData());
        List<MusicInfo> musicList = response.getData().getUserChooseMusicVos();
        selectedCount.set(musicList.size());
        // The code and message are copied from the room response, so callers see the original
        // status with only the data narrowed to the list.
        return Single.just(new ServiceResult().setCode(response.getCode()).setMessage(response.getMessage()).setData(musicList));
    }
}
