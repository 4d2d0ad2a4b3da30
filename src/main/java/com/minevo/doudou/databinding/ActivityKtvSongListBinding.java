/*
 * Binds the KTV chosen-song screen to a KtvRoomMusicViewModel by observing six of its fields. Any
 * change marks the binding dirty and requests a rebind; executeBindings then pushes the model's
 * values into the views. Setting the view model or the click listener invalidates everything. Two
 * dirty flags let a change to only the spinner or the count skip rebuilding the list adapter data.
 * Both flags are guarded by synchronizing on the binding itself.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Observable;
import android.databinding.ObservableList;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.ktv.KtvRoomMusicViewModel;
import com.minevo.doudou.bindadapter.RvAdapter;

/**
 * Binding of activity_ktv_song_list: the room's chosen songs follow the view model's list, its
 * loading flag drives the refresh spinner and its selected count the title.
 */
public class ActivityKtvSongListBinding extends KtvListBinding {
    private final TextView titleText;
    /**
     * Starts true so the first executeBindings pass runs a full bind.
     */
    private boolean dirty = true;
    /** The list is rebound only when its own fields change, not on a count or spinner change. */
    private boolean listDirty = true;

    public ActivityKtvSongListBinding(DataBindingComponent bindingComponent, View root) {
        // The views are looked up before delegating, because the super constructor needs them as
        // arguments and Java allows no local statement before this(...).
        this(bindingComponent, root, PlainBinding.map(bindingComponent, root, R.id.ib_back, R.id.list_view,
                R.id.refresh_layout, R.id.tv_choose_song, R.id.tv_title));
    }

    private ActivityKtvSongListBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // The 6 is the local field count; it matches registration slots 0 to 5 used in
        // executeBindings, and a new observed field needs both this number and a new slot.
        super(bindingComponent, root, 6, (ImageButton) views[1], (RecyclerView) views[2],
                (SwipeRefreshLayout) views[3], (SuperTextView) views[4]);
        titleText = (TextView) views[5];
        // The root tag is set and a first bind is requested only after every field is assigned, so
        // executeBindings never sees an unset view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(KtvRoomMusicViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickHandler = clickListener;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 24 routes to the view model and id 19 to the click listener. Any other id
        // returns false to report that this binding did not take it; a wrong type for a known id
        // fails at the cast.
        if (variableId == 24) setViewModel((KtvRoomMusicViewModel) variable);
        else if (variableId == 19) setClickListener((View.OnClickListener) variable);
        else return false;
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both flags are raised, so the next pass rebinds the list as well as the spinner,
            // title and listeners.
            dirty = listDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
            // Slots 0 to 3 (data, loadData, isLode, throwable) feed bindRvData, so only they mark
            // the list. A selectedCount change on slot 5 sets dirty but leaves listDirty false, so
            // the next pass updates only the title and spinner.
            listDirty |= localFieldId < 4;
        }
        // Returning true reports every observed change as handled, so a rebind follows each one.
        return true;
    }

    @Override
    protected void executeBindings() {
        boolean list;
        // The flags are read and cleared under the lock before binding, so a change that lands
        // during the pass raises them again and is picked up by the next pass.
        synchronized (this) {
            dirty = false;
            list = listDirty;
            listDirty = false;
        }
        KtvRoomMusicViewModel model = viewModel;
        // With a null model every slot is registered with null, which drops the listeners on the
        // previous model's fields.
        updateRegistration(0, model == null ? null : (ObservableList) model.data);
        updateRegistration(1, model == null ? null : (ObservableList) model.loadData);
        updateRegistration(2, model == null ? null : (Observable) model.isLode);
        updateRegistration(3, model == null ? null : (Observable) model.throwable);
        updateRegistration(4, model == null ? null : (Observable) model.loading);
        updateRegistration(5, model == null ? null : (Observable) model.selectedCount);
        if (model != null) {
            // Only runs when a list-related slot changed or everything was invalidated. It passes
            // the current isLode and throwable values along with both lists and the page size.
            if (list) RvAdapter.bindRvData(listView, model.data, model.loadData, model.isLode.get(),
                    (Throwable) model.throwable.get(), model.pageSize);
            refreshLayout.setRefreshing(model.loading.get());
            // With selectedCount at 3 the title reads "已点歌曲(3)".
            titleText.setText("已点歌曲(" + model.selectedCount.get() + ")");
        }
        // The listeners are set on every pass, even when the model is null, so a listener set
        // before the model still reaches both views.
        refreshButton.setOnClickListener(clickHandler);
        ktvText.setOnClickListener(clickHandler);
    }
}
