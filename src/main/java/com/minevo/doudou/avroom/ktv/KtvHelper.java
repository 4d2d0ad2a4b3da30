/*
 * Static helpers for the KTV screens. One builds a full-size empty-state view whose hint and icon
 * depend on a type code and on network availability. The other builds a chat room custom message
 * carrying song info, stamped with the current user, and returns the pending send.
 */
package com.minevo.doudou.avroom.ktv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.im.custom.bean.MusicInfoAttachment;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import com.minevo.xchat_android_library.utils.NetworkUtils;

import io.reactivex.Single;

public class KtvHelper {

    /**
     * Types 1 to 5 each pick a hint and drawable. Any other value keeps the empty hint and a
     * resource id of 0. With no network, type 1 is used whatever was passed.
     */
    public static View createEmptyView(Context context, int type){
        // without network the "no network" state is shown regardless of the requested type
        if (!NetworkUtils.isNetworkAvailable(context)){
            type = 1;
        }
        String hint = "";
        int iconRes = 0;
        switch (type){
            case 1:
                hint = "断网了,慌的一比";
                iconRes = R.drawable.empty_ktv_no_net;
                break;
            case 2:
                hint = "无点唱歌曲";
                iconRes = R.drawable.empty_ktv_no_song;
                break;
            case 3:
                hint = "暂无房间开唱";
                iconRes = R.drawable.empty_ktv_no_room;
                break;
            case 4:
                hint = "暂无数据";
                iconRes = R.drawable.content_empty;
                break;
            case 5:
                hint = "无搜索结果";
                iconRes = R.drawable.empty_ktv_no_data;
                break;
        }

        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_ktv_empty, null);
        // -1 is MATCH_PARENT for both sizes; this is set because inflating with a null parent
        // leaves the view without layout params.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        ((TextView)emptyView.findViewById(R.id.tv_hint)).setText(hint);
        ((ImageView)emptyView.findViewById(R.id.iv_status)).setImageResource(iconRes);

        return emptyView;
    }

    /**
     * The passed MusicInfo is changed in place: its operation nick and uid are overwritten with
     * the current user's. A null music sends the attachment with no song info.
     */
    public static Single<ChatRoomMessage> sendMusicInfoMessage(int pushStatus, MusicInfo music){
        MusicInfoAttachment attachment = new MusicInfoAttachment(27, pushStatus);
        if (music != null){
            music.setOperationNick(SessionUtils.getCurrentUser().getNick());
            music.setOperationUid(SessionUtils.getCurrentUid());
            attachment.setMusicInfo(music);
        }
        // The room id is made a string by concatenating it with an empty string.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(SessionUtils.getRoomId() + "", attachment);

        // KtvSelectSongDialog subscribes to this result and adds the emitted message to the local
        // message list.
        return IMNetEaseManager.get().sendChatRoomMessage(message, false);
    }

}
