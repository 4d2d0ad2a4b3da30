/*
 * Renders public chat hall messages in three layouts: type 1 uses the left bubble, type 2 the
 * right bubble and type 3 a tip row. Each bind resets the row width, then fills either the tip
 * text or the sender's name, body, avatar and level icons. The body format is picked from the
 * message type: text with face expressions, a gift line, or a fixed unsupported tip.
 */
package com.minevo.doudou.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.common.widget.UrlImageSpan;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.public_chat_hall.bean.HomeHallMsgInfo;

import java.util.List;

/**
 * 公聊大厅
 */
public class HomeHallAdapter extends BaseMultiItemQuickAdapter<HomeHallMsgInfo, BaseViewHolder> {

    private Context context;

    public HomeHallAdapter(Context context, @Nullable List<HomeHallMsgInfo> data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.item_home_hall_left);
        addItemType(2, R.layout.item_home_hall_right);
        addItemType(3, R.layout.item_home_hall_tip);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Inflating with a null parent drops the root layout params from the XML, which is why
        // convertMessage sets them again on every bind.
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHallMsgInfo item) {
        convertMessage(helper, item);
    }

    protected void convertMessage(BaseViewHolder helper, HomeHallMsgInfo item) {
        // 保持每条消息布局的宽度撑满
        helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 提示消息，需要特殊处理
        if (3 == item.getItemType()) {
            // A tip row shows only the formatted time and skips every sender field.
            helper.setText(R.id.tv_tip_text, item.getFormatTime());
            return;
        }

        helper.setText(R.id.tv_user_name, item.getNick());
        TextView tvContent = helper.getView(R.id.tv_content);

        // Empty content, or non-empty content of a type other than 1 or 2, shows the
        // unsupported tip.
        if (TextUtils.isEmpty(item.getContent())) {
            tvContent.setText(tvContent.getResources().getText(R.string.not_support_message_tip));
        } else if (item.getMessageType() == 1) {
            // Text messages are handed to MoonUtil to identify face expressions, with image spans
            // aligned to the bottom.
            MoonUtil.identifyFaceExpression(context, tvContent, item.getContent().toString(), ImageSpan.ALIGN_BOTTOM);
        } else if (item.getMessageType() == 2) {

            SpannableStringBuilder spStr = new SpannableStringBuilder("赠送 ");
            spStr.append(item.getTargetNick()).append("\n");
            int pos = spStr.length();
            // With a gift image, a single placeholder character is added and covered by a 35 dp
            // square image span that loads the URL. Without one, the literal gift word is used
            // instead.
            if (!TextUtils.isEmpty(item.getGiftImage())) {
                spStr.append("-");
                spStr.setSpan(new UrlImageSpan(new ColorDrawable(
                                Color.TRANSPARENT), tvContent
                        , item.getGiftImage(), DensityUtil.dpToPx(mContext, 35), DensityUtil.dpToPx(mContext, 35)),
                        pos, spStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spStr.append("礼物");
            }

            // The count suffix is set in the 0xFFFF3D56 color. For example, a gift of 3 to target
            // B with no image reads 赠送 B, a line break, then 礼物x3, with only x3 colored.
            int startFlag = spStr.length();
            spStr.append("x").append(String.valueOf(item.getGiftCount()));
            spStr.setSpan(new ForegroundColorSpan(0xFFFF3D56), startFlag, spStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spStr);
        } else {
            tvContent.setText(tvContent.getResources().getText(R.string.not_support_message_tip));
        }

        CircleImageView ivAvatar = helper.getView(R.id.civ_avatar);
        // Glide shows the default head while loading, and an empty avatar URL uses that same image
        // directly.
        if (!TextUtils.isEmpty(item.getSenderAvatar())) {
            GlideApp.with(context).load(item.getSenderAvatar()).placeholder(R.drawable.default_user_head).dontAnimate().into(ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.default_user_head);
        }

        // 用户等级
        AppCompatImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        // Hiding first matters because holders are recycled: a row reused from a sender with a
        // level icon would otherwise keep showing it.
        ivUserLevel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getUserLevelUrl())) {
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadImageNoAnimate(mContext, item.getUserLevelUrl(), ivUserLevel);
        }

        // 魅力等级
        AppCompatImageView ivCharmLevel = helper.getView(R.id.iv_charm_level);
        // Same hide-then-show pattern for the charm level icon.
        ivCharmLevel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getUserCharmLevelUrl())) {
            ivCharmLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadImageNoAnimate(mContext, item.getUserCharmLevelUrl(), ivCharmLevel);
        }
    }
}
