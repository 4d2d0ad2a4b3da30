/*
 * Screen for adding one account to, or removing it from, the blacklist. The account comes from the
 * launch intent, or from onNewIntent when the activity is reused. onResume reads the cached
 * blacklist from BlackListManager to set the button and title text, then fills avatar and nickname
 * from the cached user info. Confirm dialogs hand the action to AddBlackListPresenter, whose
 * results come back through onAddBlackListResult and onRemoveBlackListResult to update the labels
 * and show a toast.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minevo.config.AppConstants;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.utils.NickFilter;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.utils.ToastUtils;

import java.util.List;

@PresenterBinding(AddBlackListPresenter.class)
public class AddBlackListActivity extends BaseMvpActivity<AddBlackListView, AddBlackListPresenter>
        implements View.OnClickListener, AddBlackListView {

    private String account;
    private RelativeLayout rootLayout;
    private TextView nameView;
    private TextView addButton;
    private TextView titleView;
    private ImageView backButton;
    private ImageView avatarView;

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an existing instance at the top of the stack, so a second
     * launch arrives through onNewIntent instead of onCreate.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.setClass(context, AddBlackListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nim_add_black_list);

        account = getIntent().getStringExtra("account");
        // A missing or empty account becomes "0", so the later Long.valueOf parse and the
        // blacklist lookups work on a numeric string.
        if (TextUtils.isEmpty(account)) {
            account = "0";
        }

        rootLayout = findViewById(R.id.rl_content);
        nameView = findViewById(R.id.tv_name);
        titleView = findViewById(R.id.tv_title);
        addButton = findViewById(R.id.tv_add_black_list);
        backButton = findViewById(R.id.iv_back);
        avatarView = findViewById(R.id.iv_avatar);

        backButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The new account is only stored here; onResume, which runs after onNewIntent, refreshes
        // the labels and user info for it. This path does not apply the "0" fallback.
        account = intent.getStringExtra("account");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The label is updated only when a blacklist list is available; otherwise the layout's
        // default text stays.
        List<String> blackList = BlackListManager.getInstance().getBlackListAccounts();
        if (blackList != null) {
            updateBlackListState(blackList.contains(account));
        }

        loadUserInfo();
    }

    void updateBlackListState(boolean isBlacked) {
        addButton.setText(isBlacked ? "移除黑名单" : "加入黑名单");
        titleView.setText(isBlacked ? "移除黑名单" : "加入黑名单");
    }

    private void loadUserInfo() {
        // Parses the account as a long, so it must be numeric. If no cached user info exists for
        // it, avatar and nickname are left unchanged.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(Long.valueOf(account));
        if (userInfo == null) {
            return;
        }

        ImageLoader.loadUserHead(this, userInfo.getAvatar(), avatarView, true);
        nameView.setText(NickFilter.filter(userInfo.getNick()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_content) {
            if (!TextUtils.isEmpty(account)) {
                UserProfileLauncher.openUserInfo(this, Long.valueOf(account));
            }
        } else if (v.getId() == R.id.tv_add_black_list) {
            // The current blacklist decides the action: an account not in the list gets the add
            // dialog, and one already in it gets the remove dialog.
            if (!BlackListManager.getInstance().getBlackListAccounts().contains(account)) {
                showAddDialog();
            } else {
                showRemoveDialog();
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void showRemoveDialog() {
        getDialogManager().showConfirmDialog("移除黑名单,你将正常收到对方的信息", true, new CommonDialog.DialogCallback() {
            @Override
            public void onOk() {
                getMvpPresenter().removeFromBlackList(account);
            }
        });
    }

    private void showAddDialog() {
        getDialogManager().showConfirmDialog("加入黑名单,你将不再收到对方的信息", true, new CommonDialog.DialogCallback() {
            @Override
            public void onOk() {
                // The check runs only after the user confirms, so the secretary account gets a
                // toast and no request is sent.
                if(String.valueOf(AppConstants.SECRETARY_UID).equals(account)) {
                    ToastUtils.show("不能拉黑小秘书哦!");
                    return;
                }
                getMvpPresenter().addToBlackList(account);
            }
        });
    }

    @Override
    public void onAddBlackListResult(boolean isSuccess) {
        // The label follows the result: success shows the account as blacked, and failure shows it
        // as not blacked.
        updateBlackListState(isSuccess);
        toast(isSuccess ? "已经成功将对方加入黑名单" : "加入黑名单失败");
    }

    @Override
    public void onRemoveBlackListResult(boolean isSuccess) {
        // The state is inverted here, because a successful removal means the account is no longer
        // blacked.
        updateBlackListState(!isSuccess);
        toast(isSuccess ? "已经成功将对方移除黑名单" : "移除黑名单失败");
    }
}
