/*
 * Shows the user's own cars in a two-column grid, fetched straight from CarModel rather than
 * through a view model. The list stays hidden until a successful load renders it. A fetch starts
 * when the fragment becomes visible and the callback's shouldReload returns true, or from
 * onReloadData. onCarsLoaded sorts the outcome into error, empty or car list. renderCars builds a
 * new adapter each time and reports the car in use to MyDecorationActivity, and the visibility
 * handler also reports tab 2 and the car in use, or null for an empty list.
 */
package com.minevo.doudou.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.databinding.RecyclerViewBinding;
import com.minevo.doudou.decoration.adapter.MyCarAdapter;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 我的座驾列表
 */
@FragmentLayout(R.layout.fragment_my_car)
public class MyCarFragment extends BaseBindingFragment<RecyclerViewBinding> {
    /**
     * Set by newInstance, or from the activity in onAttach, as it is not stored in the arguments
     * bundle. setUserVisibleHint reads it.
     */
    private CarListCallback callback;
    /**
     * Replaced by a new instance on every successful render and null before the first one, which
     * the visibility handler checks.
     */
    private MyCarAdapter adapter;
    /**
     * Set by a cast in onAttach; renderCars calls it without a null check.
     */
    private MyDecorationActivity activity;
    private RecyclerView recyclerView;
    /**
     * Lets onActivityCreated show the loading state only once, and only if the fragment is visible
     * at that time.
     */
    private boolean firstLoad = true;
    /**
     * Created on the first render and removed before being added again on later renders, so the
     * grid never holds two copies of the decoration.
     */
    private SpacingDecoration itemDecoration;

    public static MyCarFragment newInstance(CarListCallback callback) {
        MyCarFragment fragment = new MyCarFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyDecorationActivity) activity;
        // A fragment recreated by the system has lost the callback; the activity is the callback.
        if (callback == null) callback = this.activity;
    }

    @Override
    public void onFindViews() {
        recyclerView = mBinding.recyclerView;
        // Hidden until renderCars shows it, so the loading, empty and error states appear without
        // an empty grid behind them.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (firstLoad && getUserVisibleHint()) {
            firstLoad = false;
            showLoading();
        }
    }

    @Override
    public void initiate() {

    }

    @Override
    public void onSetListener() {

    }

    public MyCarAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fetch is asynchronous, so the report below still uses the data of the previous
        // adapter.
        if (isVisibleToUser && callback != null && callback.shouldReload()) {
            loadCars();
        }
        if (isVisibleToUser && activity != null) {
            activity.setSelectedTab(2);
            // Every car whose isUsing is true is reported, in list order; an empty list reports
            // null, and a null adapter reports nothing.
            if(adapter!=null && !CollectionUtils.isEmpty(adapter.getCarList())) {
                for(CarInfo carInfo : adapter.getCarList()){
                    if(carInfo.isUsing()){
                        activity.onUsingCarChanged(carInfo);
                    }
                }
            } else if (adapter != null && CollectionUtils.isEmpty(adapter.getCarList())){
                activity.onUsingCarChanged(null);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void loadCars() {
        // bindUntilEvent disposes the request when the fragment is destroyed, so onCarsLoaded does
        // not run afterwards.
        CarModel.get().getMyCars()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe((serviceResult, throwable) -> onCarsLoaded(serviceResult, throwable));
    }

    private void onCarsLoaded(ServiceResult<List<CarInfo>> serviceResult, Throwable throwable) throws Exception {
        // A thrown error becomes a network message, a failed result carries its code, and a null
        // result with no error is unknown; all three go to onLoadError.
        if (throwable != null) {
            onLoadError(new Throwable("网络异常，请稍后重试！"));
        } else if (serviceResult != null && serviceResult.isSuccess()) {
            List<CarInfo> data = serviceResult.getData();
            // A successful but empty or null list shows the empty-garage message instead of the
            // grid.
            if (CollectionUtils.isEmpty(data))
                showEmpty();
            else
                showCars(data);
        } else if (serviceResult != null && !serviceResult.isSuccess()) {
            onLoadError(new Throwable("错误码：" + serviceResult.getCode()));
        } else {
            onLoadError(new Throwable("未知错误"));
        }
    }

    public void showCars(List<CarInfo> data) {
        renderCars(data);
    }

    void renderCars(List<CarInfo> data) {
        hideStatus();
        recyclerView.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are installed on every render, and the adapter receives
        // the callback.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new MyCarAdapter(data, callback);
        recyclerView.setAdapter(adapter);
        // 10dp in pixels, used as the vertical spacing of the decoration.
        int decorationW = DensityUtil.dp2px(mContext, 10);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int adapterW = width - DensityUtil.dp2px(mContext, 10);
        int itemW = adapterW / 2;
        if(itemDecoration == null){
            itemDecoration = new SpacingDecoration(0, decorationW, true);
            recyclerView.addItemDecoration(itemDecoration);
        }else {
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
        }

        // After each render the activity learns which cars are in use; a list with none reports
        // nothing.
        if(adapter!=null && !CollectionUtils.isEmpty(adapter.getCarList())) {
            for(CarInfo carInfo : adapter.getCarList()){
                if(carInfo.isUsing()){
                    activity.onUsingCarChanged(carInfo);
                }
            }
        }

    }

    public void onLoadError(Throwable throwable) {
        // Every failure kind ends in the same network error state; the throwable's message is not
        // shown.
        showNetworkErr();
    }

    public void showEmpty() {
        // Empty-state text shown when the user owns no cars.
        showNoData("空荡荡的车库，一辆车都没有");
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        // Shows the loading state and fetches again without checking shouldReload.
        showLoading();
        loadCars();
    }

}
