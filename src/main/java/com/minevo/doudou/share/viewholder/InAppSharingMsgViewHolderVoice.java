/*
 * Renders a shared post card in a chat list. bindContentView fills in the share title, the post's
 * cover image, the publisher's nick and the content. It does so only when the message carries an
 * InAppSharingVoiceAttachment whose info and nested WorksInfo are both non-null. It then saves the
 * router type and value that onClick passes to ImJumpHelper.jumpTo.
 */
package com.minevo.doudou.share.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.im.ImJumpHelper;
import com.minevo.xchat_android_core.friendscircle.WorksInfo;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.minevo.xchat_android_core.share.bean.InAppSharingVoiceInfo;

/**
 * app内分享动态聊天的viewHolder
 */
public class InAppSharingMsgViewHolderVoice extends MsgViewHolderBase implements View.OnClickListener {

    private RelativeLayout layout;

    private TextView title; // 分享的标题

    private RoundedImageView avatar; // 头像
    private TextView nick; // 昵称
    private TextView content; // 动态内容

    private int routerType;
    private String routerValue;

    public InAppSharingMsgViewHolderVoice(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        layout = (RelativeLayout) findViewById(R.id.layout_share);
        title = (TextView) findViewById(R.id.tv_share_title);
        avatar = (RoundedImageView) findViewById(R.id.iv_share_avatar);
        nick = (TextView) findViewById(R.id.tv_share_publisher_nick);
        content = (TextView) findViewById(R.id.tv_share_publish_content);
    }

    @Override
    protected void bindContentView() {
        // instanceof is false for a null attachment, so both null and other attachment types leave
        // the card unbound.
        if (message.getAttachment() instanceof InAppSharingVoiceAttachment){
            InAppSharingVoiceAttachment attachment = (InAppSharingVoiceAttachment) message.getAttachment();
            // If the info or its WorksInfo is missing, the views and router fields keep their
            // previous values and no listener is set.
            if (attachment == null || attachment.getInfo()==null||attachment.getInfo().getInfo() == null) return;
            InAppSharingVoiceInfo info = attachment.getInfo();
            WorksInfo worksInfo = attachment.getInfo().getInfo();
            title.setText(info.getTitle());
            // The post's cover image is loaded into the avatar view.
            ImageLoader.loadImageNoAnimate(context, worksInfo.getCover(), avatar);
            nick.setText(worksInfo.getNick());
            content.setText(worksInfo.getContent());
            layout.setOnClickListener(this);
            routerType = info.getRouterType();
            routerValue = info.getRouterValue();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_in_app_sharing_voice;
    }

    @Override
    public void onClick(View v) {
        // Uses the router values saved by the latest bind that got past the null checks.
        ImJumpHelper.jumpTo(context, routerType, routerValue);
    }
}
