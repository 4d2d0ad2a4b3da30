/*
 * Lets the user finish a voice post: it shows the cover passed in, previews the recording,
 * collects text with the members tracked by CommentInputHelper, then uploads the recording and
 * saves the post. A publish click runs uploadVoice, onUploadResult, saveWorks and onPublishSuccess
 * in that order. The progress dialog opened at the start is closed on an upload error, on a save
 * error and on success. CommentInputHelper is fed by the EditText watcher and by activity results,
 * and edits the text back through onTextAdd and onTextDelete. VoicePlayer is static and is also
 * stopped by FCRecordActivity, so it is stopped on entry and on pause here.
 */
package com.minevo.doudou.friendcircle.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.composeaudio.util.FileUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.friendcircle.callback.PlaybackListener;
import com.minevo.doudou.friendcircle.helper.CommentInputHelper;
import com.minevo.doudou.friendcircle.helper.VoicePlayer;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.utils.LogUtil2;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_library.utils.ToastUtils;

public class FCPublishActivity extends BaseActivity implements AitTextChangeListener, PlaybackListener {

    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.stv_action)
    TextView stvAction;
    @BindView(R.id.iv_cover)
    RoundedImageView ivCover;
    @BindView(R.id.iv_play_or_pause)
    ImageView ivPlayOrPause;

    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.fl_publish)
    FrameLayout flPublish;

    /**
     * Cover image address from the intent; it is shown in ivCover and sent unchanged with the
     * post.
     */
    private String coverUrl;
    /**
     * Local path of the recording from the intent: uploaded on publish, played for preview, and
     * deleted after the post is saved.
     */
    private String voiceUrl;
    /**
     * Length from the intent, or -1 when the extra is absent; saveWorks sends it divided by 1000.
     */
    private int duration;

    /**
     * Holds the member and text state for the input box; created in onCreate and released in
     * onDestroy.
     */
    private CommentInputHelper publishManager;

    /**
     * The caller gets RESULT_OK under request code 65520 only after a successful save; leaving
     * through the back button finishes without setting a result.
     */
    public static void start(Activity context, int duration, String voiceFilePath, String coverUrl) {
        Intent intent = new Intent(context, FCPublishActivity.class);
        intent.putExtra("duration", duration);
        intent.putExtra("composeVoiceUrl", voiceFilePath);
        intent.putExtra("coverUrl", coverUrl);
        context.startActivityForResult(intent, 65520);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_publish);
        ButterKnife.bind(this);
        StatusBarUtil.StatusBarLightMode(this, false);
        // Halts any clip the static player still holds from an earlier screen before preview can
        // start here.
        VoicePlayer.stop();

        publishManager = new CommentInputHelper();
        publishManager.init();
        publishManager.setTextChangeListener(this);
        // Typing reaches the helper through this watcher, and the helper writes changes back
        // through the onTextAdd and onTextDelete callbacks registered just above.
        editContent.addTextChangedListener(publishManager.getTextWatcher());

        duration = getIntent().getIntExtra("duration", -1);
        voiceUrl = getIntent().getStringExtra("composeVoiceUrl");
        coverUrl = getIntent().getStringExtra("coverUrl");
        ImageLoader.loadImageNoAnimate(this, coverUrl, ivCover);
        stvAction.setVisibility(View.GONE);
        tvTitle.setText("发布");
    }

    @SuppressLint("CheckResult")
    private void uploadVoice() {
        getDialogManager().showProgressDialog(this, "发布中,请稍后...");

        // The subscription is dropped on DESTROY, so a late result never reaches a finished
        // screen; the two-argument callback receives either the uploaded URL or the error.
        FileModel.get()
                .uploadFile(voiceUrl)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((url, throwable) -> onUploadResult(url, throwable));
    }

    /**
     * An upload failure is logged and shown to the user; saving runs only with a URL from a successful upload.
     */
    private void onUploadResult(String url, Throwable throwable) throws Exception {
        if (throwable != null) {
            showUploadError();
            throwable.printStackTrace();
        } else {
            saveWorks(url);
        }
    }

    private void showUploadError() {
        LogUtil2.log("上传录音失败");
        getDialogManager().dismissDialog();
        ToastUtils.show("上传录音失败");
    }

    @SuppressLint("CheckResult")
    private void saveWorks(String voiceUrl) {
        // The parameter shadows the field: the remote URL from the upload is saved here, while the
        // field keeps the local path that onPublishSuccess deletes. duration / 1000 is integer
        // division, so 15500 sends 15 and the missing-extra default -1 sends 0.
        FCModel.get().worksSave(coverUrl,
                voiceUrl,
                duration / 1000,
                publishManager.getAitMembers(),
                true,
                null,
                null,
                editContent.getText().toString(),
                true)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(result -> onPublishSuccess(result), throwable -> {
                    // A save error closes the dialog opened in uploadVoice and leaves the screen
                    // open so the user can publish again.
                    getDialogManager().dismissDialog();
                    ToastUtils.show("发布失败");
                });
    }

    private void onPublishSuccess(String result) throws Exception {
        // Clears the helper's state, returns RESULT_OK to the caller, and only then deletes the
        // local recording, which is no longer needed once the remote save has succeeded.
        publishManager.reset();
        getDialogManager().dismissDialog();
        setResult(RESULT_OK);
        finish();
        ToastUtils.show("提交成功，可到个人主页去查看发布状态！");
        FileUtil.deleteFile(voiceUrl);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play_or_pause:
                // Path and listener are set again on every tap because the player is static and
                // onPause may have cleared its listener.
                VoicePlayer.setPath(voiceUrl);
                VoicePlayer.setListener(this);
                // The icon always shows the action the next tap will take.
                if (VoicePlayer.isPlaying()) {
                    VoicePlayer.stop();
                    ivPlayOrPause.setImageResource(R.drawable.ic_fc_play);
                } else {
                    VoicePlayer.play();
                    ivPlayOrPause.setImageResource(R.drawable.ic_fc_stop);
                }
                break;
            case R.id.tv_at:
                // 跳转@好友
                PublicChatHallAitFriendsActivity.start(this);
                break;
            case R.id.fl_publish:
                uploadVoice();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered; the helper decides which request codes it handles.
        publishManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void stopPlayback() {
        // Called when playback ends, so the icon returns to play without a tap.
        ivPlayOrPause.setImageResource(R.drawable.ic_fc_play);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is cleared only when playback was running, so a paused screen gets no
        // further playback callbacks.
        if (VoicePlayer.isPlaying()) {
            VoicePlayer.stop();
            VoicePlayer.setListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        publishManager.release();
    }

    @Override
    public void onTextAdd(String text, int position, int length) {
        editContent.getEditableText().insert(position, text);
    }

    @Override
    public void onTextDelete(int position, int length) {
        editContent.getEditableText().replace(position, position + length - 1, "");
    }

}
