/*
 * Shows one room background in a list cell. The views are mapped once through PlainBinding, and
 * setVariable writes the background's picture URL and name into them as soon as it is called.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

/** Binding of item_room_theme: a room background (variable 12), its picture and name. */
public class ThemeItemBinding extends PlainBinding {
    public final ImageView icon;
    public final TextView label;

    public ThemeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.icon, R.id.label);
        icon = (ImageView) views[1];
        label = (TextView) views[2];
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 12 is handled; any other id returns false, so the caller knows the value was
        // ignored.
        if (variableId != 12) return false;
        // A non-null value of another type throws ClassCastException here. Null clears the label
        // and passes a null URL.
        BgInfo bgInfo = (BgInfo) variable;
        ViewAdapter.setNomalUrl(icon, bgInfo == null ? null : bgInfo.getPic());
        label.setText(bgInfo == null ? null : bgInfo.getName());
        return true;
    }
}
