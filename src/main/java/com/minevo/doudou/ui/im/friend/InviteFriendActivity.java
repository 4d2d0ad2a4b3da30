/*
 * Shares an invitation download page to the social platform whose button was tapped. onCreate sets
 * up the binding, makes this activity the click handler, and replaces the default web host with
 * the cached init info's host when one is present. onClick builds share data whose URL carries the
 * current uid as shareUid, maps the view id to a ShareSDK platform name and passes both to
 * ShareModel. Whatever the share returns, a result string or an error, is shown as a toast.
 */
package com.minevo.doudou.ui.im.friend;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.minevo.doudou.R;
import com.minevo.doudou.databinding.ActivityInviteFriendBinding;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.bean.InitInfo;
import com.minevo.xchat_android_core.share.ShareModel;
import com.minevo.xchat_android_core.web.bean.WebJsBeanInfo;

public class InviteFriendActivity extends BaseActivity {

    private ActivityInviteFriendBinding binding;
    /**
     * Fallback host, used only when the cached init info has no web host name.
     */
    private String webHost = " https://www.invite-host.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invite_friend);
        initTitleBar("邀请好友");
        binding.setClick(this);
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo != null && !TextUtils.isEmpty(initInfo.getWebHostName())) {
            // Runs once per creation, so later clicks use whichever host was chosen here.
            webHost = initInfo.getWebHostName();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        WebJsBeanInfo.DataBean dataBean = new WebJsBeanInfo.DataBean();
        // For a host H and uid 123 this gives
        // H/pimento/activity/msInvite/download.html?shareUid=123.
        dataBean.setShowUrl(webHost + "/pimento/activity/msInvite/download.html?shareUid=" + AuthModel.get().getCurrentUid());
        dataBean.setTitle("甜声");
        dataBean.setDesc("甜声,随意分享甜美“声”活！");
        dataBean.setImgUrl("http://www.app-logo.example/home/images/logo.png");
        String platform = "";
        switch (v.getId()) {
            case R.id.tv_weixin:
                platform = Wechat.NAME;
                break;
            case R.id.tv_weixinpy:
                platform = WechatMoments.NAME;
                break;
            case R.id.tv_qq:
                platform = QQ.NAME;
                break;
            case R.id.tv_qq_zone:
                platform = QZone.NAME;
                break;
        }
        // The subscription is tied to the activity's lifecycle; the callback gets either the
        // result string or a throwable.
        ShareModel.get().shareH5(dataBean, ShareSDK.getPlatform(platform))
                .compose(bindToLifecycle())
                .subscribe((share, throwable) ->
                        onShareResult(share, throwable));
    }

    private void onShareResult(String share, Throwable throwable) throws Exception {
        // On failure the error message is shown, otherwise the share result string.
        toast(throwable != null ? throwable.getMessage() : share);
    }
}
