/*
 * Binds one family in the horizontal ranking. setVariable, for variable 17 only, shows a
 * RankingFamilyItem's icon and name, and a tap on the row opens that family.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.doudou.home.viewmodel.RankingFamilyItem;

/** Binding of list_item_find_star_family_list: a ranked family (variable 17), tap to open it. */
public class ListItemFindStarFamilyListBinding extends PlainBinding {
    private final ImageView ivIcon;
    private final TextView tvName;

    public ListItemFindStarFamilyListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.iv_icon, R.id.tv_name);
        ivIcon = (ImageView) views[1];
        tvName = (TextView) views[2];
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 17) return false;
        RankingFamilyItem item = (RankingFamilyItem) variable;
        // A null item passes null to the icon and the name and removes the row's click listener,
        // so a recycled row keeps nothing from its last family.
        ViewAdapter.setNomalUrl(ivIcon, item == null ? null : item.icon.get());
        tvName.setText(item == null ? null : item.name.get());
        // The lambda captures this item, so each bind replaces the listener with one that opens
        // the new family.
        getRoot().setOnClickListener(item == null ? null : v -> item.openFamily());
        return true;
    }
}
