/*
 * Lists the backgrounds the user owns in a three-column grid without paging and reports the chosen
 * one to MyDecorationActivity. The view model is put in mine-only mode, and every load, whether it
 * succeeds or fails, ends in onDataLoaded. onDataLoaded shows the empty state when needed and
 * replays the last visibility hint, so the activity gets tab 3 and either the selected background
 * or null. Item taps select and child-view taps request a preview effect. showBuyDialog asks for
 * confirmation, buys or renews through BackgroundModel, and on success updates the item in the
 * adapter.
 */
package com.minevo.doudou.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.databinding.RecyclerListModelBinding;
import com.minevo.doudou.decoration.adapter.MyBgAdapter;
import com.minevo.doudou.decoration.viewmodel.BackgroundListViewModel;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.doudou.utils.rx.LoadingTransformer;
import com.minevo.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.utils.CollectionUtils;

/**
 * 我的背景列表
 */
@FragmentLayout(R.layout.fragment_rexylerview_bind)
public class MyBgFragment extends BaseBindingFragment<RecyclerListModelBinding> {
    private BackgroundListViewModel viewModel;
    private MyBgAdapter adapter;
    /**
     * Set by a cast in onAttach; the click handlers and the buy dialog call it without a null
     * check.
     */
    private MyDecorationActivity activity;
    /**
     * Last value given to setUserVisibleHint. It starts false, so a load that finishes before the
     * tab is first shown replays false and sends nothing.
     */
    private boolean visible;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyDecorationActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
        // Nothing is sent while the adapter is still null, that is, before initiate.
        if (isVisibleToUser && activity != null) {
            activity.setSelectedTab(3);
            if (adapter!=null && !CollectionUtils.isEmpty(adapter.getData())) {
                // A non-empty list sends the item at the selected position; an empty list sends
                // null so the activity is told there is no background.
                activity.showBgInfo(adapter.getData().get(adapter.getSelectedPosition()));
            } else if (adapter != null && CollectionUtils.isEmpty(adapter.getData())) {
                activity.showBgInfo((BgInfo) null);
            }
        }
    }

    @Override
    public void initiate() {
        viewModel = new BackgroundListViewModel(mBinding);
        // Mine-only mode makes the shared background view model serve the user's own list instead
        // of a store.
        viewModel.setMineOnly(true);
        mBinding.setViewModel(viewModel);
        adapter = new MyBgAdapter(R.layout.item_my_bg, 12);
        adapter.setOnItemClickListener(this::onBgItemClick);
        adapter.setOnItemChildClickListener(this::onBgChildClick);
        // Paging is off, so pull-to-refresh is the only way to reload.
        adapter.setEnableLoadMore(false);
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int spacing = DensityUtil.dp2px(mContext, 10);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(spacing,spacing,true));
        loadData(false);
    }

    /**
     * 背景图选择界面
     */
    private void onBgItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item first, then stores the position and redraws every item so the old
        // highlight clears before the activity is told.
        BgInfo bgInfo = this.adapter.getData().get(position);
        this.adapter.setSelectedPosition(position);
        this.adapter.notifyDataSetChanged();
        activity.showBgInfo(bgInfo);
    }

    /**
     * 背景图预览界面
     */
    private void onBgChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child-view taps ask the activity to show the background's effect.
        activity.showBgEffect(this.adapter.getItem(position));
    }

    /**
     * 刷新数据
     */
    private void onRefresh() {
        loadData(false);
    }


    /**
     * 加载数据
     */
    private void loadData(boolean isLoadMore) {
        // doFinally runs onDataLoaded on success, error or disposal, so the empty state and
        // visibility replay happen even after a failed load.
        viewModel.loadData(isLoadMore)
                .compose(this.bindToLifecycle())
                .doFinally(() -> onDataLoaded())
                .subscribe();
    }

    private void onDataLoaded() throws Exception {
        // An empty adapter list, including after a failed first load, switches the page to the
        // no-data state.
        if(CollectionUtils.isEmpty(adapter.getData())){
            showNoData();
        }
        // Replays the stored hint so the activity gets the current selection or null once the data
        // has changed.
        setUserVisibleHint(visible);
    }


    /**
     * 弹出购买弹框
     */
    public void showBuyDialog(BgInfo mBgInfo) {
        // A null background or an id of 0 or less shows no dialog.
        if (mBgInfo == null || mBgInfo.getId() <= 0)
            return;

        String dialogContent;

        // Status 1 builds a renewal message with the renew price; any other status builds a
        // repurchase message with the normal price.
        if (mBgInfo.getStatus() == 1) {
            dialogContent = "您将续费“" + mBgInfo.getName()
                    + "”\n" + mBgInfo.getRenewPrice()
                    + "金币有效期" + mBgInfo.getDays() + "天";
        } else {
            dialogContent = "您将再次购买“"+mBgInfo.getName()+"”\n"
                    +mBgInfo.getPrice()+"金币有效期" +mBgInfo.getDays() +"天";
        }

        SpannableString spannableString = new SpannableString(dialogContent);
        // The colour span starts just after the closing quote and ends just after the first 币. For
        // name A, renew price 10 and 7 days, the text "您将续费“A”\n10金币有效期7天" gets "\n10金币" coloured.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_ff4362)),
                dialogContent.indexOf("”") + 1, dialogContent.indexOf("币") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        getDialogManager().showOkCancelDialog("购买提示", spannableString, "确定", "取消",
                new CommonDialog.DialogCallback() {
            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
            }

            @Override
            @SuppressLint("CheckResult")
            public void onOk() {
                // The id is sent as a string. The request is bound to the fragment lifecycle, and
                // the two-argument subscribe receives either the result or the error, never both.
                BackgroundModel.get().buyBg(mBgInfo.getId()+"")
                        .compose(new LoadingTransformer<>(true))
                        .compose(MyBgFragment.this.bindToLifecycle())
                        .subscribe((result, throwable) -> onBuyResult(mBgInfo,result,throwable));
            }

            /**
             * 收到购买结果回调
             */
            private void onBuyResult(BgInfo info, String result, Throwable throwable) throws Exception {

                // Balance errors open the balance dialog, the off-shelf exception opens an OK
                // dialog, and any other error shows its message as a toast. The return keeps the
                // adapter from being updated after a failure.
                if (throwable != null) {
                    if (throwable instanceof BalanceNotEnoughExeption) {
                        getDialogManager().showBalanceNotEnoughDialog();
                    } else if(throwable instanceof HeadwearPulledOffShelvesException){
                        getDialogManager().showOkDialog("该背景已下架，无法购买！",true,(CommonDialog.DialogCallback) null);
                    }else {
                        toast(throwable.getMessage());
                    }
                    return;
                }

                // The same BgInfo object is passed to the adapter, and its status picks the
                // renewal or purchase success message.
                adapter.updateItem(info);
                if(info.getStatus() == 1){
                    getDialogManager().showMessageDialog("续费成功");
                }else {
                    getDialogManager().showMessageDialog("购买成功");
                }
            }
        });
    }
}
