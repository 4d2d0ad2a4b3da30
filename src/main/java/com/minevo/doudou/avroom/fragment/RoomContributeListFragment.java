/*
 * Shows one room's ranking list, either a charm list or a contribution list, in a single vertical
 * RecyclerView. The factory stores the ranking type and the charm flag in the arguments,
 * onInitArguments reads them back, and initiate builds the adapter in the matching mode before the
 * first load. loadData picks the request from the charm flag, and onDataLoaded turns the result
 * into rows, an empty view or a reload prompt. A reload runs loadData again, and tapping a row
 * posts an event asking for that user's info dialog.
 */
package com.minevo.doudou.avroom.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomConsumeListAdapter;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.ui.widget.ListDividerDecoration;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.minevo.xchat_android_core.room.model.RoomCharmModel;
import com.minevo.xchat_android_core.room.model.RoomContributeListModel;
import com.minevo.xchat_android_core.utils.NetworkUtil;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;

import java.util.List;

public class RoomContributeListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * The arguments Bundle keeps both values across fragment re-creation, which plain fields would
     * not.
     */
    public static RoomContributeListFragment newInstance(String type, boolean isCharm) {
        RoomContributeListFragment newFragment = new RoomContributeListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("isCharm", isCharm);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.common_single_recycler_view;
    }

    RecyclerView recyclerView;
    /**
     * Chooses both the request made in loadData and the display mode set on the adapter.
     */
    private boolean isCharm;

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    /**
     * Ranking type passed unchanged to either request; it stays null if no arguments were given.
     */
    private String type;
    private RoomConsumeListAdapter adapter;
    /**
     * Inflated once in initiate and handed to the adapter each time a load returns no rankings.
     */
    private View emptyView;

    @Override
    protected void onInitArguments(Bundle args) {
        super.onInitArguments(args);
        if (args != null) {
            type = args.getString("type");
            isCharm = args.getBoolean("isCharm");
        }
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void initiate() {
        // The empty view is built up front so onDataLoaded can reuse the same view on every empty
        // result.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.fragment_no_data, null, false);
        ((TextView)emptyView.findViewById(R.id.no_data_text)).setText(R.string.text_room_contribute_no_data);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RoomConsumeListAdapter(mContext);
        // isCharm must already be read from the arguments at this point, because the mode is set
        // once when the adapter is built.
        adapter.setCharmMode(isCharm);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), LinearLayout.VERTICAL, 2, R.color.app_bg));
        adapter.setOnItemClickListener(this);
        loadData();
    }

    @SuppressLint("CheckResult")
    public void loadData() {
        // With no network the list is hidden and nothing is requested; showContent makes it
        // visible again after a later load succeeds.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            recyclerView.setVisibility(View.GONE);
            return;
        }

        showLoading();
        // Both requests need the current room; without one no request is sent.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null != roomInfo) {
            Single observable;
            if (isCharm) {
                // The charm list is keyed by the room's uid turned into a string; the other
                // arguments are passed as fixed values.
                observable = RoomCharmModel.get().getRoomCharmList("" + roomInfo.getUid(), 1, 10, type);
            } else {
                observable = RoomContributeListModel.get().getSingleRoomRanking(1, type);
            }
            // handleBeanData unwraps the response, then bindToLifecycle ties the subscription to
            // this fragment; the callback gets either a result or a throwable, and the other one
            // is null.
            observable
                    .compose(RxHelper.handleBeanData())
                    .compose(bindToLifecycle())
                    .subscribe((result, throwable) -> onDataLoaded((RoomContributeDataInfo) result, (Throwable) throwable));
        }
    }

    /**
     * Any failure shows the reload prompt, and onReloadData then runs loadData again.
     */
    private void onDataLoaded(RoomContributeDataInfo result, Throwable throwable) throws Exception {
        if (throwable != null) {
            showReload();
        } else {
            // A null or empty rankings list shows the adapter's empty view. The list is made
            // visible in both cases.
            if (result.getRankings() != null && result.getRankings().size() > 0) {
                showContent();
                adapter.setNewData(result.getRankings());
            } else {
                showContent();
                adapter.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public void onReloadData() {
        loadData();
    }

    /**
     * Undoes the GONE set by loadData on a network error and clears the loading or error status.
     */
    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        hideStatus();
    }


    @Override
    public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        // Reads this fragment's adapter field, because the callback parameter of the same name
        // shadows it.
        List<RoomRankItem> data = (List<RoomRankItem>) this.adapter.getData();
        // A tap while the list is empty does nothing.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        RoomRankItem item = data.get(position);
        // The uid is sent as a string; the dialog is opened by whichever subscriber handles
        // ShowUserInfoDialog.
        EventBus.getDefault().post(new ShowUserInfoDialog("" + item.getUid(), -2));
    }
}
