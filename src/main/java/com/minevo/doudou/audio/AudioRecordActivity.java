/*
 * Records a voice introduction into a single cache file, lets the user play it back, and on save
 * uploads it and writes the URL and length into the profile. Two fields carry the state: a
 * non-null recorder means recording is in progress, and seconds above zero means the file holds a
 * take of at least MIN seconds. Recording ends by tap, by autoStop or in onDestroy, and playback
 * and saving refuse to run until a usable take exists.
 */
package com.minevo.doudou.audio;

import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.databinding.ActivityAudiorecordBinding;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.record.ExtAudioRecorder;
import com.minevo.xchat_android_library.record.RecordConfig;

import java.io.File;

/**
 * 录个人资料里的声音介绍：录 3 到 60 秒，可以试听，保存时上传并更新资料，成功后 RESULT_OK 返回。
 */
public class AudioRecordActivity extends BaseActivity {
    private static final int MIN = 3, MAX = 60;
    private TextView status, record;
    private ExtAudioRecorder recorder;
    private MediaPlayer player;
    private File file;
    private long startTime;
    private int seconds;
    /**
     * Posted on the status view when recording starts and removed when it stops, so a take never
     * runs past MAX seconds.
     */
    private final Runnable autoStop = this::stopRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAudiorecordBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_audiorecord);
        LinearLayout root = (LinearLayout) binding.getRoot();
        TitleBar titleBar = new TitleBar(this);
        titleBar.setId(R.id.title_bar);
        root.addView(titleBar);
        status = text(root, "最长" + MAX + "秒");
        record = text(root, "开始录音");
        record.setOnClickListener(v -> toggleRecord());
        text(root, "试听").setOnClickListener(v -> listen());
        text(root, "保存").setOnClickListener(v -> save());
        initTitleBar("声音介绍");
        file = new File(getCacheDir(), "voice_intro.mp4");
    }

    private TextView text(LinearLayout root, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 32, 0, 32);
        root.addView(view);
        return view;
    }

    private void toggleRecord() {
        if (recorder != null) {
            stopRecord();
            return;
        }
        // Playback is released first because the new take overwrites the same file the player may
        // be reading.
        stopListen();
        seconds = 0;
        recorder = new ExtAudioRecorder(new RecordConfig.Builder().setUncompressed(false).build());
        recorder.setOutputFile(file.getPath());
        recorder.prepare();
        recorder.start();
        startTime = SystemClock.elapsedRealtime();
        record.setText("停止");
        status.setText("录音中...");
        // 60 seconds times 1000 gives a 60000 ms delay before autoStop calls stopRecord.
        status.postDelayed(autoStop, MAX * 1000L);
    }

    private void stopRecord() {
        // Returns early when nothing is recording, so onDestroy and autoStop can call it at any
        // time.
        if (recorder == null) return;
        // Cancels the pending auto-stop so it cannot fire after a manual stop.
        status.removeCallbacks(autoStop);
        recorder.stop();
        recorder.release();
        recorder = null;
        // Elapsed milliseconds are cut to whole seconds and capped at MAX: 2900 ms gives 2, below
        // MIN, so the take is marked too short and seconds becomes 0; 61200 ms gives 60.
        seconds = (int) Math.min(MAX, (SystemClock.elapsedRealtime() - startTime) / 1000);
        record.setText("重新录音");
        status.setText(seconds < MIN ? "录音时间太短" : seconds + "秒");
        if (seconds < MIN) seconds = 0;
    }

    private void listen() {
        // Needs a usable take and no recording in progress; any earlier player is released before
        // a new one starts.
        if (seconds == 0 || recorder != null) return;
        stopListen();
        try {
            player = new MediaPlayer();
            player.setDataSource(file.getPath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            toast("播放失败");
        }
    }

    private void stopListen() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void save() {
        if (seconds == 0) {
            toast("请先录一段" + MIN + "秒以上的声音");
            return;
        }
        getDialogManager().showProgressDialog(this);
        FileModel.get().uploadFile(file.getPath())
                .flatMap(url -> {
                    UserInfo info = new UserInfo();
                    info.setUid(AuthModel.get().getCurrentUid());
                    info.setUserVoice(url);
                    // seconds is read when the upload finishes and the URL is known, and is sent
                    // as the voice duration.
                    info.setVoiceDura(seconds);
                    return UserModel.get().requestUpdateUserInfo(info);
                })
                .compose(bindToLifecycle())
                .subscribe(user -> {
                    getDialogManager().dismissDialog();
                    setResult(RESULT_OK);
                    finish();
                }, e -> {
                    getDialogManager().dismissDialog();
                    toast(e.getMessage());
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an unfinished recording and releases the player so neither outlives the screen.
        stopRecord();
        stopListen();
    }
}
