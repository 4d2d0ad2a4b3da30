/*
 * Plays local music as the mic accompaniment through RtcEngineManager, a singleton state machine
 * with stop, play and pause. The song list is read from MediaStore on the first play that is not a
 * resume, and then stays cached while current walks it round-robin. The state field mirrors what
 * the engine was told, so pause and stop ignore calls made in the wrong state. Volumes are handed
 * to the engine as fractions of 100.
 */
package com.minevo.xchat_android_core.player;

import android.database.Cursor;
import android.provider.MediaStore;

import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 麦上的背景音乐：本机的歌曲混进房间的语音频道播放。音量为 0-100，伴奏音量和自己说话的音量分开调。
 */
public class PlayerModel {
    public static final int STATE_STOP = 0, STATE_PLAY = 1, STATE_PAUSE = 2;
    private static final PlayerModel INSTANCE = new PlayerModel();

    private int state = STATE_STOP;
    private int volume = 50, recordingVolume = 100;
    private List<String> songs;
    private int current = -1;

    public static PlayerModel get() {
        return INSTANCE;
    }

    public int getState() {
        return state;
    }

    /** 当前歌曲名，没有在放时为 null */
    public String getCurrentName() {
        // A stopped player still keeps its current index, so the state check is what hides the
        // name. The text after the last slash is the file name.
        if (state == STATE_STOP || current < 0) return null;
        String path = songs.get(current);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 暂停中则继续，否则播放本机的下一首；本机没有歌时返回 false */
    public boolean play() {
        if (state == STATE_PAUSE) {
            RtcEngineManager.get().playOrPause();
            state = STATE_PLAY;
            return true;
        }
        if (songs == null) songs = localSongs();
        if (songs.isEmpty()) return false;
        // For example, with 3 songs and current 2 the next index is 0, and the first play moves
        // from -1 to 0.
        current = (current + 1) % songs.size();
        RtcEngineManager.get().startMv(songs.get(current));
        // Applied after startMv so that each new song plays at the level last set by seekVolume.
        RtcEngineManager.get().setAccompanyVoice(volume / 100.0);
        // If the engine did not start pushing, the state stays STOP and false is returned, even
        // though current has already advanced.
        state = RtcEngineManager.get().isPush() ? STATE_PLAY : STATE_STOP;
        return state == STATE_PLAY;
    }

    public void pause() {
        if (state != STATE_PLAY) return;
        RtcEngineManager.get().playOrPause();
        state = STATE_PAUSE;
    }

    public void stop() {
        if (state == STATE_STOP) return;
        RtcEngineManager.get().stopPush();
        state = STATE_STOP;
    }

    public int getCurrentVolume() {
        return volume;
    }

    public int getCurrentRecordingVolume() {
        return recordingVolume;
    }

    public void seekVolume(int volume) {
        this.volume = volume;
        // While stopped, only the stored value changes, and the next play applies it.
        if (state != STATE_STOP) RtcEngineManager.get().setAccompanyVoice(volume / 100.0);
    }

    public void seekRecordingVolume(int volume) {
        recordingVolume = volume;
        RtcEngineManager.get().setPersonVoice(volume / 100.0);
    }

    private static List<String> localSongs() {
        List<String> list = new ArrayList<>();
        try (Cursor c = BasicConfig.INSTANCE.getAppContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.IS_MUSIC + "!=0", null, null)) {
            while (c != null && c.moveToNext()) list.add(c.getString(0));
        } catch (SecurityException e) {
            // 没有读存储权限时当作没有歌
        }
        // The list is empty when the query is refused for lack of permission or when it returns no
        // cursor.
        return list;
    }
}
