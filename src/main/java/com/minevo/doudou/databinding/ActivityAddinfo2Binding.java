/*
 * Connects the new-user profile layout to ProfileEditBinding. The public constructor looks up six
 * views by id through PlainBinding.map and passes them on, cast to their types, to the superclass,
 * and setClickListener wires one listener to the clickable views. There are no bound expressions,
 * so the binding methods have nothing to do.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.common.widget.CircleImageView;

/** Binding of activity_addinfo2 (a new user's profile): avatar, nick, birthday, invite code, done. */
public class ActivityAddinfo2Binding extends ProfileEditBinding {

    public ActivityAddinfo2Binding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, PlainBinding.map(bindingComponent, root, R.id.civ_avatar, R.id.et_invite_code,
                R.id.ok_btn, R.id.title_bar, R.id.tv_birth, R.id.et_nick));
    }

    private ActivityAddinfo2Binding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // The casts read views[1] to views[6] in the order the ids were passed to map.
        super(bindingComponent, root, 0, (CircleImageView) views[1], (EditText) views[2], (SuperTextView) views[3],
                (TitleBar) views[4], (TextView) views[5], (EditText) views[6]);
        setRootTag(root);
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
        // The back button gets the listener too, although it is not among the views handed to the
        // superclass.
        PlainBinding.click(getRoot(), clickListener, R.id.iv_back, R.id.ok_btn, R.id.civ_avatar, R.id.tv_birth);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused with false; only this one carries the click listener.
        if (variableId != 19) return false;
        setClickListener((View.OnClickListener) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, because executeBindings has nothing to apply.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
