/*
 * Sets a fixed lifecycle order for fragments and gives them the same helpers as BaseActivity:
 * toasts, a lazily made CommonDialog, and data states drawn by a StatusLayout found inside the
 * fragment's own view, with error taps routed to onReloadData. onDestroyView undoes the view-bound
 * parts by unbinding Butterknife and closing any dialog. The fragment itself may live on and
 * create a new view later.
 */
package com.minevo.doudou.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minevo.doudou.common.EmptyViewFactory;
import com.minevo.doudou.common.widget.StatusLayout;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.reciever.ConnectiveChangedReceiver;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. The view comes from getRootLayoutId(); once it exists its
 * Butterknife fields are bound and onFindViews, onSetListener and initiate run in that order.
 * Arguments reach onInitArguments and a saved state restoreState, both from onCreate.
 */
public abstract class BaseFragment extends RxFragment implements View.OnClickListener, IDataStatus,
        ConnectiveChangedReceiver.ConnectiveChangedListener {
    protected View mView;
    protected Context mContext;
    private CommonDialog dialogManager;
    private Unbinder unbinder;

    public abstract int getRootLayoutId();

    public abstract void initiate();

    public void onFindViews() {
    }

    public void onSetListener() {
    }

    protected void onInitArguments(Bundle bundle) {
    }

    protected void restoreState(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        // Set from onAttach, so toast() works from onCreate on.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the saved state, so restoreState can override values that came
        // from them.
        if (getArguments() != null) onInitArguments(getArguments());
        restoreState(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getRootLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        // Binding first fills the view fields before onFindViews, onSetListener and initiate use
        // them. initiate runs last, after listeners are in place.
        unbinder = ButterKnife.bind(this, view);
        onFindViews();
        onSetListener();
        initiate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields so nothing points at the destroyed view. Resetting to
        // null makes a second call harmless.
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        // A dialog shown from this view is closed along with it.
        if (dialogManager != null) dialogManager.dismissDialog();
    }

    /**
     * Clicks of the views a fragment gives itself as listener.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The view an empty list of this fragment shows, saying text.
     */
    public View getEmptyView(ViewGroup parent, String text) {
        return EmptyViewFactory.create(parent.getContext(), 1, text);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public CommonDialog getDialogManager() {
        // Made from getActivity(), so it should first be asked for while the fragment is attached.
        if (dialogManager == null) dialogManager = new CommonDialog(getActivity());
        return dialogManager;
    }

    public void toast(String message) {
        ToastUtils.show(mContext, message);
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    /** The hosting screen hands on a new intent; fragments that care override this. */
    public void onNewIntent(android.content.Intent intent) {
    }

    /** The hosting screen hands on a key; true when the fragment used it. */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Returning false by default leaves the key to the screen.
        return false;
    }

    private StatusLayout statusLayout() {
        // Searched within this fragment's view only, so fragments sharing a screen each show
        // states over their own content.
        return StatusLayout.find(mView);
    }

    public void showLoading() {
        StatusLayout status = statusLayout();
        if (status != null) status.showLoading();
    }

    @Override
    public void showNoData() {
        showNoData(null);
    }

    public void showNoData(String text) {
        StatusLayout status = statusLayout();
        if (status != null) status.showNoData(text);
    }

    @Override
    public void showNetworkErr() {
        StatusLayout status = statusLayout();
        // Both error states reload through onReloadData, which fragments that can load again
        // override.
        if (status != null) status.showError("网络异常，点击重试", v -> onReloadData());
    }

    /**
     * A load error; a tap reloads.
     */
    public void showReload() {
        StatusLayout status = statusLayout();
        if (status != null) status.showError("加载失败，点击重试", v -> onReloadData());
    }

    @Override
    public void hideStatus() {
        StatusLayout status = statusLayout();
        if (status != null) status.hideStatus();
    }

    /**
     * Called by a tap on an error state.
     */
    public void onReloadData() {
    }

    @Override
    public void change2NoConnection() {
    }

    @Override
    public void connectiveWifi() {
    }

    @Override
    public void connectiveMobileData() {
    }
}
