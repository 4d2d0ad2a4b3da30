/*
 * Binds top-level comments, each with an inline, paged list of replies shown by a nested
 * CommentRepliesAdapter. The nested adapter is created once per row view and reused when the row
 * is bound again. The adapter registers itself as its own child-click listener and passes that
 * listener to every replies list, so onItemChildClick handles taps from both levels and reads the
 * item from whichever adapter raised the click. Tapping the more label fetches the next page of
 * three replies from FCModel and appends it. Tapping the like area flips the like state locally,
 * animates it and sends the like request.
 */
package com.minevo.doudou.friendcircle.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.friendscircle.CommentInfo;
import com.minevo.xchat_android_core.friendscircle.FCModel;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.TimeUtils;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    public CommentAdapter() {
        super(R.layout.item_fc_comment);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        convertComment(helper, item);
    }

    protected void convertComment(BaseViewHolder helper, CommentInfo item) {
        ImageLoader.loadImageNoAnimate(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        SpannableString text;
        String time = TimeUtils.formatTime(mContext, item.getCreateTime(), true, true);
        text = MoonUtil.replaceEmoticons(mContext, item.getContent() + "  " + time, 0.5f, 0);
        // The time is appended after two spaces and styled grey at 11dp. Start is counted back
        // from the end of the emoticon-converted text, so a 20-char text ending in a 5-char time
        // gets both spans over 15..20.
        int start = text.length() - time.length();
        int end = text.length();
        text.setSpan(new ForegroundColorSpan(0xFF999999), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(11, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setGone shows a view when its flag is true. The author tag appears for the author, the
        // more label appears only with at least two replies, and the replies list appears with at
        // least one. The label counts the replies beyond the first, so a replyCount of 4 reads as
        // 3.
        helper.setText(R.id.tv_content, text)
                .setText(R.id.tv_nickname, item.getNick())
                .setText(R.id.tv_like_count, item.getLikeCount() + "")
                .setTextColor(R.id.tv_like_count, item.isLike() ? 0xFFEB3F82 : 0xFF73679A)
                .setImageResource(R.id.iv_like, item.isLike() ? R.drawable.small_like_33 : R.drawable.cancel_like_gray_33)
                .setGone(R.id.tv_author_tag, item.isAuthor())
                .setGone(R.id.tv_more, item.getReplyCount() > 1)
                .setGone(R.id.recycler_view, item.getReplyCount() > 0)
                .setText(R.id.tv_more, "展开" + (item.getReplyCount() - 1) + "条回复")
                .addOnClickListener(R.id.tv_more)
                .addOnClickListener(R.id.ll_like)
                .addOnClickListener(R.id.tv_nickname)
                .addOnClickListener(R.id.tv_author_tag)
                .addOnClickListener(R.id.iv_avatar);

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // Row views are recycled, so the layout manager and replies adapter are created only when
        // the view lacks them; otherwise they are reused with the new data.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        CommentRepliesAdapter repliesAdapter = (CommentRepliesAdapter) recyclerView.getAdapter();
        if (repliesAdapter == null) {
            repliesAdapter = new CommentRepliesAdapter();
            recyclerView.setAdapter(repliesAdapter);
        }
        repliesAdapter.setNewData(item.getReplies());
        // Listeners are copied from this adapter at bind time. The more label is then re-checked
        // against how many replies are actually loaded: 1 loaded of replyCount 4 keeps it visible,
        // and 4 of 4 hides it.
        if (!CollectionUtils.isEmpty(item.getReplies())) {
            repliesAdapter.setOnItemChildClickListener(getOnItemChildClickListener());
            repliesAdapter.setOnItemLongClickListener(getOnItemLongClickListener());
            repliesAdapter.setOnItemClickListener(getOnItemClickListener());
            helper.getView(R.id.tv_more).setVisibility(repliesAdapter.getItemCount() >= item.getReplyCount() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes into the adapter that raised the click, which is either this adapter or
        // a nested replies adapter, so item may be a reply.
        CommentInfo item = (CommentInfo) adapter.getItem(position);
        if (item == null) return;
        int id = view.getId();
        switch (id) {
            case R.id.tv_more:
                RecyclerView recyclerView = (RecyclerView) adapter.getViewByPosition(position, R.id.recycler_view);
                if (recyclerView != null) {
                    CommentRepliesAdapter repliesAdapter = (CommentRepliesAdapter) recyclerView.getAdapter();
                    int pageCount = 3;
                    // Pages hold three replies, and the next page number comes from how many are
                    // loaded. With 0 to 2 loaded it asks for page 1, which appendReplies uses to
                    // replace the list. With 3 to 5 loaded it asks for page 2, which is appended.
                    int currentPage = repliesAdapter.getItemCount() / pageCount + 1;
                    FCModel.get().getReplyList(item.getId(), currentPage, pageCount)
                            .subscribe(infos -> appendReplies(currentPage, repliesAdapter, adapter, view, infos));
                }
                break;
            case R.id.tv_author_tag:
            case R.id.tv_nickname:
            case R.id.iv_avatar:
                UserProfileLauncher.openUserInfo(mContext, item.getUid());
                break;
            case R.id.ll_like:
                toggleLike(item, (FrameLayout) view);
                break;
            // These ids exist only in reply rows, so item here is a reply and its target user's
            // profile is opened.
            case R.id.tv_replies_author_tag:
            case R.id.tv_replies_nickname:
                UserProfileLauncher.openUserInfo(mContext, item.getTargetUid());
                break;
        }
    }

    /**
     * Page 1 replaces the replies shown at bind time, and later pages are added after them.
     */
    private static void appendReplies(int currentPage, CommentRepliesAdapter commentRepliesAdapter, BaseQuickAdapter adapter, View view, List<CommentInfo> infos) throws Exception {
        if (currentPage == 1) {
            commentRepliesAdapter.setNewData(infos);
        } else {
            commentRepliesAdapter.addData(infos);
        }
        if (infos.size() >= 3) {
            // loadMoreComplete and loadMoreEnd act on the replies adapter, not on the adapter that
            // raised the click.
            commentRepliesAdapter.loadMoreComplete();
            ((TextView) view).setText("展开更多");
        } else {
            // A page shorter than three is treated as the last one, so the more label is hidden.
            commentRepliesAdapter.loadMoreEnd();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Expects the like area to be a FrameLayout whose child 0 is the ImageView and child 1 the
     * count TextView; any layout with fewer children is ignored. The state is flipped locally
     * first, so a liked comment with count 5 becomes unliked with 4, and then the request is sent
     * without waiting for its result.
     */
    private void toggleLike(CommentInfo commentInfo, FrameLayout switchButton) {
        if (commentInfo == null || switchButton.getChildCount() < 2) return;
        TextView likeCountText = (TextView) switchButton.getChildAt(1);
        ImageView likeButton = (ImageView) switchButton.getChildAt(0);
        likeButton.setImageResource(commentInfo.isLike() ? R.drawable.anim_cancel_like_gray : R.drawable.anim_like_click_gray);
        AnimationDrawable drawable = (AnimationDrawable) likeButton.getDrawable();
        // Stopping before starting makes the frame animation replay from its first frame even if a
        // previous run is still going.
        if (drawable != null) {
            drawable.stop();
            drawable.start();
        }
        if (commentInfo.isLike()) {
            commentInfo.setLike(false);
            commentInfo.setLikeCount(commentInfo.getLikeCount() - 1);
        } else {
            commentInfo.setLike(true);
            commentInfo.setLikeCount(commentInfo.getLikeCount() + 1);
        }
        likeCountText.setTextColor(commentInfo.isLike() ? 0xFFEB3F82 : 0xFF73679A);
        likeCountText.setText(String.valueOf(commentInfo.getLikeCount()));
        // The area is disabled for 1000 ms so rapid repeated taps are ignored while the like
        // request goes out.
        switchButton.setEnabled(false);
        switchButton.postDelayed(() -> enableLikeButton(switchButton), 1000);
        FCModel.get().likeComment(commentInfo.getId())
                .subscribe();
    }

    private static void enableLikeButton(FrameLayout switchButton) {
        switchButton.setEnabled(true);
    }
}
