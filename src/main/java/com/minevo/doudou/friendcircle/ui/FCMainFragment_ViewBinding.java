/*
 * Wires FCMainFragment's view fields to the views under a given root by id, and routes clicks on
 * eight of them to the fragment's single onClick(View). The constructor fills eighteen fields on
 * the target. For each clickable view it also keeps its own reference in a private field, which
 * unbind later uses to remove the listener. unbind then clears every field the constructor set.
 * The constructor must run before the fragment reads any bound field, and unbind may run only once
 * per binding.
 */
package com.minevo.doudou.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.friendcircle.widget.FCWaveView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class FCMainFragment_ViewBinding implements Unbinder {

    /**
     * Fragment being bound; unbind nulls this first, which is how a repeated unbind is detected.
     */
    private FCMainFragment target;

    /**
     * The clickable views are held here, apart from the target's fields, so unbind can still reach
     * them to detach listeners after the target's fields are nulled.
     */
    private View viewShareCount;
    private View viewShare;
    private View viewCommentCount;
    private View viewComment;
    private View viewLike;

    private View viewAvatar;

    private View viewAttention;

    private View viewFindHim;

    /**
     * Each lookup throws if the id is missing under source, and each cast throws if the found view
     * is not of the declared class; the quoted text only goes into that error message. A layout
     * lacking any of these ids therefore fails here rather than later as a null field.
     */
    @UiThread
    public FCMainFragment_ViewBinding(final FCMainFragment target, View source) {
        this.target = target;

        target.waveView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", FCWaveView.class);
        target.ivCover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", CircleImageView.class);
        // Shared scratch variable: each clickable view is looked up untyped once, then cast into
        // the fragment field and stored in the matching private field, so both refer to the same
        // view.
        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_share_count, "field 'tvShareCount' and method 'onClick'");
        target.tvShareCount = butterknife.internal.Utils.castView(view, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
        viewShareCount = view;
        // The debouncing listener passes a click on only if no other debounced click has fired
        // since the last main-thread message was handled, so a fast double tap across any of these
        // views reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eight clickable views share this one handler; onClick tells them apart by
                // the view it receives.
                target.onClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
        target.ivShare = butterknife.internal.Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageButton.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount' and method 'onClick'");
        target.tvCommentCount = butterknife.internal.Utils.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        viewCommentCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClick'");
        target.ivComment = butterknife.internal.Utils.castView(view, R.id.iv_comment, "field 'ivComment'", ImageButton.class);
        viewComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Unlike the share and comment counts, tvLikeCount gets no listener, so taps on it never
        // reach onClick.
        target.tvLikeCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onClick'");
        target.ivLike = butterknife.internal.Utils.castView(view, R.id.iv_like, "field 'ivLike'", ImageButton.class);
        viewLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
        target.ivAvatar = butterknife.internal.Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        viewAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvNickname = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_attention, "field 'ivAttention' and method 'onClick'");
        target.ivAttention = butterknife.internal.Utils.castView(view, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        viewAttention = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivLikeAnim = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_like_anim, "field 'ivLikeAnim'", ImageView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_find_him, "field 'ivFindHim' and method 'onClick'");
        target.ivFindHim = butterknife.internal.Utils.castView(view, R.id.iv_find_him, "field 'ivFindHim'", ImageView.class);
        viewFindHim = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These last four views are display-only and get no listener.
        target.ivBlurBg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_blur_bg, "field 'ivBlurBg'", ImageView.class);
        target.ivPlay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.danmakuView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.danmaku_view, "field 'danmakuView'", DanmakuView.class);
        target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * A second call throws IllegalStateException, because the first call has already nulled
     * target.
     */
    @Override
    @CallSuper
    public void unbind() {
        FCMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references leaves the fragment holding no view from the released tree.
        target.waveView = null;
        target.ivCover = null;
        target.tvShareCount = null;
        target.ivShare = null;
        target.tvCommentCount = null;
        target.ivComment = null;
        target.tvLikeCount = null;
        target.ivLike = null;
        target.tvContent = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.ivAttention = null;
        target.ivLikeAnim = null;
        target.ivFindHim = null;
        target.ivBlurBg = null;
        target.ivPlay = null;
        target.danmakuView = null;
        target.progressBar = null;

        // Listeners are removed before the private references are dropped; each anonymous listener
        // captures the target, so a view that stayed alive would otherwise keep calling onClick on
        // it.
        viewShareCount.setOnClickListener(null);
        viewShareCount = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewCommentCount.setOnClickListener(null);
        viewCommentCount = null;
        viewComment.setOnClickListener(null);
        viewComment = null;
        viewLike.setOnClickListener(null);
        viewLike = null;
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewAttention.setOnClickListener(null);
        viewAttention = null;
        viewFindHim.setOnClickListener(null);
        viewFindHim = null;
    }
}
