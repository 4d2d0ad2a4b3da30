/*
 * Binds each row of a KTV song queue. Which buttons a row shows depends on its position in the
 * list and the viewer's role in the room.
 */
package com.minevo.doudou.avroom.ktv;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.bindadapter.BindingViewHolder;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;

public class KtvSongListAdapter extends BaseAdapter {


    public KtvSongListAdapter(int layoutResId, int bindingVariable, @Nullable int[] changingVariables) {
        super(layoutResId, bindingVariable, changingVariables);
    }

    @Override
    protected void convert(BaseViewHolder helper, @Nullable Object item) {
        // Both convert overloads cast the item to MusicInfo and route to bindSongItem, so any
        // other item type fails with a ClassCastException.
        bindSongItem((BindingViewHolder) helper, (MusicInfo) item);

    }

    @Override
    protected void convert(BindingViewHolder helper, @Nullable Object data) {

        bindSongItem(helper, (MusicInfo) data);
    }

    protected void bindSongItem(BindingViewHolder helper, MusicInfo item) {
        // The base binding runs first so that the visibility and colour settings below override
        // it.
        super.convert(helper, item);

        // position 0 is the song currently being sung
        int position = helper.getLayoutPosition();
        // Room owners and admins get the same management rights.
        boolean isCaptain = AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin();

        // The top button appears only from row 2 onward; rows 0 and 1 never show it.
        helper.setVisible(R.id.stv_top, position != 0 && position != 1 && isCaptain);
        // For example, an ordinary member sees delete only on songs whose uid matches their own.
        helper.setVisible(R.id.stv_delete, position != 0 && (isCaptain || SessionUtils.getCurrentUid() == item.getUid()));
        helper.setTextColor(R.id.tv_song_name, position == 0 ? 0xFFFF4362 : 0xFF333333);
        helper.setVisible(R.id.tv_singing, position == 0);
    }
}
