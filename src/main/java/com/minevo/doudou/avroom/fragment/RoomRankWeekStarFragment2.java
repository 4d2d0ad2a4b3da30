/*
 * Shows an already loaded week-star ranking in a three-column grid, with the first three entries
 * sharing a row and each later entry on its own row. The list arrives through the arguments set by
 * newInstance, or later through setDataList; this fragment makes no request of its own. Tapping an
 * entry with a non-zero uid closes the hosting dialog through its listener and opens that user's
 * profile.
 */
package com.minevo.doudou.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.avroom.adapter.RoomRankAdapter;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;

import java.util.ArrayList;
import java.util.List;

public class RoomRankWeekStarFragment2 extends BaseFragment {

    /**
     * The list travels in the arguments as a parcelable array list, so it survives re-creation;
     * the listener does not and must be set again.
     */
    public static RoomRankWeekStarFragment2 newInstance(ArrayList<RoomRankItem> datas, DialogDismissListener listener) {
        final Bundle args = new Bundle();
        args.putParcelableArrayList("dataList", datas);
        RoomRankWeekStarFragment2 fragment = new RoomRankWeekStarFragment2();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    private DialogDismissListener listener;
    /**
     * Starts empty so the field holds a list even without arguments; onCreate replaces it with the
     * argument list.
     */
    private List<RoomRankItem> dataList = new ArrayList<>();
    private RoomRankAdapter adapter;
    private Unbinder unbinder;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_week_star_data_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataList = getArguments().getParcelableArrayList("dataList");
        }
    }

    @Override
    public void onFindViews() {
        // The unbinder kept here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onFindViews must have set unbinder before the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void initiate() {
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        adapter = new RoomRankAdapter(2, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setSpanSizeLookup(RoomRankWeekStarFragment2::getSpanSize);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(this::onItemClicked);
        // Shows the list that onCreate took from the arguments.
        adapter.setNewData(dataList);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        RoomRankItem rankItem = (RoomRankItem) this.adapter.getItem(position);
        if (null != rankItem) {
            // Entries with uid 0 are not opened, so tapping them does nothing.
            if (rankItem.getUid() != 0) {
                showUserInfo(rankItem.getUid());
            }
        }
    }

    // The first three items share one row, every later item takes a full row.
    private static int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // With 3 grid columns, positions 0 to 2 take 1 span each and fill one row, while position
        // 4, for example, takes all 3 spans.
        if (position < 3) {
            return 1;
        } else {
            return 3;
        }
    }

    private void showUserInfo(long uid) {
        if(listener != null) {
            listener.dismissDialog();
        }
        // The profile opens directly here, with no event posted as in the in-room list.
        UserProfileLauncher.openUserInfo(mContext, uid);
    }

    public void setListener(DialogDismissListener listener) {
        this.listener = listener;
    }

    /**
     * adapter is created in initiate, so this must only be called after initiate has run; the
     * field is replaced as well, so later code sees the new list.
     */
    public void setDataList(List<RoomRankItem> dataList) {
        this.dataList = dataList;
        adapter.setNewData(dataList);
    }
}
