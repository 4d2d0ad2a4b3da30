/*
 * Wraps one Agora RtcEngine, which is created on the first join and reused after that. Joining
 * reads the current room and the user's seat from AvRoomDataManager. Engine callbacks report back:
 * a successful join calls IMNetEaseManager.joinAvRoom, volume reports become a speaking-seats room
 * event, and a song that ends or a remote video that arrives is posted on the EventBus. Every
 * setter stores its value first and touches the engine only if the engine exists, so settings made
 * before a join are applied when join runs.
 */
package com.minevo.xchat_android_core.manager;

import android.util.Log;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.ktv.event.KtvEvent;
import com.minevo.xchat_android_core.room.ktv.event.RemoteVideoEvent;
import com.minevo.xchat_android_core.utils.StringUtils;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The room's voice channel over the Agora engine: the channel of the current room (joined with the
 * user's uid), the role (1 speaks from a seat, 2 listens), mic and speaker mutes, the KTV song
 * mixed into the channel, and who speaks (room event 13 with their seats).
 */
public class RtcEngineManager {
    private static final String TAG = "RtcEngineManager";
    private static final String APP_ID = "YOUR_AGORA_APP_ID";
    private static final RtcEngineManager INSTANCE = new RtcEngineManager();

    private RtcEngine engine;
    /**
     * Public flags read by the room UI; leaveChannel resets them.
     */
    public boolean isMute, isRemoteMute, isAudienceRole = true;
    /**
     * push means this device mixes a song into the channel; live means a song is on, whether sung
     * here or received from a remote singer.
     */
    private boolean openKtv, push, live, paused, finished, accompany;
    /** Room sound is held back while the friend circle plays, unless the room screen is open. */
    private boolean openAVRoom, openFCWorks, showFC;
    private int remoteUid;
    private double accompanyVoice = 1, personVoice = 1;

    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            IMNetEaseManager.get().joinAvRoom();
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            List<Integer> positions = new ArrayList<>();
            for (AudioVolumeInfo s : speakers) {
                // Agora reports the local speaker as uid 0, so that uid is mapped to the current
                // user's uid.
                long uid = s.uid == 0 ? AuthModel.get().getCurrentUid() : s.uid;
                // Speakers who are not on a seat are skipped.
                if (AvRoomDataManager.get().isOnMic(uid)) positions.add(AvRoomDataManager.get().getMicPosition(uid));
            }
            // No event is posted when no seated user spoke in the interval.
            if (!positions.isEmpty()) IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(13).setMicPositionList(positions));
        }

        @Override
        public void onAudioMixingFinished() {
            // Marks the song as ended, so isPlaying turns false and getPlayPos reports 1.
            finished = true;
            EventBus.get().post(KtvEvent.newInstance(12, null));
        }

        /** Agora's callback when a singer's MV reaches this device. */
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            // The remote singer's uid is kept, so the video view can be bound to it later.
            remoteUid = uid;
            live = true;
            EventBus.get().post(new RemoteVideoEvent(uid));
        }
    };

    public static RtcEngineManager get() {
        return INSTANCE;
    }

    /** Joins the current room's channel in its audio quality (2 high). */
    public void startRtcEngine(long uid) {
        // Does nothing until a room is set.
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        if (room == null) return;
        if (room.getAudioQuality() == 2) reJoinHighQualityChannel(room.getRoomId(), uid, true);
        else reJoinChannel(room.getRoomId(), uid);
    }

    public void reJoinChannel(long roomId, long uid) {
        join(roomId, uid, 0);
    }

    /** Agora's music profiles: 5 high quality stereo, 4 mono. */
    public void reJoinHighQualityChannel(long roomId, long uid, boolean stereo) {
        join(roomId, uid, stereo ? 5 : 4);
    }

    private void join(long roomId, long uid, int audioProfile) {
        try {
            // Created once. If creation throws, the join is abandoned and engine stays null, so
            // later setters keep skipping the engine.
            if (engine == null) engine = RtcEngine.create(BasicConfig.INSTANCE.getAppContext(), APP_ID, handler);
        } catch (Exception e) {
            Log.e(TAG, "create", e);
            return;
        }
        // Live-broadcasting profile, under which the client role set below decides who may speak.
        engine.setChannelProfile(1);
        engine.setAudioProfile(audioProfile, 1);
        // Volume reports arrive every 600 ms and feed onAudioVolumeIndication.
        engine.enableAudioVolumeIndication(600, 3);
        // The role follows the seat: a seated user joins as a speaker, and anyone else joins as a
        // listener.
        setRole(AvRoomDataManager.get().isOwnerOnMic() ? 1 : 2);
        // The stored mute choices are reapplied before joining, so a rejoin keeps the user's
        // settings.
        engine.muteLocalAudioStream(isMute);
        applyRemoteMute();
        // The room id becomes the channel name; Agora takes an int uid, so the long uid is cast.
        engine.joinChannel(null, String.valueOf(roomId), null, (int) uid);
    }

    /** Leaves the channel and drops the song, keeping the user's settings for a rejoin. */
    public void resetChannel() {
        // The song is stopped first, so mixing does not carry into the next join.
        stopPush();
        if (engine != null) engine.leaveChannel();
    }

    /** Leaves the room's channel for good. */
    public void leaveChannel() {
        resetChannel();
        // Unlike resetChannel, this also clears the user's mute, KTV and video state.
        isMute = isRemoteMute = openKtv = live = false;
        isAudienceRole = true;
        remoteUid = 0;
    }

    public void setRole(int role) {
        isAudienceRole = role == 2;
        if (engine != null) engine.setClientRole(role);
    }

    public void setMute(boolean mute) {
        isMute = mute;
        if (engine != null) engine.muteLocalAudioStream(mute);
    }

    public void setRemoteMute(boolean mute) {
        isRemoteMute = mute;
        applyRemoteMute();
    }

    public void setRemoteMute(ChatRoomMember member, boolean mute) {
        if (engine != null && member != null) engine.muteRemoteAudioStream((int) StringUtils.toLong(member.getAccount()), mute);
    }

    private void applyRemoteMute() {
        // && binds before ||. The channel is muted when the user asked, or when the room screen is
        // closed while the friend circle is shown or open. For example, openAVRoom false with
        // showFC true mutes, and openAVRoom true does not.
        if (engine != null) engine.muteAllRemoteAudioStreams(isRemoteMute || !openAVRoom && (showFC || openFCWorks));
    }

    public void setOpenAVRoomActivity(boolean open) {
        openAVRoom = open;
        applyRemoteMute();
    }

    public void setOpenFCWorksActivity(boolean open) {
        openFCWorks = open;
        applyRemoteMute();
    }

    public void setShowFC(boolean shown) {
        showFC = shown;
        applyRemoteMute();
    }

    public boolean isOpenKtv() {
        return openKtv;
    }

    public void openKtvModel() {
        openKtv = true;
    }

    public void closeKtvModel() {
        openKtv = live = false;
        stopPush();
    }

    /** Mixes the song into the channel: this device sings. */
    public void startMv(String url) {
        // Plays the file once, heard by others and mixed with the mic. A non-zero result leaves
        // every flag unchanged.
        if (engine == null || engine.startAudioMixing(url, false, false, 1) != 0) return;
        push = live = true;
        paused = finished = false;
        // The stored accompaniment level is applied on every start, e.g. 0.6 becomes 60.
        engine.adjustAudioMixingVolume((int) (accompanyVoice * 100));
    }

    public void stopPush() {
        if (engine != null) engine.stopAudioMixing();
        push = paused = finished = false;
    }

    public boolean isPush() {
        return push;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isPlaying() {
        // False while paused and after the song has ended.
        return push && !paused && !finished;
    }

    public void playOrPause() {
        // Has no effect without a running song or after it has finished; paused follows the engine
        // only through this method.
        if (engine == null || !push || finished) return;
        if (paused) engine.resumeAudioMixing();
        else engine.pauseAudioMixing();
        paused = !paused;
    }

    /** How far the song has played, 0 to 1. */
    public double getPlayPos() {
        if (finished) return 1;
        int duration = engine == null || !push ? 0 : engine.getAudioMixingDuration();
        // Position divided by duration, e.g. 30000 of 120000 gives 0.25; with no song or a zero
        // duration the result is 0.
        return duration <= 0 ? 0 : (double) engine.getAudioMixingCurrentPosition() / duration;
    }

    public int getRemoteUid() {
        return remoteUid;
    }

    public void setupRemoteVideo(VideoCanvas canvas, int uid) {
        remoteUid = uid;
        if (engine != null) engine.setupRemoteVideo(canvas);
    }

    /** Switches between the original vocal and the accompaniment. */
    public void changeAudioStream() {
        // Only toggles the flag that isAccompany returns.
        accompany = !accompany;
    }

    public boolean isAccompany() {
        return accompany;
    }

    public double getAccompanyVoice() {
        return accompanyVoice;
    }

    public void setAccompanyVoice(double volume) {
        accompanyVoice = volume;
        // The stored fraction is scaled to the engine's percentage, e.g. 0.5 gives 50.
        if (engine != null) engine.adjustAudioMixingVolume((int) (volume * 100));
    }

    public double getPersonVoice() {
        return personVoice;
    }

    public void setPersonVoice(double volume) {
        personVoice = volume;
        // The mic recording level is scaled the same way, e.g. 1.0 gives 100.
        if (engine != null) engine.adjustRecordingSignalVolume((int) (volume * 100));
    }
}
