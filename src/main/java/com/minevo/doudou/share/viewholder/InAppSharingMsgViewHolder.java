/*
 * Renders an in-app share card in a chat list. bindContentView picks the share info by the
 * attachment's getSecond() code: 222 for family, 223 for team and any other code for room. It sets
 * the title, avatar and action text, colored black on received messages and white on sent ones,
 * and saves the info's router type and value. onClick for code 223 jumps with type 10 and the
 * team's family id, and for other codes with the saved router values.
 */
package com.minevo.doudou.share.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.im.ImJumpHelper;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.minevo.xchat_android_core.share.bean.InAppSharingInfo;
import com.minevo.xchat_android_core.team.bean.TeamInfo;

/**
 * app内分享ViewHolder（返回房间，返回群，返回家族）
 */
public class InAppSharingMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private View layout;
    private TextView title;
    private ImageView avatar;
    private TextView action;

    private int routerType;
    private String routerValue;

    public InAppSharingMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onClick(View v) {

        CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
        // 群分享按所属家族跳转
        if (customAttachment.getSecond() == 223) {
            InAppSharingTeamAttachment attachment=
                    (InAppSharingTeamAttachment) customAttachment;
            TeamInfo info = attachment.getInfo().getInfo();
            if (info == null)return;
            ImJumpHelper.jumpTo(context, 10, info.getFamilyId());
        }else {
            ImJumpHelper.jumpTo(context, routerType, routerValue);
        }
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.ll_in_app_sharing_msg_view_holder);
        title = (TextView) findViewById(R.id.tv_title);
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        action = (TextView) findViewById(R.id.tv_action);
    }

    @Override
    protected void bindContentView() {
        final CustomAttachment attachment = (CustomAttachment) message.getAttachment();

        InAppSharingInfo info = null;
        // Every code other than 222 and 223 must carry an InAppSharingRoomAttachment, or the cast
        // in the default branch throws ClassCastException.
        switch (attachment.getSecond()) {
            case 222:
                // 家族
                InAppSharingFamilyAttachment familyAttachment = (InAppSharingFamilyAttachment) attachment;
                info = familyAttachment.getInfo();

                break;
            case 223:
                // 群
                InAppSharingTeamAttachment teamAttachment = (InAppSharingTeamAttachment) attachment;
                info = teamAttachment.getInfo();
                break;
            default:
                InAppSharingRoomAttachment roomAttachment = (InAppSharingRoomAttachment) attachment;
                info = roomAttachment.getInfo();
        }


        // With null info, the views, colors and router fields are left unchanged and no click
        // listener is set here.
        if (null != info) {
            if (isReceivedMessage()){
                title.setTextColor(Color.BLACK);
                action.setTextColor(Color.BLACK);
            }else{
                title.setTextColor(Color.WHITE);
                action.setTextColor(Color.WHITE);
            }
            title.setText(info.getTitle());
            ImageLoader.loadTransformedImage(context, info.getAvatar(), avatar, R.drawable.default_avatar, 5);
            action.setText(info.getActionName());
            // Saved for onClick, which runs after binding.
            routerType = info.getRouterType();
            routerValue = info.getRouterValue();
            layout.setOnClickListener(this);
        }

    }

    @Override
    protected int getContentResId() {
        // The layout whose view ids inflateContentView looks up.
        return R.layout.layout_msg_view_holder_in_app_sharing;
    }
}
