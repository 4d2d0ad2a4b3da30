/*
 * Exposes the member search bar and result list as fields, and routes the back, search and clear
 * taps to one listener.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;

/** Binding of activity_team_member_search_list: the search bar and the result list. */
public class ActivityTeamMemberSearchListBinding extends PlainBinding {
    public final ImageView ivBack;
    public final EditText etSearch;
    public final ImageView ivClear;
    public final TextView tvSearch;
    public final RecyclerView recyclerView;

    public ActivityTeamMemberSearchListBinding(DataBindingComponent bindingComponent, View root) {
        // Five ids map to views entries 1 to 5 in this order: back, input, clear, search text,
        // then the list.
        super(bindingComponent, root, R.id.iv_back, R.id.et_search, R.id.iv_clear, R.id.tv_search,
                R.id.recycler_view);
        ivBack = (ImageView) views[1];
        etSearch = (EditText) views[2];
        ivClear = (ImageView) views[3];
        tvSearch = (TextView) views[4];
        recyclerView = (RecyclerView) views[5];
    }

    public void setClick(View.OnClickListener click) {
        // All three click targets are also fields, so a caller can reach the same views through
        // the fields.
        click(click, R.id.iv_back, R.id.tv_search, R.id.iv_clear);
    }
}
