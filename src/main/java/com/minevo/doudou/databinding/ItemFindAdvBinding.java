/*
 * Binds one banner page. setVariable, for variable 17 only, loads a FindAdvItem's icon into the ad
 * image and lets a tap on the whole page run the item's click handler.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.doudou.home.viewmodel.FindAdvItem;

/** Binding of item_find_adv, a banner page: the ad picture of a FindAdvItem (variable 17), tap to open. */
public class ItemFindAdvBinding extends PlainBinding {
    private final ImageView ivAdv;

    public ItemFindAdvBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, R.id.iv_adv);
        ivAdv = (ImageView) views[1];
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 17) return false;
        FindAdvItem item = (FindAdvItem) variable;
        // A null item passes null for the picture and removes the root's click listener, so a
        // reused page keeps no old handler.
        ViewAdapter.setNomalUrl(ivAdv, item == null ? null : item.icon.get());
        getRoot().setOnClickListener(item == null ? null : v -> {
            // The handler is read on each tap, so a later change to clickHandler needs no rebind.
            if (item.clickHandler.get() != null) item.clickHandler.get().onClick();
        });
        return true;
    }
}
