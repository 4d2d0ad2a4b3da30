// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): pull down to refresh, pull up or scroll to the end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.f.d;

/**
 * Draws no header or footer and only shifts the first child up or down, while SmartRefreshLayout
 * shows a header for refresh and a footer for load-more.
 */
public class SmartRefreshLayout extends FrameLayout implements h {
    private d listener;
    private boolean loadMoreEnabled = true, autoLoadMore = true, refreshing, loading;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the refresh / load-more listener. */
    public SmartRefreshLayout a(d listener) {
        this.listener = listener;
        return this;
    }

    /** Enables load-more. */
    public SmartRefreshLayout a(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    /** Enables load-more once the content is scrolled to its end. */
    public SmartRefreshLayout b(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout l() {
        refreshing = false;
        settle();
        return this;
    }

    @Override
    public SmartRefreshLayout m() {
        return e(0);
    }

    /** Ends a load-more after the given delay in ms. */
    public SmartRefreshLayout e(int delayed) {
        postDelayed(() -> {
            loading = false;
            settle();
        }, delayed);
        return this;
    }

    private View content() {
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    private void settle() {
        View content = content();
        if (content != null && !refreshing && !loading) content.animate().translationY(0).setDuration(200).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (content() instanceof RecyclerView) {
            ((RecyclerView) content()).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (autoLoadMore && dy > 0 && !rv.canScrollVertically(1)) startLoadMore();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || refreshing || loading) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                dragging = (dy > slop && !content.canScrollVertically(-1))
                        || (dy < -slop && loadMoreEnabled && !content.canScrollVertically(1));
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) return false;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float threshold = 60 * getResources().getDisplayMetrics().density;
                if (dy / 2 > threshold && listener != null) {
                    refreshing = true;
                    listener.a_(this);
                } else if (-dy / 2 > threshold) {
                    startLoadMore();
                }
                settle();
                return true;
        }
        return false;
    }

    private void startLoadMore() {
        if (loadMoreEnabled && listener != null && !loading && !refreshing) {
            loading = true;
            listener.a(this);
        }
    }
}
