/*
 * Shows the current user's fans as a paged list, loading 20 entries per request from
 * AttentionModel. Pulling to refresh restarts at page 1, and scrolling to the end fetches the next
 * page. Each request records its page and pageType and passes the outcome to onGetMyFansList or
 * onGetMyFansListFail, which update pageNum, fansList and the FansViewAdapter built on that list.
 * Row callbacks open a chat or a profile, follow back through PraiseModel, or pass the chosen fan
 * to a hosting SelectFriendActivity. The handlers are also EventBus subscribers, registered only
 * while the view exists.
 */
package com.minevo.doudou.ui.relation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.config.AppConstants;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.decoration.view.SelectFriendActivity;
import com.minevo.doudou.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.minevo.doudou.ui.relation.adapter.FansViewAdapter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.praise.PraiseModel;
import com.minevo.xchat_android_core.user.AttentionModel;
import com.minevo.xchat_android_core.user.bean.FansInfo;
import com.minevo.xchat_android_core.user.bean.FansListInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansListFragment extends BaseFragment {

    /**
     * Captured in onCreate and used for the layout manager, dialogs, navigation and the
     * connectivity check.
     */
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FansViewAdapter fansAdapter;
    /**
     * Read from "page_type", and stays 0 when the two-argument factory is used; both result
     * handlers ignore results whose pageType differs from this field.
     */
    private int pageType;
    /**
     * Page to request next, counted from 1. Load-more increments it, refresh and reload reset it
     * to 1, and the result handlers overwrite it with the page that was actually answered.
     */
    private int pageNum = 1;

    /**
     * isSend and type come only from the two-argument factory. Type 5 makes row taps open a chat
     * and hides the follow button, and type 4 makes row taps act as send.
     */
    private boolean isSend;
    private int type;
    /**
     * Backs the adapter; a first-page result clears and refills it.
     */
    private List<FansInfo> fansList = new ArrayList<>();
    /**
     * Non-null only when the hosting activity is a SelectFriendActivity; otherwise send taps do
     * nothing.
     */
    private SelectFriendActivity selectFriendActivity;

    /**
     * Builds an instance for picking a fan: isSend puts the adapter in send mode and type selects
     * tap behaviour, while pageType stays 0.
     */
    public static FansListFragment newInstance(boolean isSend, int type) {
        FansListFragment fragment = new FansListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSend", isSend);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds an instance identified by pageType; isSend stays false and type stays 0.
     */
    public static FansListFragment newInstance(int pageType) {
        FansListFragment fragment = new FansListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectFriendActivity) {
            selectFriendActivity = (SelectFriendActivity) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events are handled only while the views
        // exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        // Missing keys fall back to 0 or false, so either factory leaves every field defined.
        if (bundle != null) {
            pageType = bundle.getInt("page_type");
            isSend = bundle.getBoolean("isSend");
            type = bundle.getInt("type", 0);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onSetListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // isSend and type are copied into the adapter here, so they must already have been read
        // from the arguments.
        fansAdapter = new FansViewAdapter(fansList);
        fansAdapter.setSendMode(isSend);
        fansAdapter.setType(type);
        fansAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances before loading. A failed later page steps pageNum back, so the next
                // load-more retries the same page.
                pageNum++;
                loadFansList();
            }
        }, recyclerView);
        recyclerView.setAdapter(fansAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from the first page, whose result replaces the whole list.
                pageNum = 1;
                loadFansList();
            }
        });

        fansAdapter.setEmptyView(getEmptyView(recyclerView, getString(R.string.no_fan_text)));
        fansAdapter.setListener(new FansViewAdapter.FansItemListener() {
            @Override
            public void onItemClick(FansInfo info) {
                // Rows for AppConstants.SYSTEM_UID ignore taps.
                if (AppConstants.SYSTEM_UID == info.getUid()) {
                    return;
                }

                if (type == 5) {
                    // 跳转到聊天窗
                    NimRoomP2PMessageActivity.start(getActivity(),String.valueOf(info.getUid()));
                } else {
                    // 打开对方信息卡片
                    UserProfileLauncher.openUserInfo(context, info.getUid());
                }

            }

            @Override
            public void onAttentionClick(FansInfo info) {
                // The dialog stays up until onPraiseSuccess or onPraiseFaith dismisses it.
                getDialogManager().showProgressDialog(context, getString(R.string.waiting_text));
                PraiseModel.get().praise(info.getUid(), true)
                        .subscribe(s -> onPraiseSuccess(), e -> onPraiseFaith(e.getMessage()));
            }

            @Override
            public void onSendClick(FansInfo info) {
                if (selectFriendActivity != null) {
                    selectFriendActivity.showGiftConfirm(
                            info.getUid() + "",
                            info.getAvatar(),
                            info.getNick());
                }
            }
        });
    }

    //网络获取粉丝列表
    @SuppressLint("CheckResult")
    private void loadFansList() {
        // Captured so the handler reports the page this request asked for, even if a refresh or
        // load-more changes pageNum before the reply arrives.
        int requestPage = pageNum;
        // bindToLifecycle ties the request to the fragment lifecycle. The two-argument callback
        // receives either a result or an error.
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(), pageNum, 20).compose(bindToLifecycle())
                .subscribe((fansInfoList, throwable) -> {
                    if (throwable != null) {
                        onGetMyFansListFail(throwable.getMessage(), pageType, requestPage);
                    } else {
                        onGetMyFansList(fansInfoList, pageType, requestPage);
                    }
                });
    }

    @Override
    public void initiate() {
        // On the first call pageNum still holds 1, so the first page is fetched.
        showLoading();
        loadFansList();
    }

    public void onPraiseSuccess() {
        getDialogManager().dismissDialog();
        // Rebinding the rows re-checks each fan's follow button against the IM friend list.
        if (!CollectionUtils.isEmpty(fansAdapter.getData())) {
            fansAdapter.notifyDataSetChanged();
        }

        toast(getString(R.string.fan_success));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanceledPraise(long uid) {
        List<FansInfo> data = fansAdapter.getData();
        if (!CollectionUtils.isEmpty(data)) {
            for (FansInfo datum : data) {
                if (datum.isValid()) {
                    datum.setValid(datum.getUid() != uid);
                }
            }
            fansAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseFaith(String message) {
        toast(message);
        getDialogManager().dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMyFansList(FansListInfo fansListInfo, int pageType, int pageNum) {
        // Adopting the answered page keeps pageNum in step with what the list shows.
        this.pageNum = pageNum;
        // For requests made by this fragment the check always passes, because loadFansList passes
        // this same field.
        if (pageType == this.pageType) {
            swipeRefreshLayout.setRefreshing(false);
            if (fansListInfo == null || CollectionUtils.isEmpty(fansListInfo.getFansList())) {
                // An empty first page shows the empty state, while an empty later page ends
                // paging.
                if (this.pageNum == 1) {
                    showNoData(getString(R.string.no_fan_text));
                } else {
                    fansAdapter.loadMoreEnd(true);
                }
            } else {
                hideStatus();
                if (this.pageNum == 1) {
                    fansList.clear();
                    List<FansInfo> fans = fansListInfo.getFansList();
                    fansList.addAll(fans);
                    fansAdapter.setNewData(fansList);
                    // A short page is taken as the last one. For example, with 12 fans on page 1,
                    // load-more is switched off and no page 2 request is made.
                    if (fans.size() < 20) {
                        fansAdapter.setEnableLoadMore(false);
                    }
                } else {
                    // Later pages are appended after the rows already shown.
                    fansAdapter.loadMoreComplete();
                    fansAdapter.addData(fansListInfo.getFansList());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMyFansListFail(String error, int pageType, int pageNum) {
        this.pageNum = pageNum;
        if (pageType == this.pageType) {
            // A failed first page stops the spinner. The network error view appears only when
            // there is no connection; otherwise the status is cleared and the error text shown.
            if (this.pageNum == 1) {
                swipeRefreshLayout.setRefreshing(false);
                if (!NetworkUtils.isNetworkConnected(context)) {
                    showNetworkErr();
                } else {
                    hideStatus();
                    toast(error);
                }
            } else {
                fansAdapter.loadMoreFail();
                // For example, if page 3 fails, pageNum becomes 2, so the next load-more asks for
                // page 3 again.
                this.pageNum = pageNum - 1;
                toast(error);
            }
        }
    }


    @Override
    public void onReloadData() {
        super.onReloadData();
        // Reloading always starts again from page 1 behind the loading view.
        pageNum = 1;
        showLoading();
        loadFansList();
    }
}
