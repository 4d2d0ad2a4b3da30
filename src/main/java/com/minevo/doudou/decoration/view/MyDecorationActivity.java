/*
 * Shows the user's owned decorations in three pager tabs (garage, headwear, background), with a
 * shared price bar, a buy button and a full-screen preview overlay that is inflated on first use.
 * The item in focus arrives through onUsingCarChanged, showHeadWearInfo or showBgInfo, which each
 * overwrite the same price, period and action texts and remember the item. selectIndex then
 * decides which remembered item the buy button acts on. Previews first call showCarPlayLayout and
 * then play an SVGA animation or load a picture into the one SVGAImageView. A car purchase goes
 * through a BuyCarDialog whose callback calls CarModel and turns the result into a toast or a
 * dialog.
 */
package com.minevo.doudou.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.minevo.doudou.R;
import com.minevo.doudou.databinding.MyDecorationBinding;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.decoration.view.widget.BuyCarDialog;
import com.minevo.doudou.decoration.view.widget.CarTabNavigatorAdapter;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.widget.LoadingDialog;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicatorHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for its own views, the tab listener for the indicator and the
 * CarListCallback given to MyCarFragment, so all three routes end in the methods below.
 */
@FragmentLayout(layout = R.layout.activity_my_decoration)
public class MyDecorationActivity extends BaseBindingActivity<MyDecorationBinding> implements View.OnClickListener, CarTabNavigatorAdapter.OnTabClickListener, CarListCallback {

    private ImageView ivBack;
    private ViewPager viewPager;
    private RelativeLayout layoutCarPlay;
    private ViewStub viewStub;
    private SVGAImageView carPlayView;
    private TextView tvByNow;
    private TextView tvBuyCancel;
    /**
     * Built once in init and reused for every preview.
     */
    private SVGAParser parser;
    /**
     * Read and cleared only by shouldReload.
     */
    private boolean isFirst = true;
    private MagicIndicator magicIndicator;
    private HeadWearFragment headWearFragment;
    private MyCarFragment carFragment;
    private BuyCarDialog carBuyDialog;
    /**
     * Last car, headwear and background reported; the buy button reads these rather than the
     * visible page.
     */
    private CarInfo carInfo;
    private HeadWearInfo headWearInfo;
    private TextView tvAction;
    private TextView tvTime;
    private TextView tvPrice;
    private LinearLayout priceLayout;
    /**
     * True when the price bar shows a purchase price, false when it shows a renewal price; each of
     * the three show methods sets it.
     */
    private boolean isBuy;
    /**
     * Starting pager index read from the intent.
     */
    private int position;
    /**
     * Chooses the item the buy button acts on: 1 headwear, 2 car, 3 background. These are not
     * pager indices. It starts at 2 and is assigned only in setSelectedTab.
     */
    private int selectIndex = 2;
    private MyBgFragment bgFragment;
    private BgInfo bgInfo;

    /**
     * position is a pager index: 0 garage, 1 headwear, 2 background.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MyDecorationActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }


    public void setSelectedTab(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    protected void init() {
        // The parser must exist before any preview can call playSVGA.
        parser = new SVGAParser(this);
        // A missing extra gives 0, which opens the garage tab.
        position = getIntent().getIntExtra("position", 0);
        initView();
    }

    private void initView() {
        ivBack = mBinding.ivBack;
        viewPager = mBinding.viewPager;
        // Only the stub is kept here; showCarPlayLayout inflates it on the first preview.
        viewStub = mBinding.vsCarPlay.getViewStub();
        magicIndicator = mBinding.magicIndicator;

        tvAction = mBinding.tvBuy;
        tvPrice = mBinding.tvPrice;
        tvTime = mBinding.tvTime;
        priceLayout = mBinding.llPrice;

        tvAction.setOnClickListener(this);

        // Tab order must match the page order in getItem, since tab clicks pass their index
        // straight to the pager.
        List< TabInfo> tabList = new ArrayList<>(2);
        tabList.add(new TabInfo(1, "车库"));
        tabList.add(new TabInfo(2, "头饰"));
        tabList.add(new TabInfo(3, "背景"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabNavigatorAdapter navigatorAdapter = new CarTabNavigatorAdapter(this, tabList, 0);
        navigatorAdapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator and the pager in step when the user swipes.
        MagicIndicatorHelper.bind(magicIndicator, viewPager);

        ivBack.setOnClickListener(this);
        headWearFragment = new HeadWearFragment();
        carFragment = MyCarFragment.newInstance(this);
        bgFragment = new MyBgFragment();
        // A limit of 3 with three pages keeps every fragment alive, so pages are not recreated
        // when the user swipes between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position outside 0 to 2 falls back to the car page, but getCount caps
                // positions at 2.
                if (position == 0)
                    return carFragment;
                else if (position == 1)
                    return headWearFragment;
                else if (position == 2)
                    return bgFragment;
                return carFragment;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // Applied after the adapter is set, so the requested page exists.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        // Back with the overlay visible only closes the overlay. If the overlay was inflated but
        // is hidden, it is cleared and the activity closes. If it was never inflated, the default
        // back handling runs.
        if (layoutCarPlay != null && layoutCarPlay.getVisibility() == View.VISIBLE) {
            carPlayView.clearAnimation();
            carPlayView.setImageDrawable(null);
            layoutCarPlay.setVisibility(View.GONE);
        }else if (layoutCarPlay != null && carPlayView != null) {
            carPlayView.clearAnimation();
            carPlayView.setImageDrawable(null);
            layoutCarPlay.setVisibility(View.GONE);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // finish runs first, and the overlay is then hidden as well.
            finish();
            hideCarPlayLayout();
        } else if (v.getId() == R.id.tv_buy_cancel) {
            hideCarPlayLayout();
        } else if (v.getId() == R.id.tv_buy) {
            // The branches are exclusive by selectIndex. A car also needs a positive id. Nothing
            // happens when the matching item was never reported or is null.
            if (carInfo != null && carInfo.getCarId() > 0 && selectIndex == 2) {
                onCarChosen(carInfo);
            } else if (selectIndex == 1 && headWearInfo != null) {
                headWearFragment.showBuyDialog(headWearInfo);
            } else if (selectIndex == 3 && bgInfo != null){
                bgFragment.showBuyDialog(bgInfo);
            }
        }
    }

    private void hideCarPlayLayout() {
        if (layoutCarPlay != null) {
            // When layoutCarPlay is non-null, carPlayView is too, because showCarPlayLayout
            // assigns both at the same time.
            carPlayView.a(true);
            carPlayView.setImageDrawable(null);
            layoutCarPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUsingCarChanged(CarInfo carInfo) {
        this.carInfo = carInfo;
        // The field is overwritten even here, so after a null or non-positive car the buy button
        // does nothing for the car tab.
        if (carInfo == null || carInfo.getCarId() <= 0) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            // For example, getDays() of 30 shows "/30天".
            tvTime.setText("/" + carInfo.getDays() + "天");
            // A car renews only when both hold: remainingDay 0 with status 3 renews, while
            // remainingDay -1 with status 3 buys. showBuyDialog uses the exact complement of this
            // test.
            if (carInfo.getRemainingDay() >= 0 && carInfo.getStatus() == 3) {
                tvPrice.setText("" + carInfo.getRenewPrice());
                tvAction.setText("续费");
                isBuy = false;
            } else {
                tvPrice.setText("" + carInfo.getPrice());
                tvAction.setText("购买");
                isBuy = true;
            }
        }
    }

    public void showHeadWearInfo(HeadWearInfo headWearInfo) {
        this.headWearInfo = headWearInfo;
        if (headWearInfo == null || headWearInfo.getHeadwearId() <= 0) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            tvTime.setText("/" + headWearInfo.getDays() + "天");
            // Unlike cars, headwear renews on status 1 alone, with no check of remaining days.
            if (headWearInfo.getStatus() == 1) {
                tvPrice.setText("" + headWearInfo.getRenewPrice());
                isBuy = false;
                tvAction.setText("续费");
            } else {
                tvPrice.setText("" + headWearInfo.getPrice());
                isBuy = true;
                tvAction.setText("购买");
            }
        }
    }

    public void showBgInfo(BgInfo bgInfo) {
        this.bgInfo = bgInfo;
        if (bgInfo == null || bgInfo.getId() <= 0) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            tvTime.setText("/" + bgInfo.getDays() + "天");
            // Backgrounds use the same status 1 rule as headwear.
            if (bgInfo.getStatus() == 1) {
                tvPrice.setText("" + bgInfo.getRenewPrice());
                isBuy = false;
                tvAction.setText("续费");
            } else {
                tvPrice.setText("" + bgInfo.getPrice());
                isBuy = true;
                tvAction.setText("购买");
            }
        }
    }

    @Override
    public void onMessage(String url) {
        // The overlay must exist before playSVGA runs, because its completion callback reads
        // layoutCarPlay.
        showCarPlayLayout();
        playSVGA(url);
    }

    public void showBgEffect(BgInfo bg) {
        // The overlay opens even when bg is null or has no positive id; nothing is loaded into it
        // then.
        showCarPlayLayout();
        if (bg != null && bg.getId() > 0) {
            // An effect animation is preferred. Without one, the static picture is loaded into the
            // same view.
            if (!TextUtils.isEmpty(bg.getEffect())) {
                playSVGA(bg.getEffect());
            } else {
                ImageLoader.loadImageNoAnimate(this, bg.getPic(), carPlayView);
            }
        }
    }

    private void showCarPlayLayout() {
        // A ViewStub can inflate only once, so the inflated layout is cached and later calls only
        // unhide it. A freshly inflated layout is already visible.
        if (layoutCarPlay == null) {
            layoutCarPlay = (RelativeLayout) viewStub.inflate();
            // Registering a listener makes the overlay root clickable, so taps on it are handled
            // there.
            layoutCarPlay.setOnClickListener(this);
            carPlayView = layoutCarPlay.findViewById(R.id.svga_car_play);
            tvByNow = layoutCarPlay.findViewById(R.id.tv_buy_now);
            tvBuyCancel = layoutCarPlay.findViewById(R.id.tv_buy_cancel);
            // The close button does the same work as hideCarPlayLayout.
            layoutCarPlay.findViewById(R.id.iv_close).setOnClickListener((v) -> {
                if (layoutCarPlay != null) {
                    carPlayView.a(true);
                    carPlayView.setImageDrawable(null);
                    layoutCarPlay.setVisibility(View.GONE);
                }
            });
            tvByNow.setOnClickListener(this);
            tvBuyCancel.setOnClickListener(this);
        } else {
            layoutCarPlay.setVisibility(View.VISIBLE);
        }
    }

    private void playSVGA(String url) {
        try {
            // A malformed URL throws here and is caught below. Nothing plays, and the overlay
            // stays open.
            URL url1 = new URL(url);
            parser.b(url1, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // If the overlay was closed before parsing finished, the result is dropped so
                    // nothing starts behind a hidden layout.
                    if (layoutCarPlay.getVisibility() == View.GONE) return;
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    carPlayView.setLoops(-1);
                    carPlayView.setImageDrawable(drawable);
                    carPlayView.b();
                    carPlayView.setClearsAfterStop(true);

                }

                @Override
                public void onError() {
                    // The overlay stays open after a parse error, with only a short network-error
                    // toast.
                    Toast.makeText(MyDecorationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showBuyDialog(CarInfo carInfo) {
        if (carInfo != null && carInfo.getCarId() > 0) {
            // True means a purchase. This is the complement of the renewal test in
            // onUsingCarChanged, so the dialog mode matches the price bar.
            boolean isBuy = carInfo.getRemainingDay() < 0 || carInfo.getStatus() != 3;
            carBuyDialog = new BuyCarDialog(MyDecorationActivity.this, isBuy, carInfo, new BuyCarDialog.OnBuyListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(CarInfo carInfo) {
                    LoadingDialog loadingDialog = new LoadingDialog(MyDecorationActivity.this);
                    loadingDialog.show();
                    // The buy request uses the CarInfo that the dialog hands to this callback.
                    CarModel.get().buyThisCar(carInfo.getCarId()).subscribe((result, throwable) -> {
                        // Both dialogs close before the result is examined, whatever the outcome.
                        loadingDialog.dismiss();
                        if (carBuyDialog != null) {
                            carBuyDialog.dismiss();
                        }
                        String errorMessage;
                        // A throwable is checked first. Codes 2103 and 6202 come before the
                        // general success test, so they take priority over it.
                        if (throwable != null) {
                            errorMessage = "购买失败：网络异常！";
                            Toast.makeText(MyDecorationActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        } else if (result != null && result.getCode() == 2103) {
                            getDialogManager().showRechargeDialog();
                        } else if (result != null && result.getCode() == 6202) {
                            getDialogManager().showOkDialog("该车辆已下架，无法购买！", true, (CommonDialog.DialogCallback) null);
                        } else if (result != null && result.isSuccess()) {
                            // On success, only the car fragment's adapter is updated, and only if
                            // the fragment and its adapter exist.
                            if (carFragment != null && carFragment.getAdapter() != null) {
                                carFragment.getAdapter().updateCarInfo(carInfo);
                            }
                        } else if (result != null && !result.isSuccess()) {
                            // For example, code 500 with message "x" gives "购买失败：错误码 500x", with
                            // no separator between them.
                            errorMessage = "购买失败：错误码 "+result.getCode()+result.getMessage();
                            Toast.makeText(MyDecorationActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            errorMessage = "购买失败：未知错误";
                            Toast.makeText(MyDecorationActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
            carBuyDialog.show();
        }
    }

    @Override
    public void onCarChosen(CarInfo carInfo) {
        // The buy button and the fragment's callback both go through showBuyDialog.
        showBuyDialog(carInfo);
    }

    @Override
    public boolean shouldReload() {
        // Returns true on the first call only, and false on every later call.
        boolean shouldReload = isFirst;
        isFirst = false;
        return shouldReload;
    }

    @Override
    public void onTabClick(int index) {
        // The tab index is used directly as the pager index.
        viewPager.setCurrentItem(index);
    }
}
