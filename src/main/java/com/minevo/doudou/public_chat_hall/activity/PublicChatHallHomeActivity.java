/*
 * Shows the public chat hall home. It sets the title and asks the chat hall model to enter the
 * room unless the data manager already records a successful entry. It then adds the hall fragment
 * to the container. A menu object built once in initView backs the more button, and its three
 * items route through onClick to the related-to-me screen, a report-wall page for the hall's room
 * uid, or the help page. Back presses go to the fragment first. A blacklist flag only shows a
 * toast, and the screen still loads.
 */
package com.minevo.doudou.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.public_chat_hall.fragment.PublicChatHallFragment;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.zyyoona7.lib.a;

public class PublicChatHallHomeActivity extends BaseActivity {

    private PublicChatHallFragment homeFragment;
    private a menuPopup;

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallHomeActivity.class);
        // SINGLE_TOP makes a start while this screen is already on top reuse it instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_chat_hall);
        initView();
    }

    protected void initView() {
        initTitleBar("公聊大厅");
        if (!PublicChatHallDataManager.get().isEnterSuccess()) {
            PublicChatHallModel.get().enterRoom();
        }
        findView(R.id.ib_back).setOnClickListener(this::onBackClick);
        findView(R.id.ib_more).setOnClickListener(this::showMorePopup);
        homeFragment = PublicChatHallFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_container, homeFragment,
                        PublicChatHallFragment.class.getSimpleName())
                .commitAllowingStateLoss();
        // The menu object must be built here, before any tap on the more button, because
        // showMorePopup uses menuPopup without a null check.
        showMenuPopup();
        if (PublicChatHallDataManager.get().isInBlacklist()) {
            ToastUtils.show("您因违规暂无法进入公聊大厅，有疑问请联系客服");
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void showMorePopup(View v) {
        // The offsets are given in dp and converted to pixels with dip2px before being passed on.
        double yOffineDp = -15;
        double xOffineDp = 15;
        menuPopup.a(v,
                2,
                4, DensityUtil.dip2px(this, yOffineDp), DensityUtil
                        .dip2px(this,
                                xOffineDp));
    }

    private void showMenuPopup() {
        menuPopup = new a(this)
                .a(R.layout.menu_public_chat_hall_home)
                .a(true)
                .b(true)
                .a((ViewGroup) findViewById(R.id.fl_container))
                .b(DensityUtil.dip2px(this, 130))
                .c(DensityUtil.dip2px(this, 148))
                .a();
        menuPopup.d(R.id.tv_related_to_me).setOnClickListener(this);
        menuPopup.d(R.id.tv_face_wall).setOnClickListener(this);
        menuPopup.d(R.id.tv_help).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The fragment sees the back press first; the activity's default back handling runs only
        // when handleBackPressed returns false.
        if (!homeFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // 与我相关
        if (id == R.id.tv_related_to_me) {
            PublicChatHallRelatedToMeActivity.start(this);
            menuPopup.e();
        }
        else if (id == R.id.tv_face_wall) {
            // The report-wall address gets the hall's room uid appended as the roomUid query
            // parameter.
            CommonWebViewActivity.startWithUrl(this, UriProvider
                    .getReportWallUrl()
                    + "?roomUid="
                    + PublicChatHallDataManager.get()
                    .getPublicChatHallUid());
            menuPopup.e();
        }
        // 帮助
        else if (id == R.id.tv_help) {
            CommonWebViewActivity.startWithUrl(this, UriProvider
                    .getPublicChatHallHelpUrl());
            menuPopup.e();
        }
    }
}
