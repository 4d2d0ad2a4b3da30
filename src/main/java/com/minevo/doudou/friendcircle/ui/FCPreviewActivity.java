/*
 * Previews a freshly recorded voice clip before publishing: it mixes the recording with optional
 * background music and plays the mixed file under a spinning cover and a wave animation. It also
 * lets the user replace the cover image, pick music or adjust volume. setupViews starts the first
 * mix, and picking music or changing the volume starts another. Of the callbacks at the bottom,
 * a() starts playback and closes the progress dialog, b() and d() show a failure toast, and c()
 * runs the voice step. composedPath is both the file playback reads and what stv_next hands to
 * FCPublishActivity, together with recordTime and avatarUrl.
 */
package com.minevo.doudou.friendcircle.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.composeaudio.e.a;
import com.czt.composeaudio.e.b;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.StatusBarUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.common.permission.PermissionActivity;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.friendcircle.helper.CoverAnimator;
import com.minevo.doudou.friendcircle.helper.VoicePlayer;
import com.minevo.doudou.friendcircle.callback.PlaybackListener;
import com.minevo.doudou.friendcircle.widget.FCWaveView;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_library.widget.OperationItem;
import com.minevo.doudou.utils.LogUtil2;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.minevo.xchat_android_library.utils.file.CacheFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 萌圈发布声音预览
 */
public class FCPreviewActivity extends TakePhotoActivity implements a, b, PlaybackListener {

    /**
     * Added to every playback position that is shown; with millis 1000, the bar is set to 1500 and
     * the time label formats 1500 ms.
     */
    private static final int MIN_RECORD_TIME = 500;

    /**
     * Recording length in milliseconds, read from the intent; it is both the progress bar maximum
     * and the total shown as mm:ss.
     */
    private int recordTime;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * tempVoicePath and decodedPath have fixed file names, so every run reuses the same files;
     * composedPath carries the current time in its name, so each instance writes a new file.
     */
    private String tempVoicePath;
    private String decodedPath;
    private String composedPath;
    /**
     * Stays null until a music pick returns a non-empty path; onVolumeDialogDismiss checks it to
     * choose between a plain voice mix and a music-first mix.
     */
    private String bgmPath;
    /**
     * Starts as the user's avatar and is replaced by the uploaded cover's name on success; this is
     * what stv_next passes on for publishing.
     */
    private String avatarUrl;
    ObjectAnimator rotateAnimator;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.stv_next)
    TextView stvNext;
    @BindView(R.id.iv_blur_bg)
    ImageView ivBlurBg;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.wave_view)
    FCWaveView waveView;
    @BindView(R.id.iv_cover)
    CircleImageView ivCover;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Opened for a result so the caller learns the outcome: when a RESULT_OK comes back under
     * 65520, this activity sets RESULT_OK and finishes.
     */
    public static void start(Activity context, int actualRecordTime) {
        Intent intent = new Intent(context, FCPreviewActivity.class);
        intent.putExtra("actualRecordTime", actualRecordTime);
        context.startActivityForResult(intent, 64176);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_preview);
        // Binding must follow setContentView, because the generated binding looks up every bound
        // id in the inflated layout and throws if one is missing.
        ButterKnife.bind(this);
        StatusBarUtil.StatusBarLightMode(this, false);
        setupViews();
    }

    public void setupViews() {
        // Defaults to 0 when the extra is absent, which gives a zero total, an empty progress
        // range and a zero duration for composeBgm.
        recordTime = getIntent().getIntExtra("actualRecordTime", 0);

        tvTitle.setText("预览");

        rotateAnimator = CoverAnimator.createRotateAnimator(ivCover);
        rotateAnimator.start();

        waveView.setStyle(Paint.Style.STROKE);
        waveView.setColor(Color.WHITE);
        waveView.start();

        tvTotalTime.setText(timeFormat.format(recordTime));
        progressBar.setMax(recordTime);
        avatarUrl = SessionUtils.getUserInfo().getAvatar();
        ImageLoader.loadImageNoAnimate(this, SessionUtils.getUserInfo().getAvatar(), ivCover);
        ImageLoader.loadFadeInImage(this, SessionUtils.getUserInfo().getAvatar(), ivBlurBg);
        tempVoicePath = com.czt.composeaudio.d.a.b + "tempVoice.pcm";
        decodedPath = com.czt.composeaudio.d.a.b + "decodeFile.mp3";
        composedPath = com.czt.composeaudio.d.a.b + "composeVoice" + CurrentTimeUtils.getCurrentTime() + ".mp3";

        // The dialog stays up until a(), b() or d() dismisses it.
        getDialogManager().showProgressDialog(this, "处理中,请稍后...");
        // The first mix has no background music yet, so the background offset is 0.
        composeVoice(0);
    }

    /**
     * Shows its own dialog text and passes the music path, decodedPath and the duration in whole
     * seconds; the integer division truncates, so 4500 ms becomes 4.
     */
    private void composeBgm() {
        getDialogManager().showProgressDialog(this, "背景音乐合成中,请稍后...");
        com.czt.composeaudio.c.a.a(bgmPath, decodedPath, 0, recordTime / 1000, this);
    }

    /**
     * Passes the raw voice path, decodedPath and composedPath with the stored voice level divided
     * by 100 (a stored 80 becomes 0.8f) and bgOffset unchanged. setupViews and
     * onVolumeDialogDismiss pass 0, and c() passes the stored background level.
     */
    private void composeVoice(float bgOffset) {
        com.czt.composeaudio.c.a.a(tempVoicePath, decodedPath, composedPath,
                false, DemoCache.readVoiceProgress() / 100f, bgOffset, 0, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two result checks run independently of each other; this one forwards success to
        // whoever called start and then closes this screen.
        if (resultCode == RESULT_OK && requestCode == 65520) {
            setResult(RESULT_OK);
            finish();
        }

        if (resultCode == RESULT_OK && requestCode == 62851) {
            bgmPath = data.getStringExtra("BgmFile");
            LogUtil2.print("musicFileUrl=" + bgmPath);
            // A cancelled or empty pick leaves the current mix as it is.
            if (!TextUtils.isEmpty(bgmPath)) {
                composeBgm();
            }
        }
    }

    /**
     * The background level is scaled the same way as the voice level, so a stored 50 becomes 0.5f.
     */
    @Override
    public void c() {
        // 背景音乐合成完成后合成人声
        composeVoice(DemoCache.readVoiceBackgroundProgress() / 100f);
    }

    @Override
    public void d() {
        ToastUtils.show("合成失败!");
        getDialogManager().dismissDialog();
    }

    /**
     * Starts playback of composedPath, then closes the progress dialog.
     */
    @Override
    public void a() {
        this.stopPreview();
        getDialogManager().dismissDialog();
    }

    @Override
    public void b() {
        ToastUtils.show("合成失败!");
        getDialogManager().dismissDialog();
    }

    @Override
    @OnClick({R.id.iv_back, R.id.iv_cover, R.id.stv_next, R.id.tv_reset_cover, R.id.tv_select_music, R.id.tv_change_audio})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_cover:
                // Tapping the cover toggles playback: pausing freezes both animations and brings
                // back the play icon, and otherwise playback restarts through stopPreview.
                if (VoicePlayer.isPlaying()) {
                    // 暂停
                    VoicePlayer.pause();
                    ivPlay.setVisibility(View.VISIBLE);
                    waveView.stop();
                    rotateAnimator.pause();
                } else {
                    // 播放
                    stopPreview();
                }
                break;
            case R.id.tv_select_music:
                StatUtil.onEvent("change_music", "萌圈_选音乐");
                FCAddBgmActivity.start(FCPreviewActivity.this);
                break;
            case R.id.tv_reset_cover:
                StatUtil.onEvent("change_cover", "萌圈_换封面");
                showDialogSelectSource();
                break;
            case R.id.tv_change_audio:
                StatUtil.onEvent("adjust_sound", "萌圈_调声音");
                FCVolumeDialog volumeDialog = new FCVolumeDialog(FCPreviewActivity.this);
                volumeDialog.show();
                // Only a dismissal after a real change triggers a new mix; see
                // onVolumeDialogDismiss.
                volumeDialog.setOnDismissListener((dialog) -> {
                    onVolumeDialogDismiss(dialog);
                });
                break;
            case R.id.stv_next:
                // Hands on the current composedPath and avatarUrl along with recordTime.
                FCPublishActivity.start(FCPreviewActivity.this, recordTime, composedPath, avatarUrl);
                break;
            default:
                break;
        }
    }

    private void showDialogSelectSource() {
        OperationItem captureBtn = new OperationItem("拍照上传", () -> {
            requestCameraPermission();
        });
        OperationItem locationBtn = new OperationItem("本地相册", () -> {
            pickFromGallery();
        });

        List<OperationItem> list = new ArrayList<>();
        list.add(captureBtn);
        list.add(locationBtn);
        // Both entries wrap lambdas, so the permission request or the gallery picker starts only
        // when that entry is chosen.
        getDialogManager().showCommonPopupDialog(list, "取消", false);
    }

    private void pickFromGallery() {
        // The parent directory is created first because the cropped result is written to this
        // file.
        File file = CacheFileUtils.getCacheFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig compressConfig = new CompressConfig.Builder().create();
        // Gallery picks get default compression; the camera path below also caps the size.
        getTakePhoto().onEnableCompress(compressConfig, true);
        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
    }

    private void onVolumeDialogDismiss(DialogInterface dialog) {
        // The changed flag is static on FCVolumeDialog, so it is reset here to keep a later
        // dismissal from mixing again.
        if (FCVolumeDialog.changed) {
            FCVolumeDialog.changed = false;
            // Without music, the voice is mixed directly under a new progress dialog; with music,
            // composeBgm runs instead, and c() later calls composeVoice with the background level.
            if (TextUtils.isEmpty(bgmPath)) {
                getDialogManager().showProgressDialog(FCPreviewActivity.this, "处理中,请稍后...");
                composeVoice(0);
            } else {
                composeBgm();
            }
        }
    }

    /**
     * Restarts the cover rotation and the wave, then plays composedPath with this activity as the
     * listener, so onProgress and stopPlayback start arriving; the play icon stays hidden
     * meanwhile.
     */
    protected void stopPreview() {
        // 从头播放合成后的音频
        rotateAnimator.start();
        waveView.start();
        VoicePlayer.setPath(composedPath);
        VoicePlayer.setListener(this);
        VoicePlayer.play();
        ivPlay.setVisibility(View.GONE);
    }

    /**
     * Only the play icon comes back; the rotation and the wave started by stopPreview keep
     * running.
     */
    @Override
    public void stopPlayback() {
        // 播放结束需要显示播放键
        ivPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(long millis) {
        tvRecordTime.setText(timeFormat.format(MIN_RECORD_TIME + millis));
        if (progressBar != null) {
            progressBar.setProgress((int) millis + MIN_RECORD_TIME);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the listener stops progress callbacks to a paused screen; it is set again only
        // in stopPreview, so after resuming, playback and progress come back only after a tap on
        // the cover.
        VoicePlayer.pause();
        VoicePlayer.setListener((PlaybackListener) null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the animator from updating ivCover after the screen is gone.
        rotateAnimator.cancel();
        waveView.stop();
    }

    private void requestCameraPermission() {
        // The camera is opened from cameraPermissionCallback rather than directly, once
        // checkPermission invokes it.
        checkPermission(cameraPermissionCallback, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    PermissionActivity.PermissionCallback cameraPermissionCallback = () -> {
        takePhotoFromCamera();
    };

    private void takePhotoFromCamera() {
        File file = CacheFileUtils.getCacheFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        CompressConfig compressConfig = new CompressConfig.Builder().create();
        // Caps the compressed photo at 250 * 1000 = 250000, in CompressConfig's size unit.
        compressConfig.setMaxSize(250 * 1000);
        getTakePhoto().onEnableCompress(compressConfig, false);
        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
    }

    @SuppressLint("CheckResult")
    public void onAvatarChanged(String avatarUrl) {
        // The new cover replaces avatarUrl, so stv_next publishes with it, and it is loaded into
        // both the cover and the blurred background.
        this.avatarUrl = avatarUrl;
        ImageLoader.loadImageNoAnimate(this, this.avatarUrl, ivCover);
        ImageLoader.loadFadeInImage(this, this.avatarUrl, ivBlurBg);
        getDialogManager().dismissDialog();
    }

    public void onUploadFail(String error){
        toast("上传失败");
        getDialogManager().dismissDialog();
    }
    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        // The dialog is closed by onAvatarChanged on success or by onUploadFail on error.
        getDialogManager().showProgressDialog(this, "请稍后");
        // bindToLifecycle ties the upload to this activity's lifecycle; errors reach onUploadError
        // through doOnError, and the empty error consumer in subscribe keeps RxJava from treating
        // the error as unhandled.
        FileModel.get().uploadFile(result.getImage().getCompressPath()).compose(bindToLifecycle())
                .compose(RxHelper.handleSchedulers())
                .doOnError(this::onUploadError)
                .subscribe((filename -> {
                    onAvatarChanged(filename);
                }), e -> {});
    }

    private void onUploadError(Throwable e) throws Exception {
        onUploadFail(e.getMessage());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @Override
    public void onBackPressed() {
        // Both the back key and iv_back land here; the screen closes only after the user confirms.
        getDialogManager().showOkCancelDialog("确定要放弃编辑吗？", true,
                (CommonDialog.DialogCallback) () -> exitWithoutConfirm());
    }

    /**
     * Calls the superclass directly, because calling onBackPressed here would show the dialog
     * again.
     */
    private void exitWithoutConfirm() {
        super.onBackPressed();
    }

    @Override
    public void a(int progress) {}

    @Override
    public void b(int progress) {}
}
