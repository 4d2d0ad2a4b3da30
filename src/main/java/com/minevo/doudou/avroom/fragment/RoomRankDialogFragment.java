/*
 * Hosts the room ranking pages in a ViewPager inside a dialog anchored to the bottom of the
 * screen. newInstance stores the room owner's uid in the arguments, onAttach reads it back, and
 * onCreateView uses it to build the half-hour page. Every page gets this fragment as both its
 * dismiss listener and its tab listener. A page can therefore close the dialog through
 * dismissDialog or switch pages through setCurrentPage. When the child fragment manager already
 * holds pages, those pages are reused and only their listeners are wired again.
 */
package com.minevo.doudou.avroom.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomRankPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RoomRankDialogFragment extends AppCompatDialogFragment implements OnTabSelectListener, DialogDismissListener {

    private ViewPager viewPager;
    /**
     * Read in onAttach, which runs before onCreateView needs it; it stays 0 if there are no
     * arguments.
     */
    private long roomOwnerUid;

    public static RoomRankDialogFragment newInstance(long roomOwnerUid) {
        final Bundle args = new Bundle();
        args.putLong("room_owner_uid", roomOwnerUid);
        RoomRankDialogFragment fragment = new RoomRankDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            roomOwnerUid = getArguments().getLong("room_owner_uid");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity or a window the default dialog is returned, so the bottom placement
        // and the background apply only when both exist.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(getActivity(), R.style.room_rank_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_room_rank);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchors the dialog to the bottom edge at full screen width, with its height
            // following its content.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.drawable.bg_room_rank);
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_room_rank, container, false);
        viewPager = view.findViewById(R.id.vp_room_rank);
        List<Fragment> fragments = new ArrayList<>();
        // An empty child fragment manager means a first creation, so three new pages are built and
        // added to the list in the order half-hour, week star, room inside.
        if (this.getChildFragmentManager().getFragments() == null || this.getChildFragmentManager().getFragments().size() == 0) {
            RoomRankHalfHourFragment halfHourFragment = RoomRankHalfHourFragment.newInstance(roomOwnerUid);
            halfHourFragment.setListener(this);
            halfHourFragment.setTabListener(this);
            fragments.add(halfHourFragment);

            RoomRankWeekStarFragment weekStarFragment = new RoomRankWeekStarFragment();
            weekStarFragment.setListener(this);
            weekStarFragment.setTabListener(this);
            fragments.add(weekStarFragment);

            RoomRankRoomInsideFragment roomInsideFragment = new RoomRankRoomInsideFragment();
            roomInsideFragment.setListener(this);
            roomInsideFragment.setTabListener(this);
            fragments.add(roomInsideFragment);
        } else {
            // Pages kept by the child manager after re-creation are new instances with unset
            // listener fields, so each known page type is wired to this dialog again; any other
            // fragment in the list is left as it is.
            fragments = this.getChildFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (f instanceof RoomRankHalfHourFragment) {
                    ((RoomRankHalfHourFragment) f).setListener(this);
                    ((RoomRankHalfHourFragment) f).setTabListener(this);
                } else if (f instanceof RoomRankWeekStarFragment) {
                    ((RoomRankWeekStarFragment) f).setListener(this);
                    ((RoomRankWeekStarFragment) f).setTabListener(this);
                } else if (f instanceof RoomRankRoomInsideFragment) {
                    ((RoomRankRoomInsideFragment) f).setListener(this);
                    ((RoomRankRoomInsideFragment) f).setTabListener(this);
                }
            }
        }
        viewPager.setAdapter(new RoomRankPagerAdapter(getChildFragmentManager(), fragments));
        // With three pages, a limit of 3 keeps every page alive while the user swipes between
        // them.
        viewPager.setOffscreenPageLimit(3);
        // Opens on the first page without a scroll animation.
        viewPager.setCurrentItem(0, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allows cancelling with the back key; onCreateDialog separately allows closing by an
        // outside tap.
        setCancelable(true);
    }

    @Override
    public void dismissDialog() {
        // Called by pages that need to close the whole dialog.
        dismiss();
    }

    @Override
    public void setCurrentPage(int position) {
        // Jumps straight to the given page without animation; viewPager is set in onCreateView, so
        // this works only after the view exists.
        viewPager.setCurrentItem(position, false);
    }

}
