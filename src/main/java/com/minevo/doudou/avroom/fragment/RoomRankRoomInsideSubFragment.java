/*
 * Shows one rank type as three pages of the same page fragment, told apart by the subtypes day,
 * week and total, and keeps a radio group and the pager in step in both directions. The charm flag
 * travels through the arguments to every page. Each page's dismiss request is passed up through
 * this fragment to the listener set on it. Views are bound in onFindViews and released in
 * onDestroyView.
 */
package com.minevo.doudou.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomRankPagerAdapter;
import com.minevo.doudou.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RoomRankRoomInsideSubFragment extends BaseFragment implements ViewPager.OnPageChangeListener, DialogDismissListener {

    @BindView(R.id.rg_room_rank_inside_room_sub)
    RadioGroup mRadioGroup;

    @BindView(R.id.vp_room_rank)
    ViewPager mViewPager;

    private DialogDismissListener listener;

    private Unbinder unbinder;
    private SparseIntArray tabIdMap = new SparseIntArray();

    private boolean isCharm = false;

    /**
     * The flag goes into the arguments and so survives recreation, but the listener is only held
     * in a field and is not part of the bundle.
     */
    public static RoomRankRoomInsideSubFragment newInstance(boolean isCharm, DialogDismissListener listener) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCharm", isCharm);
        RoomRankRoomInsideSubFragment fragment = new RoomRankRoomInsideSubFragment();
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Maps page index to radio button id. Keys are added as 0, 1, 2 in order, so a position inside
     * the array equals its key, which the reverse lookup in onRadioGroupChecked relies on.
     */
    public RoomRankRoomInsideSubFragment(){
        tabIdMap.put(0, R.id.rb_room_rank_day);
        tabIdMap.put(1, R.id.rb_room_rank_month);
        tabIdMap.put(2, R.id.rb_room_rank_all);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            isCharm = getArguments().getBoolean("isCharm", false);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_inside_room_sub;
    }

    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSetListener() {
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioGroupChecked(group, checkedId));
        mViewPager.addOnPageChangeListener(this);
    }

    private void onRadioGroupChecked(RadioGroup group, int checkedId) {
        // Reverse lookup from button id to page: with rb_room_rank_month checked, indexOfValue
        // gives 1 and the pager scrolls to page 1 with animation.
        int index = tabIdMap.indexOfValue(group.getCheckedRadioButtonId());
        mViewPager.setCurrentItem(index, true);
    }

    @Override
    public void initiate() {
        List<Fragment> list = new ArrayList<>();
        // A non-empty child manager means the pages were restored along with this fragment. They
        // are reused, and each only gets this fragment back as its dismiss listener, because that
        // link lives in a field.
        if (getChildFragmentManager().getFragments() != null
                && getChildFragmentManager().getFragments().size() != 0) {
            list = getChildFragmentManager().getFragments();
            for (Fragment f : list) {
                if (f instanceof RoomRankRoomInsideFragment2) {
                    ((RoomRankRoomInsideFragment2) f).setListener(this);
                }
            }
        } else {
            list.add(createPageFragment("day"));
            list.add(createPageFragment("week"));
            list.add(createPageFragment("total"));
        }

        mViewPager.setAdapter(new RoomRankPagerAdapter(getChildFragmentManager(), list));
        // A limit of 3 keeps every page alive, so switching pages never recreates one.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0, false);
    }

    private RoomRankRoomInsideFragment2 createPageFragment(String subType) {
        return RoomRankRoomInsideFragment2.newInstance(isCharm, subType, this);
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setListener(DialogDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Moving the pager checks the matching button. That runs onRadioGroupChecked for the page
        // already shown, so the group and the pager end up on the same index.
        mRadioGroup.check(tabIdMap.get(i));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
