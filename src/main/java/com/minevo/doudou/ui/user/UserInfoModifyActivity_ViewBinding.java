/*
 * Connects UserInfoModifyActivity to its inflated layout. The constructor finds seven views by id
 * and stores them in the activity's fields, then routes clicks on five layout rows to the
 * activity's onClick; unbind reverses each step. The row views are kept in fields only so that
 * unbind can remove their listeners.
 */
package com.minevo.doudou.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.SquareImageView;

public class UserInfoModifyActivity_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind; a null value means the bindings were already released.
     */
    private UserInfoModifyActivity target;

    private View viewAvatar;
    private View viewBirth;
    private View viewNick;
    private View viewDesc;
    private View viewAudioRecord;

    /**
     * Must run on the UI thread, with source already inflated from the activity's layout.
     */
    @UiThread
    public UserInfoModifyActivity_ViewBinding(UserInfoModifyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field if the id is absent or of
        // another type, so a layout mismatch fails at once.
        target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", SquareImageView.class);
        target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
        target.tvPhotoHint = Utils.findRequiredViewAsType(source, R.id.tv_photo_hint, "field 'tvPhotoHint'", TextView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onClick'");
        viewAvatar = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, then hands the
        // click to the shared onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_birth, "method 'onClick'");
        viewBirth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_nick, "method 'onClick'");
        viewNick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_desc, "method 'onClick'");
        viewDesc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_audiorecord, "method 'onClick'");
        viewAudioRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * A second call throws IllegalStateException. Fields are nulled and listeners removed, so the
     * views no longer reach the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserInfoModifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civAvatar = null;
        target.rvPhotos = null;
        target.tvPhotoHint = null;
        target.tvNick = null;
        target.tvSex = null;
        target.tvBirth = null;
        target.tvDesc = null;

        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewBirth.setOnClickListener(null);
        viewBirth = null;
        viewNick.setOnClickListener(null);
        viewNick = null;
        viewDesc.setOnClickListener(null);
        viewDesc = null;
        viewAudioRecord.setOnClickListener(null);
        viewAudioRecord = null;
    }
}
