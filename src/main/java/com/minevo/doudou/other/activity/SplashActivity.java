/*
 * Runs the launch screen. It either overlays a privacy-agreement panel or fades in a cached splash
 * picture, and both paths end by opening the main screen and closing this one. Startup also
 * prefetches main-tab data and initialises the initial model, and for two store channels it asks
 * the version service whether to set a check flag. The linkClicked field is shared state: a tap on
 * the splash picture with a usable link sets it after launching the main screen with that link,
 * and the agreement exit and the animation exit then skip their own launch.
 */
package com.minevo.doudou.other.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.PreferencesUtils;
import com.minevo.xchat_android_core.bean.VersionInfo;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.home.HomeModel;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.SplashComponent;
import com.minevo.xchat_android_core.version.VersionModel;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.AppUtils;

/**
 * 欢迎页
 * 不继承BaseMvpActivity，不用绑定和解绑
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SplashActivity";

    //true:点击广告页进入进入webview或者房间. false 已进入主页面，不消耗点击事件
    private boolean linkClicked = false;
    private ImageView splashImage;

    private SplashComponent splashVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setSwipeBackEnable(false);
        // If another activity sits below this one in its task, it closes at once and skips all
        // setup below, so no splash, agreement or version check runs.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        splashImage = findViewById(R.id.iv_activity);
        splashImage.setOnClickListener(this);
        // On recreation the launch intent is replaced with an empty one, so the recreated activity
        // no longer sees the original intent's extras.
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }
        initSplash();

        checkVersion();
    }

    @SuppressLint("CheckResult")
    private void checkVersion() {
        // Only the oppo and vivo channels query the version, and errors are only printed.
        if ("oppo".equals(BasicConfig.INSTANCE.getChannel())
                || "vivo".equals(BasicConfig.INSTANCE.getChannel())) {
            VersionModel.get().getVersion(AppUtils.getVersionName(this))
                    .subscribe(SplashActivity::handleVersionInfo, Throwable::printStackTrace);
        }
    }

    private static void handleVersionInfo(VersionInfo info) throws Exception {
        LogUtil.e(info.toString());
        // Status 2 turns the global check flag on; any other status leaves it unchanged.
        if (info.getStatus() == 2) {
            BasicConfig.INSTANCE.setCheck(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    protected void initSplash() {
        // readAgreement is true while the agreement still has to be shown; onAgreeClick stores
        // false, so later launches go straight to the splash picture.
        boolean needShowAgreement = PreferencesUtils.readAgreement();
        if (needShowAgreement) { //显示用户协议、隐私政策
            showPrivacyAgreement();
        } else {
            showSplashImage();
        }

        //拉取主导航条数据
        HomeModel.get().getMainTabData().subscribe(data -> {}, Throwable::printStackTrace);
        //初始化数据
        initInitialModel();
    }

    private void showPrivacyAgreement() {
        FrameLayout containerLy = (FrameLayout) ((ViewGroup) getWindow().getDecorView())
                .findViewById(android.R.id.content);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_privacy_agreement, containerLy, false);
        containerLy.addView(view);

        TextView agreementTxt = view.findViewById(R.id.tv_agreement_text);
        // LinkMovementMethod is what lets the ClickableSpan set below receive taps in this
        // TextView.
        agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());
        String agreementText = agreementTxt.getText().toString();
        SpannableString spannableString = new SpannableString(agreementText);
        // The span runs from the last occurrence of the policy title to that index plus the title
        // length, so only that title text is tappable.
        spannableString.setSpan(new AgreementSpan(),
                agreementText.lastIndexOf("《甜声隐私政策》"),
                agreementText.lastIndexOf("《甜声隐私政策》") + "《甜声隐私政策》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTxt.setText(spannableString);


        view.findViewById(R.id.tv_refuse).setOnClickListener(v -> onRefuseClick(v));
        view.findViewById(R.id.tv_agreement)
                .setOnClickListener(v -> onAgreeClick(containerLy, view, v));
    }


    private void onRefuseClick(View v) {
        finish();
    }

    /**
     * The acceptance is stored before the overlay is removed, and the main screen opens only when
     * no splash link was followed.
     */
    private void onAgreeClick(FrameLayout containerLy, View view, View v) {
        PreferencesUtils.setAgreement(false);
        containerLy.removeView(view);
        if (linkClicked) {// 点击了广告页跳转webview，或者跳转进入房间
            return;
        }
        MainActivity.start(this);
        finish();
    }

    @SuppressLint("CheckResult")
    private void initInitialModel() {
        InitialModel.get().init(true).subscribe(data -> {}, Throwable::printStackTrace);
    }

    private void showSplashImage() {
        splashVo = InitialModel.get().getLocalSplashVo();
        // Without a cached record or a picture address the image view keeps its layout content,
        // but the animation still runs and still leads to enterMain.
        if (splashVo != null && !TextUtils.isEmpty(splashVo.getPict())) {
            GlideApp.with(this)
                    .load(splashVo.getPict())
                    .into(splashImage);
        }

        startSplashAnimation();
    }

    private void startSplashAnimation() {
        //启动动画
        splashImage.setAlpha(.4f);
        // The first run fades the image from 0.4 to full opacity over 500 ms.
        splashImage.animate().alpha(1f).setDuration(500)
                .setStartDelay(0).start();

        // This second run sets no property change; it only schedules enterMain as its end action,
        // after a 500 ms delay and a 1000 ms duration.
        splashImage.animate().setDuration(1000).withEndAction(() -> enterMain())
                .setStartDelay(500).start();
    }

    private void enterMain() {
        if (linkClicked) {
            return;
        }
        MainActivity.start(this);
        finish();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_activity) {
            if (splashVo == null) {
                return;
            }
            String link = splashVo.getLink();
            int type = splashVo.getType();
            // A tap acts only when the record has a non-empty link and a non-zero type. It then
            // sets linkClicked, so the timed exit and the agreement exit do nothing, and passes
            // url and type to the main screen as extras.
            if (!TextUtils.isEmpty(link) && type != 0) {
                linkClicked = true;
                Intent intent = new Intent();
                intent.putExtra("url", link);
                intent.putExtra("type", type);
                MainActivity.start(this, intent);
            }
        }
    }
}
