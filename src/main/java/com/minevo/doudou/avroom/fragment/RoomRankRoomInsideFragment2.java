/*
 * Shows a room's in-room ranking in a three-column grid, with the top three entries sharing the
 * first row and every later entry on its own row. The charm flag and the period come from the
 * arguments and are passed to the bound presenter on each load. The presenter answers through
 * showRankList or showEmpty. Tapping an entry first asks the hosting dialog to close, then posts
 * an event asking for that user's info dialog.
 */
package com.minevo.doudou.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomRankAdapter;
import com.minevo.doudou.avroom.presenter.RoomRankRoomInsideDataPresenter;
import com.minevo.doudou.avroom.view.RoomRankView2;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.minevo.xchat_android_core.utils.NetworkUtil;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.bus.EventBus;

import java.util.List;

@PresenterBinding(RoomRankRoomInsideDataPresenter.class)
public class RoomRankRoomInsideFragment2 extends BaseMvpFragment<RoomRankView2, RoomRankRoomInsideDataPresenter> implements RoomRankView2 {

    /**
     * Only isCharm and subType are saved in the arguments; the listener is a plain field, so a
     * re-created instance has none until setListener is called again.
     */
    public static RoomRankRoomInsideFragment2 newInstance(boolean isCharm, String subType, DialogDismissListener listener) {
        final Bundle args = new Bundle();
        args.putBoolean("isCharm", isCharm);
        args.putString("subType", subType);
        RoomRankRoomInsideFragment2 fragment = new RoomRankRoomInsideFragment2();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }


    private boolean isCharm = false;
    /**
     * Default period used when no argument is given; onCreate falls back to the same value.
     */
    private String subType = "day";
    private DialogDismissListener listener;
    private RoomRankAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_inside_data_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isCharm = getArguments().getBoolean("isCharm", false);
            subType = getArguments().getString("subType", "day");
        }
    }

    @Override
    public void initiate() {
        // isCharm must already be read from the arguments in onCreate when this runs, because the
        // adapter takes it at construction.
        adapter = new RoomRankAdapter(1, isCharm);
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setSpanSizeLookup(RoomRankRoomInsideFragment2::getSpanSize);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(this::onItemClicked);
        loadData();
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Uses the adapter field, not the parameter; a null item is ignored.
        RoomRankItem rankItem = (RoomRankItem) this.adapter.getItem(position);
        if (null != rankItem) {
            showUserInfo(String.valueOf(rankItem.getUid()));
        }
    }

    // The first three items share one row, every later item takes a full row.
    private static int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // With 3 grid columns, positions 0 to 2 take 1 span each and fill one row, while position
        // 5, for example, takes all 3 spans.
        if (position < 3) {
            return 1;
        } else {
            return 3;
        }
    }

    private void loadData() {
        // Without network only the error state is shown, and the presenter is not called.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            return;
        }
        showLoading();
        // The result arrives later through showRankList or showEmpty.
        getMvpPresenter().loadData(isCharm, subType);
    }


    private void showUserInfo(String uid) {
        // The dialog is closed before the event is posted; with no listener only the event is
        // posted.
        if(listener != null) {
            listener.dismissDialog();
        }
        EventBus.getDefault().post(new ShowUserInfoDialog(uid, -2));
    }


    @Override
    public void showRankList(List<RoomRankItem> datas) {
        adapter.setNewData(datas);
    }

    @Override
    public void showEmpty() {
        // Empties the list by handing null to the adapter.
        showRankList(null);
    }

    public void setListener(DialogDismissListener listener) {
        this.listener = listener;
    }
}
