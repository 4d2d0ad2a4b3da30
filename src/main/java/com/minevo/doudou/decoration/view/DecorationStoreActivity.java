/*
 * Runs a store screen where decoration items (cars, headwear, backgrounds) are browsed for the
 * user id passed in the launch intent, then bought or sent as a gift. init wires a tab navigator
 * to a ViewPager of three shop fragments and then loads that user's profile asynchronously. The
 * public setSelected and preview methods store the chosen item on the shared
 * DecorationItemViewModel and update the isExpired flag. Send and buy clicks then pass through a
 * selection check, a confirm dialog, and a type-specific buy or gift call whose errors are mapped
 * to dialogs or toasts.
 */
package com.minevo.doudou.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.common.TabPagerAdapter;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.databinding.ActivityDecorationStoreBinding;
import com.minevo.doudou.decoration.view.widget.CarTabNavigatorAdapter;
import com.minevo.doudou.decoration.viewmodel.DecorationItemViewModel;
import com.minevo.doudou.decoration.viewmodel.DecorationSender;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicatorHelper;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@FragmentLayout(value = R.layout.activity_decoration_store)
public class DecorationStoreActivity extends BaseBindingActivity<ActivityDecorationStoreBinding> implements CarTabNavigatorAdapter.OnTabClickListener {
    /**
     * Read from the "userId" extra, defaulting to 0; handed to each fragment as a string and used
     * as the recipient id when sending a gift.
     */
    private long userId;
    /**
     * True when the loaded profile's uid equals the logged-in uid; it is also copied into the
     * binding and into the view model's isGift.
     */
    private boolean isSelf;
    /**
     * Picks the item category for the purchase flow: 1 is headwear, 2 is car and 3 is background
     * in checkSelectionAndPurchase and onOk. Here it changes only through setTabType.
     */
    private int tabType;
    private DecorationItemViewModel decorationController;
    private HeadWearShopFragment headwearFragment;
    /**
     * Derived from the most recently selected item, passed to buildTipText, and reset to false
     * after a successful headwear purchase.
     */
    private boolean isExpired;
    private CarShopFragment carFragment;
    private BgShopFragment backgroundFragment;
    private SVGAParser svgaParser;
    /**
     * Initial pager page from the "position" extra, defaulting to 0; also passed to each
     * fragment's newInstance.
     */
    private int startPosition;

    /**
     * Launches without a position, so init opens page 0.
     */
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Launches with an initial page index that selects the starting ViewPager item.
     */
    public static void start(Context context, long userId, int position) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * Order matters: the binding presenter, view model and SVGA parser must exist before the pager
     * pages or the preview methods use them, and the profile load starts last.
     */
    @Override
    protected void init() {
        userId = getIntent().getLongExtra("userId", 0);
        startPosition = getIntent().getIntExtra("position", 0);
        mBinding.setPresenter(this);
        this.decorationController = new DecorationItemViewModel(mBinding);

        svgaParser = new SVGAParser(this);

        List<TabInfo> tabInfoList = new ArrayList<>(2);
        tabInfoList.add(new TabInfo(1 , "座驾"));
        tabInfoList.add(new TabInfo(2 , "头饰"));
        tabInfoList.add(new TabInfo(3 , "背景"));

        CarTabNavigatorAdapter commonNavigatorAdapter
                = new CarTabNavigatorAdapter(this, tabInfoList, 0);
        commonNavigatorAdapter.setIndicatorColor(ContextCompat.getColor(this, R.color.color_29CEF9));
        commonNavigatorAdapter.setSelectedColor(ContextCompat.getColor(this, R.color.color_333333));
        commonNavigatorAdapter.setNormalColor(ContextCompat.getColor(this, R.color.color_999999));
        commonNavigatorAdapter.setRoundRadius(2f);
        commonNavigatorAdapter.setLineHeight(4f);
        commonNavigatorAdapter.setLineWidth(17f);
        commonNavigatorAdapter.setTextSize(15f);
        commonNavigatorAdapter.setOnTabClickListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        // Leaves 80dp free on each side of the tab strip.
        commonNavigator.setLeftPadding(DensityUtil.dpToPx(this, 80.0));
        commonNavigator.setRightPadding(DensityUtil.dpToPx(this, 80.0));
        commonNavigator.setAdapter(commonNavigatorAdapter);
        mBinding.magicIndicator.setNavigator(commonNavigator);
        // Page swipes reach the indicator through this binding; tab taps travel the other way
        // through onTabClick.
        MagicIndicatorHelper.bind(mBinding.magicIndicator, mBinding.viewPager);

        // The page index equals the position in this list: 0 is car, 1 is headwear, 2 is
        // background.
        List<Fragment> fragments = new ArrayList<>();
        carFragment = CarShopFragment.newInstance(startPosition, userId + "");
        headwearFragment = HeadWearShopFragment.newInstance(startPosition, userId + "");
        backgroundFragment = BgShopFragment.newInstance(startPosition, userId + "");
        fragments.add(carFragment);
        fragments.add(headwearFragment);
        fragments.add(backgroundFragment);

        String[] titleInfo = new String[]{"头饰", "座驾"};
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titleInfo));

        // Only onPageSelected acts, pushing the new page index into the binding.
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mBinding.setTabType(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBinding.viewPager.setCurrentItem(startPosition);
        // With a limit of 3 and only three pages, every fragment stays alive, so the purchase
        // callbacks can still reach their adapters through getAdapter to refresh an item.
        mBinding.viewPager.setOffscreenPageLimit(3);

        loadUserInfo();
    }

    /**
     * bindToLifecycle ties the request to this activity's lifecycle; the two-argument subscriber
     * receives either the profile or the error.
     */
    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        UserModel.get().getUserInfo(this.userId, true)
                .compose(bindToLifecycle())
                .subscribe((userInfo, throwable) -> onUserInfoLoaded(userInfo, throwable));
    }

    /**
     * The profile is stored even when null. For example, after a failed load userInfo is null and
     * showPurchaseDialog returns without showing anything.
     */
    private void onUserInfoLoaded(UserInfo userInfo, Throwable throwable) throws Exception {
        decorationController.userInfo = userInfo;
        if (userInfo != null) {
            this.isSelf = userInfo.getUid() == AuthModel.get().getCurrentUid();
            mBinding.setIsSelf(isSelf);
            decorationController.isGift = isSelf;
            ImageLoader.loadImageNoAnimate(this, userInfo.getAvatar(), mBinding.avatar);
            HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
            // The headwear overlay is drawn only when the headwear has a non-empty effect;
            // otherwise the avatar is shown alone.
            if (headWearInfo != null && !TextUtils.isEmpty(headWearInfo.getEffect())) {
                ImageLoader.showHeadWear(R.id.head_tag_id, headWearInfo, mBinding.headwearView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_edit:
                MyDecorationActivity.start(this, 0);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                checkSelectionAndPurchase(true);
                break;
            case R.id.tv_buy:
                checkSelectionAndPurchase(false);
                break;
            // If the view model reports a redirect, the link for the current tabType opens in a
            // web view. Otherwise the friend picker receives the tab type and all three current
            // selections.
            case R.id.tv_go_send:
                if (decorationController.hasRedirect) {
                    CommonWebViewActivity.startWithUrl(this, decorationController.getRedirectLinkOf(tabType));
                } else {
                    //跳转到选择好友的页面
                    SelectFriendActivity.start(this, tabType, decorationController.carInfo, decorationController.headWearInfo, decorationController.bgInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignores the click silently when the current category has no selection. For example, tabType
     * 2 with no car chosen returns early. A tabType outside 1 to 3 passes every check.
     */
    private void checkSelectionAndPurchase(boolean isGift) {
        if (tabType == 2 && decorationController.carInfo == null) {
            return;
        } else if (tabType == 1 && decorationController.headWearInfo == null) {
            return;
        } else if (tabType == 3 && decorationController.bgInfo == null) {
            return;
        }
        showPurchaseDialog(isGift);
    }

    /**
     * Needs the loaded profile. The prompt text is built from the category, the expiry flag and
     * the gift choice.
     */
    private void showPurchaseDialog(boolean isGift) {
        if (decorationController.userInfo == null) {
            return;
        }
        SpannableString string = decorationController.buildTipText(tabType, isExpired, isGift);

        getDialogManager().showConfirm("购买提示", string,
                "确定", "取消", new CommonDialog.DialogCallback() {
            @Override
            public void onOk() {
                // A gift goes through DecorationSender for any tabType, carrying all three
                // selections and the target user id. A purchase branches by tabType, and any other
                // value does nothing.
                if (isGift) {
                    DecorationSender.getInstance().sendGift(tabType, decorationController.headWearInfo, decorationController.carInfo, decorationController.bgInfo, userId + "")
                            .compose(bindToLifecycle())
                            .subscribe((result, throwable) -> onGiftSent(result, throwable));
                } else if (tabType == 1) {
                    buyHeadwear();
                } else if (tabType == 2) {
                    buyCar(decorationController.carInfo);
                } else if (tabType == 3) {
                    buyBackground();
                }
            }

            // A balance error opens the top-up dialog and the off-shelf exception opens a message
            // dialog. Any other error is toasted with its message, and success shows a
            // confirmation.
            private void onGiftSent(String result, Throwable throwable) throws Exception {
                if (throwable != null) {
                    if (throwable instanceof BalanceNotEnoughExeption)
                        getDialogManager().showNotEnoughBalance();
                    else if (throwable instanceof HeadwearPulledOffShelvesException) {
                        getDialogManager().showMessage("该饰品已下架，无法购买！", true, (CommonDialog.DialogCallback) null);
                    } else
                        toast(throwable.getMessage());
                } else {
                    getDialogManager().showMessage("赠送成功");
                }
            }

            @Override
            public void onCancel() {
                // Cancelling only closes the dialog; no request is made.
                getDialogManager().dismiss();
            }
        });
    }


    /**
     * The result is handled in onBackgroundBought.
     */
    @SuppressLint("CheckResult")
    private void buyBackground() {
        decorationController.buyBg2()
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> onBackgroundBought(result, throwable));
    }

    /**
     * The error mapping matches the gift flow. On success, bgInfo status 1 selects the renewal
     * message and any other status the purchase message. Unlike the headwear flow, the fragment
     * list and isExpired are left unchanged.
     */
    private void onBackgroundBought(String result, Throwable throwable) throws Exception {
        if (throwable != null) {
            if (throwable instanceof BalanceNotEnoughExeption) {
                getDialogManager().showNotEnoughBalance();
            }else if (throwable instanceof HeadwearPulledOffShelvesException) {
                getDialogManager().showMessage("该背景已下架，无法购买！", true, (CommonDialog.DialogCallback) null);
            } else {
                toast(throwable.getMessage());
            }
        } else {
            if (decorationController.bgInfo.getStatus() == 1) {
                getDialogManager().showMessage("续费成功");
            } else {
                getDialogManager().showMessage("购买成功");
            }
        }
    }

    /**
     * While the preview overlay is visible, Back closes it through dismissBanner instead of
     * leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (mBinding.previewLayout.getVisibility() == View.VISIBLE) {
            decorationController.dismissBanner();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Null cars and ids of 0 or less are ignored. A car counts as expired when it has no remaining
     * days or its status is not 3. For example, 5 days with status 3 gives false, and 5 days with
     * status 1 gives true.
     */
    public void setSelectedCar(CarInfo carInfo) {
        if (carInfo != null && carInfo.getCarId() > 0) {
            decorationController.carInfo = carInfo;
            isExpired = carInfo.getRemainingDay() <= 0 || carInfo.getStatus() != 3;
            decorationController.bindCar();
        }
    }

    /**
     * Null headwear and ids of 0 or less are ignored; any status other than 1 marks it expired.
     */
    public void setSelectedHeadwear(HeadWearInfo headwearInfo) {
        if (headwearInfo != null && headwearInfo.getHeadwearId() > 0) {
            decorationController.headWearInfo = headwearInfo;
            isExpired = headwearInfo.getStatus() != 1;
            decorationController.bindHeadwear();
        }
    }

    /**
     * isExpired is recomputed only for label type 0. For other labels it keeps the value left by
     * the previous selection.
     */
    public void setSelectedBackground(BgInfo bgInfo) {
        if (bgInfo != null && bgInfo.getId() > 0) {
            decorationController.bgInfo = bgInfo;
            if (bgInfo.getLabelType() == 0) {
                isExpired = bgInfo.getStatus() != 1;
            }
            decorationController.bindBg();
        }
    }

    /**
     * Shows the overlay, starts loading the car's SVGA effect and makes the close button dismiss
     * the overlay.
     */
    public void previewCar(CarInfo carInfo) {
        if (carInfo != null && carInfo.getCarId() > 0) {
            mBinding.previewLayout.setVisibility(View.VISIBLE);
            loadSvga(carInfo.getEffect());
            mBinding.closeButton.setOnClickListener(v -> closeCarPreview(v));
        }
    }

    private void closeCarPreview(View v) {
        decorationController.dismissBanner();
    }

    /**
     * Backgrounds with a non-empty effect play it as SVGA. Otherwise the static picture is loaded
     * into the same view.
     */
    public void previewBackground(BgInfo bgInfo) {
        if (bgInfo != null && bgInfo.getId() > 0) {
            mBinding.previewLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bgInfo.getEffect())) {
                loadSvga(bgInfo.getEffect());
            } else {
                ImageLoader.loadImageNoAnimate(this, bgInfo.getPic(), mBinding.svgaView);
            }
            mBinding.closeButton.setOnClickListener(v -> closeBackgroundPreview(v));
        }
    }

    private void closeBackgroundPreview(View v) {
        decorationController.dismissBanner();
    }


    /**
     * Sends the headwear id as a string together with the fixed argument "1"; the result is
     * handled in onHeadwearBought.
     */
    @SuppressLint("CheckResult")
    private void buyHeadwear() {
        decorationController.buyHeadwear(decorationController.headWearInfo.getHeadwearId() + "", "1")
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> onHeadwearBought(result, throwable));
    }

    /**
     * On success, status 1 selects the renewal message. The fragment's list item is then
     * refreshed, isExpired is cleared so a follow-up prompt treats the item as active, and the
     * renewal price is refreshed.
     */
    private void onHeadwearBought(String result, Throwable throwable) throws Exception {
        if (throwable != null) {
            if (throwable instanceof BalanceNotEnoughExeption) {
                getDialogManager().showNotEnoughBalance();
            } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                getDialogManager().showMessage("该头饰已下架，无法购买！", true, (CommonDialog.DialogCallback) null);
            } else {
                toast(throwable.getMessage());
            }
        } else {
            if (decorationController.headWearInfo.getStatus() == 1) {
                getDialogManager().showMessage("续费成功");
            } else {
                getDialogManager().showMessage("购买成功");
            }
            if (headwearFragment != null && headwearFragment.getAdapter() != null) {
                headwearFragment.getAdapter().updateItem(decorationController.headWearInfo);
            }
            isExpired = false;
            decorationController.refreshRenewPrice();
        }
    }

    /**
     * Shows a loading dialog that onCarBought dismisses first. The CarInfo parameter is captured
     * so the result handler reports on the same car.
     */
    @SuppressLint("CheckResult")
    private void buyCar(CarInfo carInfo) {
        getDialogManager().showLoading(this, "加载中...", true);
        CarModel.get().buyThisCar(carInfo.getCarId())
                .subscribe((result, throwable) -> onCarBought(carInfo, result, throwable));
    }

    /**
     * A thrown error becomes a network-failure toast. Code 2103 opens the top-up dialog and code
     * 6202 the off-shelf message. Success picks the renewal message for status 3 and refreshes the
     * car list. Other non-success results toast their code and message, and a null result toasts
     * an unknown error.
     */
    private void onCarBought(CarInfo carInfo, ServiceResult result, Throwable throwable) throws Exception {
        getDialogManager().dismiss();
        if (throwable != null) {
            Toast.makeText(DecorationStoreActivity.this, "购买失败：网络异常！", Toast.LENGTH_SHORT).show();
        } else if (result != null && result.getCode() == 2103) {
            getDialogManager().showNotEnoughBalance();
        } else if (result != null && result.getCode() == 6202) {
            getDialogManager().showMessage("该车辆已下架，无法购买！", true, (CommonDialog.DialogCallback) null);
        } else if (result != null && result.isSuccess()) {
            if (carInfo.getStatus() == 3) {
                getDialogManager().showMessage("续费成功");
            } else {
                getDialogManager().showMessage("购买成功");
            }
            if (carFragment != null && carFragment.getAdapter() != null) {
                carFragment.getAdapter().updateItem(carInfo);
            }
        } else if (result != null && !result.isSuccess()) {
            Toast.makeText(DecorationStoreActivity.this, "购买失败：错误码 " + result.getCode()
                    + result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(DecorationStoreActivity.this, "购买失败：未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null or malformed URL throws inside the try and is only printed, so nothing plays.
     */
    private void loadSvga(String url) {
        try {
            URL url1 = new URL(url);
            svgaParser.b(url1, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // If the overlay was hidden before parsing finished, the late result is
                    // dropped so nothing plays behind a closed preview.
                    if (mBinding.previewLayout.getVisibility() == View.GONE) return;
                    SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                    mBinding.svgaView.setLoops(-1);
                    mBinding.svgaView.setImageDrawable(svgaDrawable);
                    mBinding.svgaView.b();
                    // Clears the drawn frame when playback stops.
                    mBinding.svgaView.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                    // A parse or download failure only shows a toast; the overlay stays visible.
                    Toast.makeText(DecorationStoreActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab taps in the navigator move the pager to the same index.
     */
    @Override
    public void onTabClick(int i) {
        mBinding.viewPager.setCurrentItem(i);
    }
}
