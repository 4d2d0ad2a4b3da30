// Stand-in for the Agora RTC SDK's RtcEngine (room voice, KTV): one engine, in-process channels that hold this client alone (no remote users), callbacks on the main thread, no audio or video.
package io.agora.rtc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class RtcEngine {
    private static RtcEngine engine;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int profile, role = 2, volumeInterval;
    private String channel;
    private long joinedAt;
    private boolean localMuted;
    // Audio mixing clock: duration -1 when nothing is mixed; resumedAt -1 while paused.
    private int mixDuration = -1, mixCycle;
    private long mixPlayed, mixResumedAt = -1;

    private final Runnable mixEnd = new Runnable() {
        @Override
        public void run() {
            stopAudioMixing();
            handler.onAudioMixingFinished();
        }
    };

    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            List<IRtcEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
            synchronized (RtcEngine.this) {
                if (channel == null || volumeInterval <= 0) return;
                if ((profile == 0 || role == 1) && !localMuted) speakers.add(silent(0));
                main.postDelayed(this, volumeInterval);
            }
            handler.onAudioVolumeIndication(speakers.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), 0);
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId) || handler == null) throw new IllegalArgumentException("context, appId and handler are required");
        if (engine == null) engine = new RtcEngine(handler);
        return engine;
    }

    public static synchronized void destroy() {
        if (engine == null) return;
        engine.quit();
        engine.main.removeCallbacksAndMessages(null);
        engine = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private static IRtcEngineEventHandler.AudioVolumeInfo silent(int uid) {
        IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
        info.uid = uid;
        return info;
    }

    public synchronized int setChannelProfile(int profile) {
        this.profile = profile;
        return 0;
    }

    /**
     * Ignores both arguments, where the Agora SDK sets the audio quality and scenario.
     */
    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public synchronized int setClientRole(int newRole) {
        if (newRole != 1 && newRole != 2) return -2;
        int old = role;
        role = newRole;
        if (channel != null && old != newRole) main.post(() -> handler.onClientRoleChanged(old, newRole));
        return 0;
    }

    /**
     * The token and optionalInfo are never checked, while the Agora service rejects a bad token.
     */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) return -2;
        if (channel != null) return -17;
        String ch = channel = channelName;
        int me = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = SystemClock.elapsedRealtime();
        main.post(() -> handler.onJoinChannelSuccess(ch, me, 0));
        if (volumeInterval > 0) main.postDelayed(volumeTick, volumeInterval);
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) return 0;
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = 1;
        quit();
        main.post(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    private void quit() {
        stopAudioMixing();
        main.removeCallbacks(volumeTick);
        channel = null;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localMuted = muted;
        return 0;
    }

    /** The channel has no remote users: there is nothing to mute. */
    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    /**
     * Ignores both arguments, where the Agora SDK stops or resumes receiving that user's audio.
     */
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    /** interval in ms; 0 or less turns the reports off. No audio: every volume is 0. */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth) {
        volumeInterval = interval;
        main.removeCallbacks(volumeTick);
        if (interval > 0 && channel != null) main.postDelayed(volumeTick, interval);
        return 0;
    }

    /**
     * Only the range is checked and no volume changes, unlike the Agora SDK.
     */
    public int adjustRecordingSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? -2 : 0;
    }

    /**
     * Likewise, only the range is checked and the mixing volume stays as it was.
     */
    public int adjustAudioMixingVolume(int volume) {
        return volume < 0 || volume > 100 ? -2 : 0;
    }

    /** Plays nothing: the file's duration (0 if unreadable) runs on a clock, cycle times (-1 endless). */
    public synchronized int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        // loopback and replace are ignored, where the Agora SDK uses them to keep the music local
        // or to replace the microphone.
        if (channel == null) return -3;
        if (TextUtils.isEmpty(filePath) || cycle == 0) return -2;
        stopAudioMixing();
        mixDuration = durationOf(filePath);
        mixCycle = cycle;
        mixPlayed = 0;
        return resumeAudioMixing();
    }

    public synchronized int stopAudioMixing() {
        main.removeCallbacks(mixEnd);
        mixDuration = -1;
        mixResumedAt = -1;
        return 0;
    }

    public synchronized int pauseAudioMixing() {
        if (mixResumedAt < 0) return 0;
        main.removeCallbacks(mixEnd);
        mixPlayed = played();
        mixResumedAt = -1;
        return 0;
    }

    public synchronized int resumeAudioMixing() {
        if (mixDuration < 0) return -3;
        if (mixResumedAt >= 0) return 0;
        mixResumedAt = SystemClock.uptimeMillis();
        if (mixCycle > 0) main.postDelayed(mixEnd, Math.max(0, (long) mixDuration * mixCycle - mixPlayed));
        return 0;
    }

    public synchronized int getAudioMixingDuration() {
        return Math.max(mixDuration, 0);
    }

    public synchronized int getAudioMixingCurrentPosition() {
        return mixDuration <= 0 ? 0 : (int) (played() % mixDuration);
    }

    private long played() {
        return mixPlayed + (mixResumedAt < 0 ? 0 : SystemClock.uptimeMillis() - mixResumedAt);
    }

    private static int durationOf(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) r.setDataSource(path, new HashMap<String, String>());
            else r.setDataSource(path);
            return Integer.parseInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Draws nothing, where the Agora SDK renders that uid's video into the view.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        return canvas == null || canvas.view == null ? -2 : 0;
    }
}
