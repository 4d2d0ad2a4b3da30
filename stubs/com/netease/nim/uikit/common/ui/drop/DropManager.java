// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.view.View;

/** Drags an unread badge over the DropCover; released far enough from where it started, the badge bursts (explosive). */
public class DropManager {
    private static final DropManager instance = new DropManager();
    private DropCover cover;
    private DropCover.IDropCompletedListener listener;
    private Object currentId;
    private View fake;
    private float startX, startY, lastX, lastY, burstDistance;

    public static DropManager getInstance() {
        return instance;
    }

    public void init(Context context, DropCover cover, DropCover.IDropCompletedListener listener) {
        this.cover = cover;
        this.listener = listener;
        burstDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setCurrentId(Object currentId) {
        this.currentId = currentId;
    }

    public void down(View fakeView, String text) {
        if (cover == null) return;
        fake = fakeView;
        int[] at = new int[2], coverAt = new int[2];
        fakeView.getLocationOnScreen(at);
        cover.getLocationOnScreen(coverAt);
        startX = lastX = at[0] + fakeView.getWidth() / 2f;
        startY = lastY = at[1] + fakeView.getHeight() / 2f;
        cover.show(text, startX - coverAt[0], startY - coverAt[1], Math.max(fakeView.getHeight(), 1) / 2f);
        fakeView.setVisibility(View.INVISIBLE);
    }

    public void move(float x, float y) {
        if (fake == null) return;
        lastX = x;
        lastY = y;
        int[] coverAt = new int[2];
        cover.getLocationOnScreen(coverAt);
        cover.move(x - coverAt[0], y - coverAt[1]);
    }

    public void up() {
        if (fake == null) return;
        // An explosive badge just stays hidden here, while the kit's manager first plays a burst
        // animation on the cover.
        boolean explosive = Math.hypot(lastX - startX, lastY - startY) > burstDistance;
        cover.hide();
        fake.setVisibility(explosive ? View.INVISIBLE : View.VISIBLE);
        fake = null;
        if (listener != null) listener.onCompleted(currentId, explosive);
    }

    public void destroy() {
        cover = null;
        listener = null;
        fake = null;
        currentId = null;
    }
}
