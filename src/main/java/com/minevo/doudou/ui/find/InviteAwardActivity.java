/*
 * Invite-reward screen that shows red packet info and the user's share code, cycles a list of
 * recent withdrawals, and routes taps to web pages, sharing, copying and withdrawal. Red packet
 * info and the share code reload on every resume. The withdrawal list loads once in onCreate and
 * falls back to a fixed list when it is empty or fails. Withdrawal first checks whether a phone is
 * bound: success leads to goToWithdraw, an error leads to goToBindPhone, and both are gated by
 * withdrawPending. Sharing goes through ShareDialog, which calls back onPlatformSelected.
 */
package com.minevo.doudou.ui.find;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.databinding.FragmentRedbagBinding;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.doudou.ui.wallet.RedPacketWithdrawActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.ShareDialog;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.bean.InitInfo;
import com.minevo.xchat_android_core.redPacket.RedPacketModel;
import com.minevo.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.minevo.xchat_android_core.share.ShareModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.web.bean.WebJsBeanInfo;
import com.minevo.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteAwardActivity extends BaseActivity implements ShareDialog.ShareListener{

    private FragmentRedbagBinding binding;

    /**
     * Set when the withdraw button is tapped. goToWithdraw and goToBindPhone do nothing unless it
     * is set, and only goToWithdraw clears it.
     */
    private boolean withdrawPending;
    public static void start(Context context) {
        Intent intent = new Intent(context, InviteAwardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(this, R.layout.wallet_fragment_redbag);
        initViews();
        loadRedDrawList();
    }

    private void initViews(){
        // Registers this activity as the binding's listener variable.
        binding.setListener(this);
        initTitleBar("我的邀请奖励");
    }

    @Override
    public void initTitleBar(String titlteText) {
        // Replaces the base setup with a bar that has a white title, a transparent background
        // (color 0), no divider and a white back arrow. If the layout has no title bar, nothing is
        // set.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(titlteText);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setCommonBackgroundColor(0);
            mTitleBar.setDivider(null);
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            mTitleBar.setLeftClickListener(v -> InviteAwardActivity.this.onBackClick(v));
        }
    }

    private void onBackClick(View v) {
        onLeftClickListener();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();
        // Both requests repeat on every resume, so values are refreshed after returning from
        // withdrawal or web pages; errors are only printed.
        RedPacketModel.get().getRedPacketInfo()
                .compose(bindToLifecycle())
                .subscribe(binding::setRedPacketInfo, Throwable::printStackTrace);
        UserModel.get().getShareCode()
                .compose(bindToLifecycle())
                .subscribe(this::showShareCode, Throwable::printStackTrace);
    }

    private void showShareCode(String code) throws Exception {
        binding.tvShareCode.setText(code);
    }


    @SuppressLint("CheckResult")
    private void loadRedDrawList() {
        // This form of subscribe passes onRedDrawListLoaded either the list or the error, and the
        // other argument is null.
        RedPacketModel.get().getRedDrawList()
                .compose(bindToLifecycle())
                .subscribe(this::onRedDrawListLoaded);
    }

    private void onRedDrawListLoaded(List<RedDrawListInfo> redPacketDrawListInfo, Throwable throwable) throws Exception {
        if (null != throwable) {
            showDefaultDrawList();
            return;
        }
        showRedDrawList(redPacketDrawListInfo);
    }

    public void showRedDrawList(List<RedDrawListInfo> drawLists) {
        // Each entry becomes the nick, a fixed phrase and the packet amount. A null or empty list
        // uses the defaults instead, so the scrolling view always gets data.
        if (null != drawLists
                && drawLists.size() > 0) {
            List<String> drawListString = new ArrayList<>();
            for (int i = 0; i < drawLists.size(); i++) {
                drawListString.add(drawLists.get(i).getNick()
                        + "刚刚提现了"
                        + drawLists.get(i).getPacketNum());
            }
            binding.drawListView.setData(drawListString);
        } else {
            showDefaultDrawList();
        }
    }

    private void showDefaultDrawList() {
        // 设置一些默认值，用作补充列表
        List<String> drawListString = new ArrayList<>();
        drawListString.add("article一分钟前提现了200");
        drawListString.add("awr一分钟前提现了200");
        drawListString.add("此乳胸险一分钟前提现了100");
        drawListString.add("xiaoshihou一分钟前提现了100");
        drawListString.add("该行人生观一分钟前提现了200");
        drawListString.add("挖人啊一分钟前提现了200");
        drawListString.add("xiaoSeSe一分钟前提现了400");
        drawListString.add("一生懵逼一分钟前提现了600");
        drawListString.add("test一分钟前提现了100");
        drawListString.add("ai人一分钟前提现了200");
        drawListString.add("大叔一分钟前提现了400");
        drawListString.add("小凳子一分钟前提现了800");
        drawListString.add("小逍遥一分钟前提现了300");
        drawListString.add("清新一分钟前提现了100");
        drawListString.add("天然物一分钟前提现了200");
        drawListString.add("小明哥哥一分钟前提现了100");
        drawListString.add("天天一分钟前提现了300");
        drawListString.add("暗无天日一分钟前提现了400");
        binding.drawListView.setData(drawListString);
    }


    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch below adds this screen's handling.
        super.onClick(v);
        // Only the web entries set url. The other cases act directly and leave it null, so no page
        // opens for them.
        String url = null;
        switch (v.getId()) {
            case R.id.rly_people:
                // Each web page receives the current uid as a query parameter.
                url = UriProvider.JAVA_WEB_URL + "/pimento/activity/msInvite/invitationDetail.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_share_bonus:
                url = UriProvider.JAVA_WEB_URL + "/pimento/activity/msInvite/percentage.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_red_rank:
                url = UriProvider.JAVA_WEB_URL + "/pimento/activity/msInvite/invitation.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_red_method:
                url=UriProvider.JAVA_WEB_URL+ "/pimento/modules/rules/secret.html?uid="+ AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_red_rule:
                url=UriProvider.JAVA_WEB_URL+ "/pimento/modules/rules/inviteRule.html?uid="+ AuthModel.get().getCurrentUid();
                break;
            case R.id.img_withdraw:
                withdrawPending=true;
                // On error, doOnError routes to phone binding and the empty error consumer then
                // absorbs the error. On success, the returned string is ignored and withdrawal
                // proceeds. The subscription lasts until DESTROY.
                AuthModel.get().isBindPhone()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnError(this::onBindPhoneError)
                        .subscribe(this::onPhoneBindChecked, throwable -> { });
                break;
            case R.id.stv_share:
                showShareDialog();
                break;
            case R.id.tv_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", binding.tvShareCode.getText());
                // The code is copied, and the toast shown, only when the clipboard service is
                // available.
                if (cmb != null) {
                    cmb.setPrimaryClip(mClipData);
                    ToastUtils.show("复制成功!");
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(url)) {
            openWebUrl(url);
        }
    }

    private void onBindPhoneError(Throwable throwable) throws Exception {
        goToBindPhone();
    }

    private void onPhoneBindChecked(String data) throws Exception {
        goToWithdraw();
    }

    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setShareType(4);
        shareDialog.setShareListener(this);
        // Without window focus the dialog is not shown, so the tap has no effect.
        if (this.hasWindowFocus()) {
            shareDialog.show();
        }
    }

    private void openWebUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }


    @Override
    public boolean blackStatusBar() {
        return false;
    }

    public void goToWithdraw() {
        if (!withdrawPending) return;
        withdrawPending = false;
        // Reads the cached login user. If no payment password is bound, the user is sent to
        // ModifyPwdActivity instead of the withdrawal screen.
        boolean isBindPwdWallet = UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd();
        if (isBindPwdWallet) {
            startActivity(new Intent(this, RedPacketWithdrawActivity.class));
        } else {
            ModifyPwdActivity.start(this, 3);
        }
    }

    public void goToBindPhone() {
        if (!withdrawPending) return;
        // Unlike goToWithdraw, this leaves withdrawPending set.
        Intent intent = new Intent(this, BinderPhoneActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        WebJsBeanInfo.DataBean bean=new WebJsBeanInfo.DataBean();
        InitInfo info=InitialModel.get().getCacheInitInfo();
        String shareUrl="https://www.app-share.example";
        // The web host from the cached init info replaces the default host when present. The
        // download page path and the current uid as shareUid are then appended.
        if(info!=null&&!TextUtils.isEmpty(info.getWebHostName())){
            shareUrl=info.getWebHostName();
        }
        shareUrl+="/pimento/activity/msInvite/download.html?shareUid="+String.valueOf(AuthModel.get().getCurrentUid());
        bean.setShowUrl(shareUrl);
        bean.setTitle("甜声");
        bean.setDesc("甜声,随意分享甜美“声”活！");
        bean.setImgUrl("http://www.app-media.example/home/images/logo.png");
        ShareModel.get().shareH5(bean, platform)
                .compose(bindToLifecycle())
                .subscribe(this::onShareResult);

    }

    /**
     * Toasts the error message on failure, otherwise the share result string itself.
     */
    private void onShareResult(String shareResult, Throwable throwable) throws Exception {
        if (throwable != null) {
            toast(throwable.getMessage());
        } else {
            toast(shareResult);
        }
    }


}
