/*
 * Hosts two ranking pages in a ViewPager, chosen by a two-button RadioGroup that is kept in step
 * with the pager in both directions. Dismiss requests from the pages are passed on to this
 * fragment's own listener. Clicks on the three tab labels are reported to the tab listener as
 * index 0, 1 or 2. The view fields are bound in onFindViews and released in onDestroyView.
 */
package com.minevo.doudou.avroom.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomRankPagerAdapter;
import com.minevo.doudou.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RoomRankRoomInsideFragment extends BaseFragment implements View.OnClickListener, DialogDismissListener {

    // 布局
    @BindView(R.id.tv_room_rank_half_hour_tab)
    TextView mHalfHourTab;
    @BindView(R.id.tv_room_rank_week_star_tab)
    TextView mWeekStarTab;
    @BindView(R.id.tv_room_rank_in_room_tab)
    TextView mInsideRoomTab;
    @BindView(R.id.rg_room_rank)
    RadioGroup mRadioGroup;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.rb_room_rank_contribution)
    RadioButton mRadioButtonContribution;
    @BindView(R.id.rb_room_rank_charm)
    RadioButton mRadioButtonCharm;

    private Unbinder mUnbinder;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_inside_room;
    }

    @Override
    public void onFindViews() {
        // Binding is done by hand here, and the Unbinder is kept so onDestroyView can release the
        // views.
        mUnbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onFindViews having run, since mUnbinder is only set there.
        mUnbinder.unbind();
    }

    @Override
    public void onSetListener() {
        mHalfHourTab.setOnClickListener(this);
        mWeekStarTab.setOnClickListener(this);
        mInsideRoomTab.setOnClickListener(this);
    }

    @Override
    public void initiate() {
        mRadioGroup.setOnCheckedChangeListener(this::onCheckedChanged);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping checks the matching button; positions other than 0 and 1 change nothing.
                if (position == 0) {
                    mRadioButtonContribution.setChecked(true);
                    mRadioButtonCharm.setChecked(false);
                } else if (position == 1) {
                    mRadioButtonContribution.setChecked(false);
                    mRadioButtonCharm.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        List<Fragment> fragments = new ArrayList<>();
        // On first creation two pages are made: the one with the false flag first, then the one
        // with true. If the child FragmentManager already holds fragments, as after recreation,
        // those are reused instead. This fragment is then set again as their dismiss listener so
        // their requests still reach it.
        if (getChildFragmentManager().getFragments() == null
                || getChildFragmentManager().getFragments().size() == 0) {
            fragments.add(RoomRankRoomInsideSubFragment.newInstance(false, this));
            fragments.add(RoomRankRoomInsideSubFragment.newInstance(true, this));
        } else {
            fragments = getChildFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (f instanceof RoomRankRoomInsideSubFragment) {
                    ((RoomRankRoomInsideSubFragment) f).setListener(this);
                }
            }
        }

        mViewPager.setAdapter(new RoomRankPagerAdapter(getChildFragmentManager(), fragments));
        // A limit of 2 keeps both pages alive while the other one is shown.
        mViewPager.setOffscreenPageLimit(2);
        // Starts on page 0 without animation.
        mViewPager.setCurrentItem(0, false);
    }

    private void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reads the checked id from the group and shows page 0 for contribution or page 1 for
        // charm, without animation.
        int id = radioGroup.getCheckedRadioButtonId();
        if (id == R.id.rb_room_rank_contribution) {
            mViewPager.setCurrentItem(0, false);
        } else if (id == R.id.rb_room_rank_charm) {
            mViewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Same mapping as the half-hour page: index 0, 1 or 2, and any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_room_rank_half_hour_tab:
                notifyTabChanged(0);
                break;
            case R.id.tv_room_rank_week_star_tab:
                notifyTabChanged(1);
                break;
            case R.id.tv_room_rank_in_room_tab:
                notifyTabChanged(2);
                break;
        }
    }

    private void notifyTabChanged(int currentItem) {
        if (mTabListener != null) {
            mTabListener.onTabSelected(currentItem);
        }
    }

    @Override
    public void onDismiss() {
        // Relays a page's dismiss request; nothing happens if no listener is set.
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    private DialogDismissListener mListener;

    public void setListener(DialogDismissListener listener) {
        mListener = listener;
    }

    private OnTabSelectListener mTabListener;

    public void setTabListener(OnTabSelectListener tabListener) {
        mTabListener = tabListener;
    }

}
