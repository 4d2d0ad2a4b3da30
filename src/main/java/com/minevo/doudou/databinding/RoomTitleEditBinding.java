/*
 * Maps the title bar, the title and topic inputs and their counter texts through PlainBinding.
 * Nothing here links an input to its counter or sets any text; callers fill the fields. setClick
 * only keeps the listener in mClick and attaches it to no view.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;

/** Binding of activity_room_title_edit: the room title and topic inputs with their counters. */
public class RoomTitleEditBinding extends PlainBinding {
    public final TitleBar titleBar;
    public final EditText titleEdit;
    public final TextView titleCount;
    public final EditText descEdit;
    public final TextView descCount;
    /**
     * Null until setClick is called.
     */
    protected View.OnClickListener mClick;

    public RoomTitleEditBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.title_bar, R.id.title_edit, R.id.title_count, R.id.desc_edit,
                R.id.desc_count);
        titleBar = (TitleBar) views[1];
        titleEdit = (EditText) views[2];
        titleCount = (TextView) views[3];
        descEdit = (EditText) views[4];
        descCount = (TextView) views[5];
    }

    /** The form has no button of its own (saving is a title bar action): the listener is kept only. */
    public void setClick(View.OnClickListener click) {
        mClick = click;
    }
}
