/*
 * Lists the current user's headwear in a three-column grid inside MyDecorationActivity. Tapping an
 * item either wears it or, when its status is 2, opens a purchase dialog. The host activity
 * receives the item to preview through showHeadWearInfo in three cases: when the page becomes
 * visible, after each load, and after a successful wear. HeadwearListViewModel loads the data in
 * mine-only mode. initiate must run before any load, because requestData and the click handlers
 * use the view model and adapter it creates.
 */
package com.minevo.doudou.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.databinding.RecyclerListModelBinding;
import com.minevo.doudou.decoration.adapter.MyHeadWearAdapter;
import com.minevo.doudou.decoration.viewmodel.HeadwearListViewModel;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.doudou.utils.rx.LoadingTransformer;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.decoration.headwear.HeadwearModel;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.utils.CollectionUtils;

@FragmentLayout(value = R.layout.fragment_rexylerview_bind)
public class HeadWearFragment extends BaseBindingFragment<RecyclerListModelBinding> {

    /**
     * Holds the last visibility hint. It is replayed after every load so the preview catches up
     * once the data arrives.
     */
    private boolean visible;
    private MyDecorationActivity activity;
    private MyHeadWearAdapter adapter;
    private HeadwearListViewModel headWearPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MyDecorationActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (MyDecorationActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // The activity check skips hints that arrive before onAttach has stored the host.
        if (isVisibleToUser && activity != null) {
            activity.setSelectedTab(1);
            // Previews the first item marked in use and stops there. If the list has items but
            // none is in use, the preview is left unchanged. An empty list clears the preview with
            // null. A null adapter, before initiate, does nothing.
            if (adapter != null && !CollectionUtils.isEmpty(adapter.getData())) {
                for (HeadWearInfo headWearInfo : adapter.getData()) {
                    if (headWearInfo.isUsed()) {
                        activity.showHeadWearInfo(headWearInfo);
                        return;
                    }
                }
            }else if (adapter != null && CollectionUtils.isEmpty(adapter.getData())){
                activity.showHeadWearInfo((HeadWearInfo) null);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        mBinding.refreshLayout.setBackgroundColor(ContextCompat.getColor(activity,R.color.color_F5F5F5));
        headWearPresenter = new HeadwearListViewModel(mBinding);
        // Mine-only mode is set before the view model is bound and before the first loadData call,
        // so that call already uses it.
        headWearPresenter.setMineOnly(true);
        mBinding.setViewModel(headWearPresenter);
        adapter = new MyHeadWearAdapter(R.layout.item_my_head_wear,22);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            HeadWearInfo headWearInfo = (HeadWearInfo) adapter.getData().get(position);
            if (headWearInfo.isUsed()){
                return;//如果使用中 点击啥子都不用说
            }
            // Items with status 2 are not worn directly; they go to the purchase dialog instead.
            if (headWearInfo.getStatus()==2){
                showBuyDialog(headWearInfo);
                return;
            }
            // The id is sent as a string. On error the list is left untouched. On success, every
            // entry whose id equals the tapped one is marked used and all others are cleared; for
            // example, tapping id 5 in ids 3, 5, 8 leaves only 5 in use.
            headWearPresenter.wearHeadwear(""+headWearInfo.getHeadwearId()).subscribe((result, throwable) -> {
                if (throwable != null) {
                    return;
                }
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (headWearInfo.getHeadwearId()==((HeadWearInfo) adapter.getData().get(i)).getHeadwearId()){
                        ((HeadWearInfo) adapter.getData().get(i)).setUsed(true);
                    }else {
                        ((HeadWearInfo) adapter.getData().get(i)).setUsed(false);
                    }
                }
                adapter.notifyDataSetChanged();
                activity.showHeadWearInfo(headWearInfo);
                //刷新用户数据
                UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid()).subscribe();
            });

        });
        // Paging is off, so pull-to-refresh and the first load both request with more set to
        // false.
        adapter.setEnableLoadMore(false);
        mBinding.refreshLayout.setOnRefreshListener(() -> {
            reloadData();
        });
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Ten dp converted to pixels, used as both spacing arguments between the three grid
        // columns.
        int spacing = DensityUtil.dpToPx(mContext, 10.0F);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration( spacing, spacing, true));
        requestData(false);
    }

    private void reloadData() {
        requestData(false);
    }

    /**
     * more is passed to loadData as its paging flag; every caller here passes false.
     * bindToLifecycle ends the request with the fragment. doFinally runs after both success and
     * error, so the empty state and preview refresh happen either way.
     */
    private void requestData(boolean more) {
        headWearPresenter.loadData(more)
                .compose(this.bindToLifecycle())
                .doFinally(()-> {
                    if (CollectionUtils.isEmpty(adapter.getData())) {
                        showNoData();
                    }
                    setUserVisibleHint(visible);
                })
                .subscribe();
    }

    public void showBuyDialog(HeadWearInfo headWearInfo) {
        // Null items and ids of zero or below are ignored.
        if (headWearInfo == null || headWearInfo.getHeadwearId() <= 0) {
            return;
        }
        String showText;
        // Status 1 builds renewal text with the renew price; any other status builds buy-again
        // text with the regular price. Items reaching here from a grid tap have status 2, so they
        // get the buy-again text.
        if (headWearInfo.getStatus()==1) {
            showText = "您将续费“" + headWearInfo.getHeadwearName() + "”\n" + headWearInfo.getRenewPrice()
                    + "金币有效期" + headWearInfo.getDays()+"天";
        }else {
            showText = "您将再次购买“" + headWearInfo.getHeadwearName() + "”\n" + headWearInfo.getPrice()
                    + "金币有效期" + headWearInfo.getDays()+"天";
        }
        SpannableString spannableString = new SpannableString(showText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pink_ff4362));
        // The pink span starts just after the closing quote and ends after "币". For example, name
        // A, price 100 and 7 days give "您将再次购买“A”\n100金币有效期7天", and the span covers "\n100金币".
        spannableString.setSpan(colorSpan, showText.indexOf("”") + 1, showText.indexOf("币") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getDialogManager().showOkCancelDialog("购买提示",
                spannableString,
                "确定",
                "取消",
                new CommonDialog.DialogCallback() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onOk() {
                        HeadwearModel.get().buyHeadWear(headWearInfo.getHeadwearId(),"2")
                                .compose(new LoadingTransformer<>(true))
                                .compose(HeadWearFragment.this.bindToLifecycle())
                                .subscribe(o -> {
                                    // On success the adapter updates the item. The message is
                                    // chosen by the same status check used for the dialog text.
                                    adapter.updateItem(headWearInfo);
                                    if (headWearInfo.getStatus()==1) {
                                        getDialogManager().showMessage("续费成功");
                                    }else {
                                        getDialogManager().showMessage("购买成功");
                                    }

                                });
                    }
                });

    }
}
