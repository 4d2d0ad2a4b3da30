/*
 * Binds the home hall page to a HomeViewModel in two stages. setVariable, for variable 17 only,
 * connects the banner adapter and the horizontal ranking adapter to the model's observable lists
 * and sets the family click handlers once, then calls invalidateAll to mark the binding dirty and
 * request a rebind. executeBindings registers twelve observable fields of the model. A change to
 * any of them goes through onFieldChange, sets dirty again and causes a full re-apply of the
 * panels, banner visibility, family card and ranking section. The dirty flag is read and written
 * only inside synchronized(this).
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.doudou.home.adapter.FindStarFamilyAdapter;
import com.minevo.doudou.home.adapter.ObservableBannerAdapter;
import com.minevo.doudou.home.viewmodel.FindPanelItem;
import com.minevo.doudou.home.viewmodel.HomeViewModel;

/**
 * Binding of fragment_find (the home hall page) to a HomeViewModel, variable 17: the ad banner,
 * the four entry panels, the user's family card, the family ranking and the hall message list.
 * The view model's observable fields are watched and re-applied on change; the banner and the
 * ranking list follow their observable lists through their adapters.
 */
public class FragmentFindBinding extends ViewDataBinding {
    /**
     * Panel view ids in slot order: the i-th id is filled from panelItem(i+1). This array and the
     * panels array in executeBindings must keep the same length and order.
     */
    private static final int[] PANELS = {R.id.panel_1, R.id.panel_2, R.id.panel_3, R.id.panel_4};
    public final View layoutContent;
    public final RollPagerView rollPagerView;
    private final View layoutPanels;
    private final View layoutFamily;
    private final ImageView ivFamilyIcon;
    private final TextView tvFamilyName;
    private final TextView tvFamilyMemberCount;
    private final View layoutNoFamily;
    private final View layoutRanking;
    private final RecyclerView rvFamilyRanking;
    public final View layoutHallEntry;
    public final RecyclerView rvHallMessages;
    public final TextView tvAitTip;
    private HomeViewModel viewmodel;
    /**
     * True from invalidateAll or a field change until executeBindings starts. Every read and write
     * is guarded by synchronized(this).
     */
    private boolean dirty;

    public FragmentFindBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is the local field count, and it must equal the number of fields registered in
        // executeBindings (ids 0 to 11).
        super(bindingComponent, root, 12);
        Object[] views = PlainBinding.map(bindingComponent, root, R.id.layout_content, R.id.roll_pager_view,
                R.id.layout_panels, R.id.layout_family, R.id.iv_family_icon, R.id.tv_family_name,
                R.id.tv_family_member_count, R.id.layout_no_family, R.id.layout_ranking, R.id.rv_family_ranking,
                R.id.layout_hall_entry, R.id.rv_hall_messages, R.id.tv_ait_tip);
        // The mapped array is read from index 1 onward, in the order the ids were passed to map.
        // Inserting an id shifts every later index.
        layoutContent = (View) views[1];
        rollPagerView = (RollPagerView) views[2];
        layoutPanels = (View) views[3];
        layoutFamily = (View) views[4];
        ivFamilyIcon = (ImageView) views[5];
        tvFamilyName = (TextView) views[6];
        tvFamilyMemberCount = (TextView) views[7];
        layoutNoFamily = (View) views[8];
        layoutRanking = (View) views[9];
        rvFamilyRanking = (RecyclerView) views[10];
        layoutHallEntry = (View) views[11];
        rvHallMessages = (RecyclerView) views[12];
        tvAitTip = (TextView) views[13];
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // For any other variable id this returns false and changes nothing.
        if (variableId != 17) return false;
        viewmodel = (HomeViewModel) variable;
        // With a null model, no adapter or listener is set. The rebind below still runs, and
        // executeBindings then returns early.
        if (viewmodel != null) {
            // The adapters get the model's lists directly, so list changes reach the banner and
            // the ranking without executeBindings. A new adapter is built on each call.
            rollPagerView.setAdapter(new ObservableBannerAdapter<>(getRoot().getContext(), viewmodel.advItems));
            rvFamilyRanking.setLayoutManager(new LinearLayoutManager(getRoot().getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            rvFamilyRanking.setAdapter(new FindStarFamilyAdapter(getRoot().getContext(), viewmodel.rankingItems));
            layoutFamily.setOnClickListener(v -> viewmodel.openMyFamily());
            getRoot().findViewById(R.id.tv_create_family).setOnClickListener(v -> viewmodel.openCreateFamily());
            getRoot().findViewById(R.id.tv_family_plaza).setOnClickListener(v -> viewmodel.openFamilyPlaza());
        }
        // This runs for a null model too, so the page follows every new variable on the next
        // rebind.
        invalidateAll();
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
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
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the model is read, so a change that arrives during binding sets dirty
            // again and is not lost.
            dirty = false;
        }
        // Read once into a local so the whole pass uses one model, even if setVariable runs
        // meanwhile.
        HomeViewModel model = viewmodel;
        if (model == null) return;
        ObservableField[] watched = {model.panelVisible, model.panelItem1, model.panelItem2, model.panelItem3,
                model.panelItem4, model.advVisible, model.hasFamily, model.noFamily, model.familyIcon,
                model.familyName, model.memberCountText, model.rankingVisible};
        // Index i is the local field id. Registering again on each pass moves the listener to a
        // new field object if the model's field was replaced.
        for (int i = 0; i < watched.length; i++) updateRegistration(i, watched[i]);
        show(layoutPanels, model.panelVisible);
        ObservableField[] panels = {model.panelItem1, model.panelItem2, model.panelItem3, model.panelItem4};
        for (int i = 0; i < PANELS.length; i++) {
            ViewGroup panel = getRoot().findViewById(PANELS[i]);
            FindPanelItem item = (FindPanelItem) panels[i].get();
            // INVISIBLE rather than GONE, so an empty slot keeps its place and the other panels do
            // not shift. For example, with items 1 and 3 set and item 2 null, slot 2 stays a blank
            // gap between them.
            panel.setVisibility(item != null && item.visible.get() ? View.VISIBLE : View.INVISIBLE);
            if (item == null) continue;
            // Each panel's child 0 must be an ImageView and child 1 a TextView, or these casts
            // fail.
            ViewAdapter.setNomalUrl((ImageView) panel.getChildAt(0), item.pic.get());
            ((TextView) panel.getChildAt(1)).setText(item.name.get());
            // The handler is read at tap time, so a later change to clickHandler works without a
            // rebind. A null handler makes the tap do nothing.
            panel.setOnClickListener(v -> {
                if (item.clickHandler.get() != null) item.clickHandler.get().onClick();
            });
        }
        show(rollPagerView, model.advVisible);
        show(layoutFamily, model.hasFamily);
        show(layoutNoFamily, model.noFamily);
        ViewAdapter.setNomalUrl(ivFamilyIcon, model.familyIcon.get());
        tvFamilyName.setText(model.familyName.get());
        tvFamilyMemberCount.setText(model.memberCountText.get());
        show(layoutRanking, model.rankingVisible);
    }

    private static void show(View view, ObservableField<Boolean> visible) {
        // Only Boolean.TRUE shows the view. False or a null value hides it with GONE, which also
        // frees its space.
        view.setVisibility(Boolean.TRUE.equals(visible.get()) ? View.VISIBLE : View.GONE);
    }
}
