/*
 * Limits ItemTouchHelper gestures in the photo grid so that only photos move. Every drag start,
 * move, drag end and swipe is passed to UserPhotoAdapter, which rearranges its data. isPhoto
 * decides by position alone, so the owner must keep setHasAddButton in step with whether the add
 * button is shown.
 */
package com.minevo.doudou.ui.user;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drags the photos of the profile editor to reorder them; the add button (first, while there is
 * one) neither moves nor takes a photo's place. setMoveFlags sets the swipe directions (0: no
 * swiping away).
 */
public class PhotoItemTouchCallback extends ItemTouchHelper.Callback {
    private final UserPhotoAdapter adapter;
    /**
     * These are the swipe directions for photos. They apply only while adapter.isItemSwipeEnable()
     * returns true.
     */
    private int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
    private boolean hasAddButton;

    public PhotoItemTouchCallback(UserPhotoAdapter adapter) {
        this.adapter = adapter;
    }

    public void setMoveFlags(int swipeFlags) {
        this.swipeFlags = swipeFlags;
    }

    /** Whether the list starts with the add button (fewer than 8 photos). */
    public void setHasAddButton(boolean hasAddButton) {
        this.hasAddButton = hasAddButton;
    }

    private boolean isPhoto(RecyclerView.ViewHolder holder) {
        // The position is counted from the first data item. With one header the add button sits at
        // adapter position 1, and 1 - 1 = 0 marks it as the button.
        return !hasAddButton || holder.getAdapterPosition() - adapter.getHeaderLayoutCount() != 0;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags leave the add button with neither drag nor swipe.
        if (!isPhoto(viewHolder)) return 0;
        // Photos sit in a grid, so they may be dragged sideways as well as up and down.
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, adapter.isItemSwipeEnable() ? swipeFlags : 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press does not start a drag; it starts only when something calls
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing the add button as a target keeps it in first place.
        if (!isPhoto(target)) return false;
        adapter.onItemDragMoving(source, target);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The holder is null when the state returns to idle, so only a real drag start is
        // reported.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) adapter.onItemDragStart(viewHolder);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // This runs after every drag or swipe ends, so each drag the adapter heard start also gets
        // its end.
        adapter.onItemDragEnd(viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder);
    }
}
