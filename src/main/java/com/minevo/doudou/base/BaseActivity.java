/*
 * Gives every screen the same setup and helpers. onCreate sets the status bar from setBgColor and
 * blackStatusBar, onResume records the screen as the front one, and onDestroy ends its
 * subscriptions and dialog. The data-state methods look up a StatusLayout inside the content view
 * and forward to it, with error taps routed to onReloadDate. The network-change callbacks are
 * empty hooks.
 */
package com.minevo.doudou.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.minevo.doudou.R;
import com.minevo.doudou.common.permission.PermissionActivity;
import com.minevo.doudou.common.widget.StatusLayout;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.reciever.ConnectiveChangedReceiver;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.minevo.xchat_android_library.utils.codec.DESUtils;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's screens: title bar, dialogs, toasts, data states over the content
 * (StatusLayout), the soft keyboard and the status bar; streams end with the screen through
 * bindToLifecycle() or mCompositeDisposable.
 */
public class BaseActivity extends PermissionActivity implements View.OnClickListener, IDataStatus,
        ConnectiveChangedReceiver.ConnectiveChangedListener {
    /**
     * Static and weak, so helpers can reach the front screen without keeping it alive. It is
     * replaced on each onResume and not cleared on pause, so it holds the last screen resumed, or
     * null once that screen is collected.
     */
    private static WeakReference<BaseActivity> resumed = new WeakReference<>(null);
    protected Context context;
    protected TitleBar mTitleBar;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private CommonDialog dialogManager;

    /**
     * The screen in front, for helpers that show a dialog without being given one.
     */
    public static BaseActivity getResumedActivity() {
        return resumed.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // setStatusBarColor exists only from Lollipop, so older devices keep the theme's bar. The
        // override returns a colour resource, which is resolved here.
        if (setBgColor() != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, setBgColor()));
        }
        // Dark status bar icons exist only from Marshmallow. Since blackStatusBar() defaults to
        // true, every screen asks for them unless it overrides.
        if (blackStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The status bar's colour resource; 0 keeps the theme's.
     */
    protected int setBgColor() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super ends every stream the screen added, and anything added to the
        // container afterwards is disposed at once. A dialog still showing is dismissed so it does
        // not outlive the window.
        mCompositeDisposable.dispose();
        if (dialogManager != null) dialogManager.dismissDialog();
        super.onDestroy();
    }

    /**
     * True draws dark status bar icons, for screens with a light top.
     */
    public boolean blackStatusBar() {
        return true;
    }

    /**
     * Clicks of the views a screen gives itself as listener.
     */
    @Override
    public void onClick(View v) {
    }

    public void initTitleBar(String title) {
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setLeftImageResource(R.drawable.icon_arrow_left_black);
            mTitleBar.setLeftClickListener(v -> onLeftClickListener());
        }
    }

    protected void onLeftClickListener() {
        finish();
    }

    public CommonDialog getDialogManager() {
        // Created on first use and kept, so the same CommonDialog shows a dialog and later
        // dismisses it, and onDestroy can close it.
        if (dialogManager == null) dialogManager = new CommonDialog(this);
        return dialogManager;
    }

    /**
     * Swipe-to-go-back is not part of this app's build; screens that forbid it call this.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public boolean isValid() {
        // Async callbacks should check this before touching the views of a screen that is closing
        // or gone.
        return !isFinishing() && !isDestroyed();
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void toast(String message) {
        ToastUtils.show(this, message);
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    public void toast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    public void showIME(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideIME() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * A password as the backend takes it (DES then Base64); "" if it can't be encoded.
     */
    protected String DESAndBase64(CharSequence text) {
        try {
            return DESUtils.encrypt(text.toString());
        } catch (Exception e) {
            return "";
        }
    }

    private StatusLayout statusLayout() {
        // The search starts at the content view. When find returns null, every state method below
        // does nothing.
        return StatusLayout.find(findViewById(android.R.id.content));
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
        if (status != null) status.showError("网络异常，点击重试", getLoadListener());
    }

    public void showReload() {
        showPageError(0);
    }

    /**
     * An error state with the text of tipRes (0 for the default); a tap reloads.
     */
    public void showPageError(int tipRes) {
        StatusLayout status = statusLayout();
        if (status != null) status.showError(tipRes == 0 ? "加载失败，点击重试" : getString(tipRes), getLoadListener());
    }

    @Override
    public void hideStatus() {
        StatusLayout status = statusLayout();
        if (status != null) status.hideStatus();
    }

    public View.OnClickListener getLoadListener() {
        // Returns a new listener on each call. Taps on any error state end in onReloadDate, which
        // subclasses override to load again.
        return v -> onReloadDate();
    }

    /**
     * Called by a tap on an error state.
     */
    public void onReloadDate() {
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
