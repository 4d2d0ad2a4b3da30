// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.common.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/** Base of the kit's screens: a toolbar that shows the activity title, and fragments switched into containers. */
public abstract class UI extends RxAppCompatActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.StatusBarLightMode(this, blackStatusBar());
    }

    /** Whether the status bar icons are dark (for a light screen). */
    public boolean blackStatusBar() {
        return true;
    }

    /**
     * The toolbar is never made the support action bar here, while the kit's setToolBar calls
     * setSupportActionBar.
     */
    public void setToolBar(int toolBarId, ToolBarOptions options) {
        toolbar = findViewById(toolBarId);
        if (toolbar == null) return;
        if (options.titleString != null) setTitle(options.titleString);
        if (options.isNeedNavigate && options.navigateId != 0) {
            toolbar.setNavigationIcon(options.navigateId);
            toolbar.setNavigationOnClickListener(v -> onNavigateUpClicked());
        }
        toolbar.setTitle(getTitle());
    }

    public void setSubTitle(String subTitle) {
        if (toolbar != null) toolbar.setSubtitle(subTitle);
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public void onNavigateUpClicked() {
        onBackPressed();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null) toolbar.setTitle(title);
    }

    public TFragment switchContent(TFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(fragment.getContainerId(), fragment).commitAllowingStateLoss();
        return fragment;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
