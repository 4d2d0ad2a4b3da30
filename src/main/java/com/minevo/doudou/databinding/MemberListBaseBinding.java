/*
 * Abstract base of the team member picker binding. It keeps the action button and its container as
 * public views, and a protected click listener that the subclass sets through setClickListener.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.base.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Base of the team member picker binding (activity_add_team_member). */
public abstract class MemberListBaseBinding extends ViewDataBinding {
    public final Button btnAction;
    public final LinearLayout llAction;
    protected View.OnClickListener clickListener;

    protected MemberListBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            Button btnAction, View diver, LinearLayout llAction, RecyclerView rvMember,
            SmartRefreshLayout srlMemberList, TitleBar titleBar, TextView tvMemberCount) {
        // localFieldCount goes straight to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.btnAction = btnAction;
        this.llAction = llAction;
    }

    /**
     * The subclass decides how the listener is stored in clickListener and which views receive it.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
