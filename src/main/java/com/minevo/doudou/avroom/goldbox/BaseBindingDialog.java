/*
 * Base class for centered dialogs whose content is inflated from the layout named by the
 * subclass's FragmentLayout annotation and bound with DataBinding. The constructor fixes the width
 * from ScreenUtil.getDialogWidth and the height to wrap-content. onCreate inflates, binds and only
 * then calls initViews, so subclasses can use binding there. onStart reapplies size, a transparent
 * background, half dimming and centered gravity every time the dialog starts. showDialog and
 * dismissSafely print any exception from show or dismiss instead of throwing it.
 */
package com.minevo.doudou.avroom.goldbox;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

/**
 * 使用DataBinding的居中Dialog基类 <br>
 * BaseBindingDialog <br>
 */
public abstract class BaseBindingDialog<T extends ViewDataBinding> extends AppCompatDialog {
    protected T binding;
    protected Context context;
    private int dialogWidth;
    private int dialogHeight;

    public BaseBindingDialog(Context context) {
        // Theme id 0 leaves the choice of dialog theme to AppCompatDialog and the context.
        this(context, 0);
    }

    public BaseBindingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.dialogWidth = ScreenUtil.getDialogWidth();
        this.dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void showDialog() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = dialogWidth;
            params.height = dialogHeight;
            params.dimAmount = 0.5f;// 有昏暗效果
            params.gravity = Gravity.CENTER;
            params.x = 0;
            params.y = 0;
            window.setAttributes(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentLayout fragmentLayout = getClass().getAnnotation(FragmentLayout.class);
        // The three annotation values are added together, so their sum must be a valid layout id.
        // A subclass without the annotation gets null here and fails at this line. Inflating with
        // a null parent means the layout's root layout params are not applied.
        View rootView = LayoutInflater.from(getContext()).inflate(fragmentLayout.value() + fragmentLayout.layout() + fragmentLayout.layoutId(), null);
        setContentView(rootView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Binding happens after setContentView and before initViews, which is the order subclasses
        // rely on when they read binding.
        binding = DataBindingUtil.bind(rootView);
        initViews();
    }

    protected abstract void initViews();


}
