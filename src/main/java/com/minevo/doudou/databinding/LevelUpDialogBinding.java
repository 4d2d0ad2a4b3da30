/*
 * Binds the level up dialog. The rotating image, title, content text and confirm button are looked
 * up by id and made public, and a flag records which kind of level the dialog is for.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;

/** Binding of dialog_level_up: the turning light, the title, the level text and the confirm button. */
public class LevelUpDialogBinding extends PlainBinding {
    public final ImageView ivRotate;
    public final TextView tvTitle;
    public final TextView tvContent;
    public final View btnConfirm;
    protected boolean mIsExper;

    public LevelUpDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.iv_rotate, R.id.tv_title, R.id.tv_content, R.id.btn_confirm);
        ivRotate = (ImageView) views[1];
        tvTitle = (TextView) views[2];
        tvContent = (TextView) views[3];
        btnConfirm = (View) views[4];
    }

    /** true for a wealth (experience) level, false for a charm level. */
    public void setIsExper(boolean isExper) {
        // The method only stores the flag and changes no view, so the title and content are set
        // through the public fields.
        mIsExper = isExper;
    }
}
