/*
 * Handles the gender step after login. It preselects a gender from the third-party user info: "m"
 * gives 1, any other non-empty value gives 2, and an empty value gives 1. Radio clicks update the
 * choice, and next passes it to AddUserInfoActivity. The activity is registered on EventBus from
 * onCreate to onDestroy, so a posted UserInfo closes it once the profile is complete. The
 * title-bar back action logs out and closes, while the hardware back key only sends the task to
 * the background.
 */
package com.minevo.doudou.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.entity.ThirdUserInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectGenderActivity extends BaseActivity {
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    /**
     * Zero means no choice yet; it stays zero when there is no third-party info, until a radio is
     * clicked.
     */
    private int gender;

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectGenderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gender);
        ButterKnife.bind(this);
        initTitleBar("选择性别");
        // Registering here and unregistering in onDestroy keeps the subscriber live exactly while
        // the activity exists.
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        initSelectedGender();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initSelectedGender() {
        ThirdUserInfo thirdUserInfo = AuthModel.get().getThirdUserInfo();
        // With no third-party info neither radio is checked and gender stays 0.
        if (thirdUserInfo != null) {
            if (!StringUtil.isEmpty(thirdUserInfo.getUserGender())) {
                if (thirdUserInfo.getUserGender().equals("m")) {
                    gender = 1;
                    rbMan.setChecked(true);
                } else {
                    gender = 2;
                    rbWoman.setChecked(true);
                }
            } else {
                gender = 1;
                rbMan.setChecked(true);
            }

        }
    }

    @OnClick({R.id.rb_man, R.id.rb_woman, R.id.stv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_man:
                gender = 1;
                break;
            case R.id.rb_woman:
                gender = 2;
                break;
            case R.id.stv_next:
                // Blocks the next step until a gender has been chosen.
                if (gender == 0) {
                    ToastUtils.show("请选择您的性别哦~");
                    return;
                }
                StatUtil.onEvent("choose_sex_click", "选择性别_选择性别下一步按钮");
                AddUserInfoActivity.start(this, gender);
                break;
        }
    }

    /**
     * Any UserInfo posted on the default bus finishes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoComplete(UserInfo userInfo) {
        //用户资料完善后关闭本页
        finish();
    }

    @Override
    protected void onLeftClickListener() {
        AuthModel.get().logout();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the activity alive and moves the whole task to the
        // background instead of returning to earlier screens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回桌面
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
