/*
 * Confirmation dialog for adding one song to the room queue. Confirm first checks that KTV mode is
 * open and that the current user is on mic; then it calls KtvMusicManager.addMusic. On success it
 * dismisses and toasts. It then posts two KtvEvents with the song and sends a song-info chat room
 * message, which is also added to the local message list. A failed add shows the error's message
 * as a toast.
 */
package com.minevo.doudou.avroom.ktv;

import android.content.Context;
import android.view.View;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.goldbox.BaseBindingDialog;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.databinding.DialogKtvSelectSongBinding;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import com.minevo.xchat_android_core.room.ktv.event.KtvEvent;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.ToastUtils;

@FragmentLayout(value = R.layout.dialog_ktv_select_song)
public class KtvSelectSongDialog extends BaseBindingDialog<DialogKtvSelectSongBinding> implements View.OnClickListener {

    private MusicInfo musicInfo;

    public KtvSelectSongDialog(Context context, MusicInfo musicInfo) {
        super(context);
        this.musicInfo = musicInfo;
    }

    public static KtvSelectSongDialog newInstance(Context context, MusicInfo music) {
        return new KtvSelectSongDialog(context, music);
    }

    @Override
    protected void initViews() {
        binding.setMusicInfo(musicInfo);
        binding.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismissSafely();
                break;
            case R.id.tv_sure:
                // KTV mode is checked before mic status; either failure returns before any network
                // call and leaves the dialog open.
                if (!RtcEngineManager.get().isOpenKtv()){
                    ToastUtils.show("管理已经已经关闭KTV模式哦~~");
                    return;
                }
                if (!AvRoomDataManager.get().isOnMic(SessionUtils.getCurrentUid())) {
                    new CommonDialog(this.context).showOkDialog("提示", "只有麦上用户才可以点歌喔~~", false, null);
                    return;
                }
                KtvMusicManager.INSTANCE.addMusic(musicInfo).subscribe(
                        this::onAddSongSuccess,
                        KtvSelectSongDialog::showError
                );
                break;
        }
    }

    /**
     * The response body is not read; events with codes 10 and then 4 are posted, both carrying
     * this musicInfo.
     */
    private void onAddSongSuccess(String json) throws Exception {
        dismissSafely();
        ToastUtils.show("点歌成功~~");
        EventBus.getDefault().post(KtvEvent.newInstance(10, musicInfo));
        EventBus.getDefault().post(KtvEvent.newInstance(4, musicInfo));

        // Passes push status 271. This also stamps the current user onto musicInfo before sending.
        KtvHelper.sendMusicInfoMessage(271, musicInfo).subscribe(KtvSelectSongDialog::sendChatRoomMessage);
    }

    private static void sendChatRoomMessage(ChatRoomMessage message) throws Exception {
        IMNetEaseManager.get().addMessages(message);
    }

    /**
     * Shows the throwable's message text as it is.
     */
    private static void showError(Throwable throwable) throws Exception {
        ToastUtils.show(throwable.getMessage());
    }
}
