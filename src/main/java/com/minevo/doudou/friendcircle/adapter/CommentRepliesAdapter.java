/*
 * Binds a single reply row inside a comment's replies list: avatar, nickname with author tag, the
 * reply text with its time appended, an optional reply-target nickname, and like state. It sets no
 * listener itself. The ids it registers as clickable are handled by the listener CommentAdapter
 * passes in, which by default opens profiles or toggles the like.
 */
package com.minevo.doudou.friendcircle.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.friendscircle.CommentInfo;
import com.minevo.xchat_android_library.utils.TimeUtils;

public class CommentRepliesAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    public CommentRepliesAdapter() {
        super(R.layout.item_fc_comment_replies);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        convertReply(helper, item);
    }

    protected void convertReply(BaseViewHolder helper, CommentInfo item) {
        ImageLoader.loadImageNoAnimate(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        SpannableString text;
        String time = TimeUtils.formatTime(mContext, item.getCreateTime(), true, true);
        text = MoonUtil.replaceEmoticons(mContext, item.getContent() + "  " + time, 0.5f, 0);
        // As in CommentAdapter, the grey 11dp spans cover exactly the trailing time, measured back
        // from the end of the emoticon-converted text.
        int start = text.length() - time.length();
        int end = text.length();
        text.setSpan(new ForegroundColorSpan(0xFF999999), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(11, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setGone shows a view when its flag is true. The reply-author tag appears when the target
        // user is the works owner, and the target nickname and its lead-in label appear only when
        // type is 3.
        helper.setText(R.id.tv_content, text)
                .setText(R.id.tv_nickname, item.getNick())
                .setGone(R.id.tv_author_tag, item.isAuthor())
                .setGone(R.id.tv_replies_author_tag, item.getTargetUid() == item.getWorksUid())
                .setGone(R.id.tv_replies_nickname, item.getType() == 3)
                .setText(R.id.tv_replies_nickname, item.getTargetNick())
                .setGone(R.id.tv_replies, item.getType() == 3)
                .setImageResource(R.id.iv_like, item.isLike() ? R.drawable.small_like_33 : R.drawable.cancel_like_gray_33)
                .setText(R.id.tv_like_count, item.getLikeCount() + "")
                .setTextColor(R.id.tv_like_count, item.isLike() ? 0xFFEB3F82 : 0xFF73679A)
                .addOnClickListener(R.id.ll_like)
                .addOnClickListener(R.id.tv_replies_nickname)
                .addOnClickListener(R.id.tv_nickname)
                .addOnClickListener(R.id.tv_author_tag)
                .addOnClickListener(R.id.tv_replies_author_tag)
                .addOnClickListener(R.id.iv_avatar);
    }
}
