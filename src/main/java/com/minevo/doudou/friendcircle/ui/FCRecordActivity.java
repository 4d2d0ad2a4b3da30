/*
 * Records a voice clip of up to 60 seconds, lets the user audition or discard it, and passes its
 * length on to FCPreviewActivity. The record button toggles startRecording and stopRecording on
 * the recording flag; while recording, a 100 ms timer drives the progress ring and the mm:ss label
 * and stops the recorder when it ends. RecordUtil reports back through onRecordProgress,
 * onRecordTooShort and onRecordFinished, and onRecordFinished unlocks audition, delete and next.
 * Audition plays the same temp file through RecordPlayer, while the wave view is fed by recording
 * volume or by the random levels started in startWaveAnimation.
 */
package com.minevo.doudou.friendcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.composeaudio.callback.RecordListener;
import com.czt.composeaudio.config.AudioConfig;
import com.czt.composeaudio.util.RecordUtil;
import com.netease.nim.uikit.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.friendcircle.helper.RecordPlayer;
import com.minevo.doudou.friendcircle.helper.VoicePlayer;
import com.minevo.doudou.friendcircle.widget.CircleBarView;
import com.minevo.doudou.friendcircle.widget.WaveLineView;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class FCRecordActivity extends BaseActivity implements RecordListener, RecordPlayer.RecordPlayerListener, CircleBarView.ProgressCompleteListener {

    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.stv_next)
    TextView stvNext;
    @BindView(R.id.wave_recorder_view)
    WaveLineView waveRecorderView;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.circle_bar)
    CircleBarView circleBar;
    @BindView(R.id.wave_view)
    ImageView waveView;
    @BindView(R.id.ib_record)
    ImageButton ibRecord;
    @BindView(R.id.ib_audition)
    ImageButton ibAudition;
    @BindView(R.id.ib_delete)
    ImageButton ibDelete;

    /**
     * Formats elapsed milliseconds as minutes and seconds; with the UTC zone set in initViews, 0
     * ms shows as 00:00.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * Timer for the running take: replaced on each start and disposed on stop.
     */
    private io.reactivex.disposables.Disposable recordDisposable;
    private io.reactivex.disposables.Disposable waveDisposable;
    /**
     * A single cache path reused by every take, so audition and the next step both use the latest
     * recording; AudioConfig.cacheDir must end with a separator because the name is appended
     * directly.
     */
    private String tempFilePath;
    private boolean recording;
    private RecordPlayer player;
    private boolean isDirty;
    /**
     * Last positive duration reported by onRecordProgress, copied into durationSeconds when the
     * take finishes.
     */
    private int elapsedSeconds;
    /**
     * Length the next button hands to FCPreviewActivity; it is set only in onRecordFinished.
     */
    private int durationSeconds;

    public static void start(Context context) {
        Intent intent = new Intent(context, FCRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_record);

        ButterKnife.bind(this);
        StatusBarUtil.StatusBarLightMode(this, false);
        VoicePlayer.stop();
        player = new RecordPlayer();
        player.setListener(this);
        initViews();

        elapsedSeconds = 0;
        tempFilePath = AudioConfig.cacheDir + "tempVoice.pcm";
    }

    private void initViews() {
        // 计时显示的是时长而非时刻，不受本地时区偏移影响
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        tvTitle.setText("录音");
        // 600 matches the timer's 600 ticks of 100 ms, so the ring is full at 60 seconds.
        circleBar.setMaxNum(600);
        circleBar.setOnProgressCompleteListener(this);
        ibDelete.setEnabled(false);
        ibAudition.setEnabled(false);
        waveRecorderView.start();
        waveRecorderView.setVolume(0);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Going through onBackPressed lets the discard confirmation cover the title bar
                // button too.
                onBackPressed();
                break;
            case R.id.stv_next:
                // The next button appears only after onRecordFinished, so durationSeconds holds
                // the length of a finished take.
                FCPreviewActivity.start(this, durationSeconds);
                break;
            case R.id.ib_audition:
                player.play(tempFilePath);
                break;
            case R.id.ib_delete:
                // The reset runs only after the user confirms the dialog.
                getDialogManager().showOkCancelDialog("确定要删除吗？", true, () -> resetRecording());
                break;
            case R.id.ib_record:
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
            default:
                break;
        }
    }

    // 开始录音
    private void startRecording() {
        recording = true;
        waveView.setVisibility(View.GONE);
        circleBar.setVisibility(View.VISIBLE);
        ibDelete.setEnabled(false);
        ibAudition.setEnabled(false);
        ibRecord.setImageResource(R.drawable.fc_stop_00);
        RecordUtil.startRecord(tempFilePath, this);

        // Disposing the old timer keeps two timers from driving the label. The new one ticks from
        // 1 to 600, the first after 1 ms and then every 100 ms; its doFinally stops the recorder
        // when the 600th tick completes and also when the timer is disposed, whether by
        // stopRecording or by the DESTROY binding.
        if (recordDisposable != null) {
            recordDisposable.dispose();
        }
        // 每 100ms 计一次，共 600 次
        recordDisposable = Observable.intervalRange(1, 600, 1, 100, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(RecordUtil::stopRecord)
                .subscribe(seconds -> updateRecordTime(seconds));
    }

    // 更新时间
    private void updateRecordTime(Long seconds) throws Exception {
        // The value is a tick count: tick 150 fills 150 of 600 on the ring and formats 15000 ms as
        // 00:15, and tick 600 shows 01:00.
        circleBar.setProgressNum(seconds);
        tvRecordTime.setText(timeFormat.format(seconds * 100));
    }

    // 结束录音
    private void stopRecording() {
        recording = false;
        // The null check covers a stop with no take ever started, such as onDestroy right after
        // launch.
        if (recordDisposable != null) {
            recordDisposable.dispose();
        }
        RecordUtil.stopRecord();
    }

    @Override
    public void onAuditionCompleted() {
        recording = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 64176) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRecordProgress(int volume, long duration) {
        // Durations of 0 or less are ignored, so the last positive value survives until the take
        // finishes.
        waveRecorderView.setVolume(volume);
        if (duration > 0) {
            elapsedSeconds = (int) duration;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback of the take stops once the screen is no longer visible.
        player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and the recorder if a take is still running when the screen goes away.
        stopRecording();
    }

    @Override
    public void onRecordTooShort() {
        ToastUtils.show("录音时长不能低于5S哦~");
        // A too-short take returns the screen to its idle state, ready to record again.
        resetRecording();
    }

    @Override
    public void onRecordFinished() {
        // Freezes the last reported length as the value the next button passes on.
        durationSeconds = elapsedSeconds;
        ibDelete.setEnabled(true);
        ibAudition.setEnabled(true);
        waveView.setVisibility(View.VISIBLE);
        circleBar.setVisibility(View.GONE);
        ibRecord.setImageResource(R.drawable.anim_stop_record);
        // Record stays disabled until resetRecording, so a new take first requires deleting this
        // one or a too-short result.
        ibRecord.setEnabled(false);
        stvNext.setVisibility(View.VISIBLE);
        waveRecorderView.setVolume(0);
        ((AnimationDrawable) ibRecord.getDrawable()).start();
    }

    // 重置录音
    private void resetRecording() {
        // The temp file is left in place; the next startRecording passes the same path to the
        // recorder.
        recording = false;
        stvNext.setVisibility(View.GONE);
        player.stop();
        ibRecord.setEnabled(true);
        ibRecord.setImageResource(R.drawable.ic_fc_record);
        ibDelete.setEnabled(false);
        ibAudition.setEnabled(false);
        circleBar.setVisibility(View.GONE);
        tvRecordTime.setText("00:00");
        waveRecorderView.setVolume(0);
    }

    @Override
    public void startWaveAnimation() {
        // Any earlier wave timer is disposed first so only one feeds the view.
        waveRecorderView.start();
        if (waveDisposable != null) {
            waveDisposable.dispose();
        }
        // Fires at once and then every 50 ms, about 20 updates a second, until stopWaveAnimation
        // or DESTROY.
        waveDisposable = Observable.interval(0, 50, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(seconds -> updateWaveVolume(seconds));
    }

    private void updateWaveVolume(Long aLong) throws Exception {
        // Math.random() times 100, truncated to int, gives a level from 0 to 99.
        int volume = (int) (Math.random() * 100);
        waveRecorderView.setVolume(volume);
    }

    @Override
    public void stopWaveAnimation() {
        if (waveView != null) {
            waveRecorderView.setVolume(0);
        }
        if (waveDisposable != null) {
            waveDisposable.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only in the dirty state; otherwise back behaves as usual.
        if (isDirty) {
            getDialogManager().showOkCancelDialog("确定要放弃录音吗？", true, () -> superOnBackPressed());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calls the default back handling directly, so the confirmed path does not hit the dirty check
     * again.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

}
