/*
 * Bottom sheet that lets the user pick a share target or an extra action and reports the choice to
 * a ShareListener. Callers set the listener, shareType, reportable and deletable before showing
 * it. onCreate reads the three flags once to hide or show rows, while onClick checks them again on
 * each tap. Every button dismisses the sheet whether or not a listener is set, and the listener is
 * dropped on detach.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;

public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {

    private TextView titleView;
    private TextView wechatView;
    private TextView wechatMomentsView;
    private TextView qqView;
    private TextView qzoneView;
    private TextView inAppShareView;
    private TextView reportView;
    private TextView deleteView;
    private TextView cancelView;

    /**
     * Set to null on detach. Every callback is null-checked, so taps after that only dismiss the
     * sheet.
     */
    private ShareListener shareListener;
    private Context context;
    /**
     * Values 1 and 4 hide the in-app share row, and 4 also blocks its callback in onClick.
     */
    private int shareType = 0;
    /**
     * Both flags default to false, which hides their rows. They take effect in onCreate, so set
     * them before the first show.
     */
    private boolean reportable = false;
    private boolean deletable = false;

    public ShareDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shareListener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);

        bindViews();
        setClickListeners();

        // design_bottom_sheet is the container BottomSheetDialog wraps the layout in. A peek
        // height of -1 asks BottomSheetBehavior for its automatic peek height, and skipCollapsed
        // false keeps the collapsed state reachable.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(-1);
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 去除虚拟按键后的高度
            int height = context.getResources().getDisplayMetrics().heightPixels - (DensityUtil.hasNavigationBar(context) ? DensityUtil.getNavigationBarHeight(context) : 0);
            // Height is the screen height minus the navigation bar when one is present: for
            // example, 1920 - 126 = 1794 px, or the full 1920 with no bar.
            attributes.height = height;
            getWindow().setAttributes(attributes);
        }

        // These visibility rules are read only once here, so changing the flags after creation
        // does not change which rows are shown.
        if (shareType == 4 || shareType == 1) {
            inAppShareView.setVisibility(View.GONE);
        }

        reportView.setVisibility(reportable ? View.VISIBLE : View.GONE);
        deleteView.setVisibility(deletable ? View.VISIBLE : View.GONE);
    }

    /**
     * Must run before setClickListeners and the visibility code, since both use these fields.
     */
    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        wechatView = findViewById(R.id.tv_weixin);
        wechatMomentsView = findViewById(R.id.tv_weixinpy);
        qqView = findViewById(R.id.tv_qq);
        qzoneView = findViewById(R.id.tv_qq_zone);
        inAppShareView = findViewById(R.id.tv_in_app_share);
        reportView = findViewById(R.id.tv_report);
        deleteView = findViewById(R.id.tv_delete);
        cancelView = findViewById(R.id.tv_cancel);
    }

    private void setClickListeners() {
        wechatView.setOnClickListener(this);
        wechatMomentsView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        inAppShareView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setReportable(boolean reportable) {
        this.reportable = reportable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    /**
     * Each platform row passes ShareSDK's Platform looked up by name. For example, tapping tv_qq
     * hands the listener the QQ platform.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weixin:
                if (shareListener != null) {
                    shareListener.onPlatformSelected(ShareSDK.getPlatform(Wechat.NAME));
                }
                dismiss();
                break;
            case R.id.tv_weixinpy:
                if (shareListener != null) {
                    shareListener.onPlatformSelected(ShareSDK.getPlatform(WechatMoments.NAME));
                }
                dismiss();
                break;
            case R.id.tv_qq:
                if (shareListener != null) {
                    shareListener.onPlatformSelected(ShareSDK.getPlatform(QQ.NAME));
                }
                dismiss();
                break;
            case R.id.tv_qq_zone:
                if (shareListener != null) {
                    shareListener.onPlatformSelected(ShareSDK.getPlatform(QZone.NAME));
                }
                dismiss();
                break;
            case R.id.tv_in_app_share:
                // These checks repeat the visibility rules, so the callbacks fire only where the
                // current flags allow them.
                if (shareListener != null && shareType != 4) {
                    shareListener.onInAppShare();
                }
                dismiss();
                break;
            case R.id.tv_report:
                if (shareListener != null && reportable) {
                    shareListener.onReport();
                }
                dismiss();
                break;
            case R.id.tv_delete:
                if (shareListener != null && deletable) {
                    shareListener.onDelete();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Only onPlatformSelected is required. The other three do nothing by default, so a listener
     * that only shares need not implement them.
     */
    public interface ShareListener {
        void onPlatformSelected(Platform platform);

        default void onInAppShare() {
        }

        default void onReport() {
        }

        default void onDelete() {
        }
    }
}
