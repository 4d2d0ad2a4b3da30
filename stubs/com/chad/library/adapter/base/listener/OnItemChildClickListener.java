// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library): a RecyclerView touch listener reporting taps on rows' click children.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    /**
     * This does nothing here, so a subclass that doesn't override it gets no child clicks; in
     * BaseRecyclerViewAdapterHelper this method is abstract, so every subclass must supply it.
     */
    public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull final RecyclerView rv, @NonNull MotionEvent e) {
        if (detector == null) {
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View row = rv.findChildViewUnder(ev.getX(), ev.getY());
                    RecyclerView.ViewHolder holder = row == null ? null : rv.getChildViewHolder(row);
                    if (!(holder instanceof BaseViewHolder) || !(rv.getAdapter() instanceof BaseQuickAdapter)) return false;
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                    int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
                    Rect rect = new Rect();
                    for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                        View child = ((BaseViewHolder) holder).getView(id);
                        if (child == null || !child.isShown()) continue;
                        child.getDrawingRect(rect);
                        rv.offsetDescendantRectToMyCoords(child, rect);
                        if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                            onItemChildClick(adapter, child, position);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
