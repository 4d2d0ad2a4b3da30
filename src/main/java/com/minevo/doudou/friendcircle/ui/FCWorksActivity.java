/*
 * Shows a works item by placing `FCCommentMainFragment` for the given works id, optionally opened
 * at its comments. While the activity exists, it tells `RtcEngineManager` that it is open, and
 * clears that flag in `onDestroy`. On creation it stops both the voice player and `PlayerModel`
 * playback. A new intent delivered to an existing instance replaces the fragment with one for the
 * new id.
 */
package com.minevo.doudou.friendcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.StatusBarUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.friendcircle.helper.VoicePlayer;
import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_core.player.PlayerModel;

public class FCWorksActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.stv_action)
    TextView stvAction;

    private String worksId;

    /**
     * Same as `startWithComment` with the comment section left closed.
     */
    public static void start(Context context, String worksId) {
        startWithComment(context, worksId, false);
    }

    public static void startWithComment(Context context, String worksId, boolean openComment) {
        Intent intent = new Intent(context, FCWorksActivity.class);
        intent.putExtra("worksId", worksId);
        intent.putExtra("openComment", openComment);
        // The Intent is not given a new-task flag, so a context outside an activity cannot use it
        // as is.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_works);
        StatusBarUtil.StatusBarLightMode(this,false);
        ButterKnife.bind(this);
        stvAction.setVisibility(View.GONE);
        tvTitle.setText("作品详情");
        showCommentFragment(getIntent());
        RtcEngineManager.get().setOpenFCWorksActivity(true);
        VoicePlayer.stopPlay();
        PlayerModel.get().stop();
    }

    /**
     * Stores the works id from whichever intent is being shown, so `worksId` always matches the
     * current fragment.
     */
    private void showCommentFragment(Intent intent){
        worksId = intent.getStringExtra("worksId");
        boolean openComment = intent.getBooleanExtra("openComment", false);
        // Replace, not add, so a repeated call leaves one fragment under this tag; allowing state
        // loss lets the commit run from `onNewIntent` after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, FCCommentMainFragment.newInstance(worksId, openComment),
                        FCCommentMainFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showCommentFragment(intent);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the flag set in `onCreate`, after the superclass teardown.
        RtcEngineManager.get().setOpenFCWorksActivity(false);
        VoicePlayer.setPlaybackListener(null);
    }
}
