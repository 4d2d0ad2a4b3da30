/*
 * Shows a two-column grid of KTV rooms of one type, with pull-to-refresh and paging, and opens a
 * room when an item is tapped. The type comes from the arguments that newInstance sets.
 * onCreateView binds the views, builds the list through RecyclerViewHelper and starts the first
 * load. Refresh, reload and load-more all go through loadRooms, which requests 20 rooms for the
 * current value of the page field and hands the result to pageListHelper. Connectivity callbacks
 * swap the adapter's empty view between two kinds.
 */
package com.minevo.doudou.avroom.ktv;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.common.widget.StatusLayout;
import com.minevo.doudou.reciever.ConnectiveChangedReceiver;
import com.minevo.doudou.ui.image.RecyclerViewHelper;
import com.minevo.xchat_android_core.room.ktv.KtvModel;
import com.minevo.xchat_android_core.room.ktv.bean.KtvRoomInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;

import java.util.List;

public class KtvRoomListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.status_layout)
    StatusLayout statusLayout;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Set in onCreateView and released in onDestroyView. A second unbind throws, so these two
     * calls must stay paired.
     */
    Unbinder unbinder;

    private RecyclerViewHelper<KtvRoomInfo> pageListHelper;
    private KtvRoomAdapter roomAdapter;
    /**
     * The 1-based page the next request sends. onRefresh resets it to 1, onLoadMoreRequested
     * raises it before loading, and onLoadError lowers it again when a load-more fails.
     */
    int page = 1;
    int roomType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to type 2 when the argument is absent; newInstance always puts it.
        this.roomType = getArguments().getInt("type", 2);
        // Registered before any view exists, so connectivity callbacks can arrive while
        // roomAdapter is still null; each callback checks for that.
        ConnectiveChangedReceiver.get().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ktv_room, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initList must run before loadRooms, because the load result is handed to pageListHelper,
        // which initList creates.
        initList();
        loadRooms(true);
        return view;
    }

    private void initList() {
        this.roomAdapter = new KtvRoomAdapter();
        pageListHelper = new RecyclerViewHelper.Builder<KtvRoomInfo>()
                .setRecyclerView(recyclerView)
                .setAdapter(roomAdapter)
                .setRefreshLayout(swipeRefresh)
                .setLayoutManager(new GridLayoutManager(mContext, 2))
                .setDataStatus(this)
                .build();
        // Empty view of kind 3; connectiveWifi puts the same kind back after a lost connection.
        View emptyView = KtvHelper.createEmptyView(getContext(), 3);
        roomAdapter.setEmptyView(emptyView);
        swipeRefresh.setOnRefreshListener(this);
        roomAdapter.setOnLoadMoreListener(this, this.recyclerView);
        roomAdapter.setOnItemClickListener(this::onRoomItemClick);
    }

    private void onRoomItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's data list directly, and the room is opened by that
        // item's getRoomUid value.
        AVRoomActivity.start(getActivity(), roomAdapter.getData().get(position).getRoomUid());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ConnectiveChangedReceiver.get().unregister(this);
        unbinder.unbind();
    }

    @SuppressLint("CheckResult")
    private void loadRooms(final boolean refresh) {
        // Requests 20 rooms of roomType for the current page. Both RxHelper transformers run
        // before either callback, and the refresh flag reaches both callbacks so the helper can
        // tell a refresh from a load-more.
        KtvModel.get().getKtvRooms(roomType, page, 20)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .subscribe(ktvRoomInfoList -> onLoadSuccess(refresh, ktvRoomInfoList),
                        throwable -> onLoadError(refresh, throwable));
    }

    /**
     * On failure this reports the load result. A failed load-more steps page back.
     */
    private void onLoadError(boolean refresh, Throwable throwable) throws Exception {
        // Example: loading page 3 fails, page drops back to 2, and the next load-more asks for
        // page 3 again. A failed refresh leaves page as it is.
        if (!refresh) {
            this.page -= 1;
        }
        this.pageListHelper.showLoadResult(refresh);
    }

    private void onLoadSuccess(boolean refresh, List<KtvRoomInfo> ktvRoomInfoList) throws Exception {
        this.pageListHelper.updateData(ktvRoomInfoList, refresh);
    }

    public static KtvRoomListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        KtvRoomListFragment fragment = new KtvRoomListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onReloadData() {
        // Runs as a refresh with whatever page currently holds, then shows the loading state.
        loadRooms(true);
        showLoading();
    }

    @Override
    public void onRefresh() {
        this.page = 1;
        loadRooms(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request so that loadRooms sends the next page; onLoadError undoes
        // this if the load fails.
        this.page += 1;
        loadRooms(false);
    }

    @Override
    public void change2NoConnection() {
        super.change2NoConnection();
        // The adapter exists only after onCreateView has run initList.
        if (this.roomAdapter != null) {
            View emptyView = KtvHelper.createEmptyView(getContext(), 1);
            this.roomAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void connectiveMobileData() {
        // Mobile data is handled exactly like wifi.
        connectiveWifi();
    }

    @Override
    public void connectiveWifi() {
        if (this.roomAdapter != null) {
            // Restores the empty view of kind 3 that initList installs.
            View emptyView = KtvHelper.createEmptyView(getContext(), 3);
            this.roomAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public int getRootLayoutId() {
        return 0;
    }

    @Override
    public void initiate() {

    }
}
