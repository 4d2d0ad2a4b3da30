/*
 * Runs the treasure-box screen for one box type, where the user spends keys to open a box once,
 * ten times, a hundred times, or automatically through OpenBoxService. Manual opens go through
 * BoxModel.openBox, and auto-open results arrive on the app's own event bus; both paths end in the
 * same steps: replay the box animation, drop prizes into the PrizeCover, and refresh the key and
 * gold counts. The static fields isAutoOpening, boxType and showNotice on OpenBoxService are state
 * shared between this screen and the service. Three tab labels and a three-page ViewPager stay in
 * step through selectTab and onPageSelected. Listeners and the broadcast receiver registered
 * during creation are released in onDestroy.
 */
package com.minevo.doudou.avroom.goldbox;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.common.TabPagerAdapter;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.service.OpenBoxService;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.doudou.utils.rx.LoadingTransformer;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.minevo.xchat_android_core.room.box.BoxModel;
import com.minevo.xchat_android_core.room.box.bean.KeyInfo;
import com.minevo.xchat_android_core.room.box.bean.OpenBoxResult;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_core.utils.net.ServerException;
import com.minevo.xchat_android_library.utils.ClickUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldBoxActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.cb_not_show)
    CheckBox cbNotShow;
    @BindView(R.id.iv_box)
    ImageView ivBox;
    @BindView(R.id.rb_open_once)
    RadioButton rbOpenOnce;
    @BindView(R.id.rb_open_ten)
    RadioButton rbOpenTen;
    @BindView(R.id.rb_open_hundred)
    RadioButton rbOpenHundred;
    @BindView(R.id.rb_auto_open)
    RadioButton rbAutoOpen;
    @BindView(R.id.rg_count)
    RadioGroup rgCount;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.stv_record)
    SuperTextView stvRecord;
    @BindView(R.id.stv_help)
    SuperTextView stvHelp;
    @BindView(R.id.randomLayout)
    PrizeCover randomLayout;
    @BindView(R.id.stv_jackpot)
    SuperTextView stvJackpot;
    @BindView(R.id.stv_rank)
    SuperTextView stvRank;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_coin_count)
    TextView tvCoinCount;
    @BindView(R.id.stv_recharge)
    TextView stvRecharge;
    @BindView(R.id.tv_key_num)
    TextView tvKeyNum;
    @BindView(R.id.tv_key_hint)
    TextView tvKeyHint;
    @BindView(R.id.ll_key_hint)
    LinearLayout llKeyHint;
    @BindView(R.id.ib_view_pager_close)
    ImageButton ibViewPagerClose;
    @BindView(R.id.ib_close)
    ImageButton ibClose;
    private SuperTextView[] tabViews;
    private SuperTextView selectedTab;

    /**
     * When ClickUtils.isFastClick(500L) reports a repeat within the window, no Intent is sent.
     * This stops a double tap from stacking two copies of the screen. The "isStartFromFind" extra
     * is read back in onCreate.
     */
    public static void startWithFind(Context context, boolean fromFind) {
        if (ClickUtils.isFastClick(500L)) {
            return;
        }
        Intent intent = new Intent(context, com.minevo.doudou.avroom.goldbox.GoldBoxActivity.class);
        intent.putExtra("isStartFromFind", fromFind);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        startWithFind(context, false);
    }

    /**
     * This is the only starter that puts a "boxType" extra. The other starters leave it out, so
     * onCreate falls back to 1.
     */
    public static void startWithBoxType(Context context, int boxType) {
        if (ClickUtils.isFastClick(500L)) {
            return;
        }
        Intent intent = new Intent(context, com.minevo.doudou.avroom.goldbox.GoldBoxActivity.class);
        intent.putExtra("isStartFromFind", false);
        intent.putExtra("boxType", boxType);
        context.startActivity(intent);
    }

    /**
     * A value of 1 selects the gold-box drawables, hint text and statistic keys. Any other value
     * takes the diamond branch everywhere in this class. onCreate overwrites the field from the
     * Intent.
     */
    private int boxType = 1;
    private AnimationDrawable boxAnimation;
    private double goldCount;
    private int keyNum;
    /**
     * Holds 20 until onKeyInfoLoaded replaces it with the server value. If that request fails, 20
     * stays.
     */
    private int keyPrice = 20;
    private boolean startFromFind;
    /**
     * Kept in a field so onDestroy can unregister the same instance that setupViews registered.
     */
    private BroadcastReceiver autoOpenFailedReceiver;

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The colour 0xffffff has a zero alpha byte, so the window background is fully
        // transparent. It is set before super.onCreate.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_box);
        ButterKnife.bind(this);
        // The extras must be read before setupViews, because every resource choice there depends
        // on boxType.
        boxType = getIntent().getIntExtra("boxType", 1);
        startFromFind = getIntent().getBooleanExtra("isStartFromFind", false);

        // 从发现页进来，隐藏“不再显示”勾选框
        if (startFromFind) {
            cbNotShow.setVisibility(View.GONE);
        }

        if (startFromFind) {
            StatUtil.onEvent("find_box", "宝箱_发现页宝箱按钮");
        } else {
            StatUtil.onEvent("room_box", "宝箱_房间内宝箱按钮");
        }


        // Both subscriptions start before setupViews, so results published while the key info
        // loads are not missed.
        subscribeEvents();
        EventBus.getDefault().register(this);

        setupViews();
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    protected void setupViews() {
        // 正在自动开其他类型的宝箱时先停止
        if (OpenBoxService.isAutoOpening && boxType != OpenBoxService.boxType) {
            OpenBoxService.isAutoOpening = false;
            OpenBoxService.stop(this);
        }

        // The order here must match the TAB_ constants and the fragment order below, because
        // selectTab uses one index for both the label and the page.
        tabViews = new SuperTextView[] {stvRecord, stvHelp, stvJackpot};
        ivBox.setImageResource(getBoxIdleRes());
        // The hint says one key per open for type 1 and five keys for any other type.
        tvKeyHint.setText("开一次消耗" + (boxType == 1 ? "1" : "5") + "把钥匙,当前剩余钥匙：");
        randomLayout.setEndView(stvRecord);

        // While the service is auto-opening, the user's earlier choice is kept. Otherwise every
        // visit resets showNotice to true, so the "don't show again" box starts unchecked.
        OpenBoxService.showNotice = OpenBoxService.isAutoOpening ? OpenBoxService.showNotice : true;
        // The checkbox means "don't show", so its checked state is the inverse of showNotice.
        cbNotShow.setChecked(!OpenBoxService.showNotice);
        cbNotShow.setOnCheckedChangeListener(GoldBoxActivity::onNotShowChanged);

        rbAutoOpen.setChecked(OpenBoxService.isAutoOpening);
        rgCount.setOnCheckedChangeListener(this::onOpenCountChanged);

        // The request is bound to the lifecycle so it is dropped if the screen closes. On failure
        // the error is only printed; keyPrice keeps 20 and the key count text is left as it was.
        BoxModel.get().getKeyInfo(boxType)
                .compose(bindToLifecycle())
                .compose(new LoadingTransformer<>())
                .subscribe(this::onKeyInfoLoaded, Throwable::printStackTrace);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PrizeRecordFragment.newInstance("time"));
        fragments.add(BoxHelpFragment.newInstance());
        fragments.add(BoxPrizeFragment.newInstance(boxType));
        // A limit of 2 with three pages keeps every fragment alive, so switching tabs never
        // rebuilds them.
        viewPager.setOffscreenPageLimit(2);
        // Titles are empty because the SuperTextView labels act as the tabs.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, new String[] {"", "", ""}));
        viewPager.addOnPageChangeListener(this);

        // The service broadcasts this action when an auto-open fails. The receiver stops the
        // service and puts the button label back to its idle text.
        autoOpenFailedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (context != null && intent != null && intent.getAction() != null && intent.getAction().equals("ACTION_AUTO_OPEN_BOX_FAILED")) {
                    OpenBoxService.stop(context);
                    tvOpen.setText("试试运气");
                }
            }
        };
        // This is registered once per setupViews call and unregistered in onDestroy.
        registerReceiver(autoOpenFailedReceiver, new IntentFilter("ACTION_AUTO_OPEN_BOX_FAILED"));
    }

    /**
     * The method is static because it only writes the service's static flag, which openBoxTimes
     * and the service read.
     */
    private static void onNotShowChanged(CompoundButton button, boolean checked) {
        OpenBoxService.showNotice = !checked;
    }

    /**
     * Picking once, ten or a hundred while auto-open is running stops the service. Picking the
     * auto option itself starts nothing; starting waits for the open button.
     */
    private void onOpenCountChanged(RadioGroup group, int checkedId) {
        if (checkedId != R.id.rb_auto_open) {
            if (OpenBoxService.isAutoOpening) {
                OpenBoxService.stop(context);
                tvOpen.setText("试试运气");
            }
        }
    }

    private void onKeyInfoLoaded(KeyInfo keyInfo) throws Exception {
        keyPrice = keyInfo.getKeyPrice();
        setKeyNum(keyInfo.getKeyNum());
    }

    /**
     * The wallet and the service may change while the screen is hidden. For that reason the gold
     * count and button label are derived again here, and the PrizeCover resumes after onPause
     * stopped it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            setGoldCount(walletInfo.getGoldNum());
        }

        tvOpen.setText(OpenBoxService.isAutoOpening ? "停止开宝箱" : "试试运气");
        randomLayout.start();
    }

    /**
     * These indexes select both an entry in tabViews and a ViewPager page.
     */
    private static final int TAB_PRIZE_RECORD = 0;
    private static final int TAB_HELP = 1;
    private static final int TAB_JACKPOT = 2;

    @OnClick({R.id.ib_close, R.id.stv_record, R.id.stv_help, R.id.stv_recharge, R.id.stv_jackpot, R.id.stv_rank, R.id.iv_box, R.id.tv_open, R.id.ib_view_pager_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The rank page opens in a web view. The pager is then hidden and no tab stays
            // highlighted, because nothing in the pager is being shown.
            case R.id.stv_rank:
                if (ClickUtils.isFastClick(500L)) {
                    return;
                }
                CommonWebViewActivity.startWithUrl(this, UriProvider.JAVA_WEB_URL + "/pimento/activity/box-rank/index.html");
                if (viewPager.getVisibility() == View.VISIBLE) {
                    setViewPagerVisible(false);
                }
                clearSelectedTab();
                break;
            case R.id.stv_record:
                selectTab(TAB_PRIZE_RECORD);
                break;
            case R.id.stv_help:
                selectTab(TAB_HELP);
                break;
            case R.id.stv_jackpot:
                selectTab(TAB_JACKPOT);
                break;
            case R.id.tv_open:
            case R.id.iv_box:
                onOpenBoxClicked();
                break;
            // Closing goes through onBackPressed, so the auto-open confirmation dialog applies
            // here too.
            case R.id.ib_close:
                onBackPressed();
                break;
            case R.id.ib_view_pager_close:
                clearSelectedTab();
                setViewPagerVisible(false);
                break;
            case R.id.stv_recharge:
                ChargeActivity.start(this);
                if (boxType == 1) {
                    StatUtil.onEvent("goldenbox_charge", "宝箱_钻石宝箱页充值");
                } else {
                    // 钻石宝箱充值
                    StatUtil.onEvent("diamondbox_charge", "宝箱_钻石宝箱页充值");
                }
                break;
        }
    }

    /**
     * Removes the highlight with white text and forgets the selection. It does nothing when no tab
     * is selected.
     */
    private void clearSelectedTab() {
        if (selectedTab != null) {
            selectedTab.a(0x16FFFFFF);
            selectedTab.setTextColor(0xFFFFFFFF);
            selectedTab = null;
        }
    }

    /**
     * The record tab posts a PrizeRefreshEvent on the app bus so its list reloads. If the pager is
     * already showing, the page change is animated; otherwise the page is set without animation
     * and the pager is then revealed. A swipe reaches here through onPageSelected; setting the
     * page that is already current does not raise onPageSelected again, so the calls do not loop.
     */
    private void selectTab(int tab) {
        if (tab == TAB_PRIZE_RECORD) {
            // 当切到记录的时候, 刷新数据
            com.minevo.xchat_android_library.bus.EventBus.get().post(new PrizeRefreshEvent());
        }

        clearSelectedTab();
        SuperTextView view = tabViews[tab];
        view.setTextColor(0xFFFD526E);
        view.a(0xFFffffff);
        selectedTab = view;

        boolean willAnimate = viewPager.getVisibility() == View.VISIBLE;
        viewPager.setCurrentItem(tab, willAnimate);
        if (!willAnimate) {
            setViewPagerVisible(true);
        }
    }

    /**
     * The main close button becomes INVISIBLE rather than GONE, so it keeps its layout space while
     * the pager's own close button shows.
     */
    private void setViewPagerVisible(boolean show) {
        viewPager.setVisibility(show ? View.VISIBLE : View.GONE);
        ibViewPagerClose.setVisibility(show ? View.VISIBLE : View.GONE);
        ibClose.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The box image is reset to its idle frame first, so a tap during an animation starts from a
     * still image. The auto option toggles the service and the button label. Each count option
     * calls openBoxTimes with 1, 10 or 100. If no option is checked, nothing happens.
     */
    private void onOpenBoxClicked() {
        ivBox.setImageResource(getBoxIdleRes());
        switch (rgCount.getCheckedRadioButtonId()) {
            case R.id.rb_auto_open:
                if (OpenBoxService.isAutoOpening) {
                    OpenBoxService.stop(this);
                    tvOpen.setText("试试运气");
                } else {
                    if (boxType == 1) {
                        StatUtil.onEvent("open_box_auto", "宝箱_自动开，并开宝箱");
                    } else {
                        // 钻石宝箱自动开
                        StatUtil.onEvent("open_diamondbox_auto", "宝箱_钻石自动开，并开宝箱");
                    }
                    OpenBoxService.start(this, boxType);
                    tvOpen.setText("停止开宝箱");
                }
                break;
            case R.id.rb_open_ten:
                openBoxTimes(10);
                if (boxType == 1) {
                    StatUtil.onEvent("open_box_10th", "宝箱_开10次，并开宝箱");
                } else {
                    // 钻石宝箱开10次
                    StatUtil.onEvent("open_diamondbox_10th", "宝箱_钻石选择开10次，并开宝箱");
                }
                break;
            case R.id.rb_open_hundred:
                if (boxType == 1) {
                    StatUtil.onEvent("open_box_100th", "宝箱_开100次，并开宝箱");
                } else {
                    // 钻石宝箱开100次
                    StatUtil.onEvent("open_diamondbox_100th", "宝箱_钻石选择开100次，并开宝箱");
                }
                openBoxTimes(100);
                break;
            case R.id.rb_open_once:
                openBoxTimes(1);

                if (boxType == 1) {
                    StatUtil.onEvent("open_box_once", "宝箱_选择开1次，并开宝箱");
                } else {
                    // 钻石宝箱开一次
                    StatUtil.onEvent("open_diamondbox_once", "宝箱_钻石选择开1次，并开宝箱");
                }
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        randomLayout.stop();
    }

    /**
     * Both runnables are kept in fields so restartBoxAnimation can cancel pending posts by
     * identity.
     */
    private Runnable resetBoxImageRunnable = () -> {
        resetBoxImage();
    };

    private void resetBoxImage() {
        ivBox.setImageResource(getBoxIdleRes());
    }

    private Runnable playBoxAnimRunnable = () -> playBoxAnimation();

    /**
     * The AnimationDrawable is loaded once and reused. AnimationDrawable.start has no effect while
     * the animation is running, so an existing one is stopped first to replay from its first
     * frame.
     */
    private void playBoxAnimation() {
        if (boxAnimation == null) {
            boxAnimation = (AnimationDrawable) getResources().getDrawable(getBoxAnimRes());
        } else {
            boxAnimation.stop();
        }
        ivBox.setImageDrawable(boxAnimation);
        boxAnimation.start();
    }

    @SuppressLint("CheckResult")
    private void openBoxTimes(int times) {
        BoxModel.get().openBox(times, !startFromFind && !cbNotShow.isChecked(), boxType)
                .compose(bindToLifecycle())
                .doOnError(this::onOpenBoxError)
                .subscribe(this::onOpenBoxSuccess, throwable -> { });
    }

    /**
     * A balance shortfall opens the balance dialog. A ServerException whose message is "钥匙不足" (not
     * enough keys) opens the key dialog. Anything else is shown as a toast.
     */
    private void onOpenBoxError(Throwable throwable) throws Exception {
        if (throwable instanceof BalanceNotEnoughExeption) {
            getDialogManager().showBalanceNotEnoughDialog();
        } else if (throwable instanceof ServerException && "钥匙不足".equals(throwable.getMessage())) {
            showKeyNotEnoughDialog();
        } else {
            ToastUtils.show(throwable.getMessage());
        }
    }

    /**
     * The counts update at once. The box animation starts after 100 ms, and the prizes appear
     * after 500 ms.
     */
    private void onOpenBoxSuccess(OpenBoxResult openBoxResult) throws Exception {
        restartBoxAnimation();

        randomLayout.postDelayed(() -> {
            showPrizes(openBoxResult);
        }, 500);
        setKeyNum(openBoxResult.getRemainKeyNum());
        setGoldCount(openBoxResult.getGoldNum());
    }

    private void showPrizes(OpenBoxResult openBoxResult) {
        randomLayout.addPrizes(openBoxResult.getPrizeItemList());
    }

    /**
     * The animation plays 100 ms after the call and the idle frame returns 1800 ms after it.
     * Pending posts are removed first, so a second result 1000 ms after the first pushes the reset
     * to 2800 ms instead of cutting the second animation short.
     */
    private void restartBoxAnimation() {
        ivBox.removeCallbacks(resetBoxImageRunnable);
        ivBox.removeCallbacks(playBoxAnimRunnable);
        ivBox.postDelayed(playBoxAnimRunnable, 100);
        ivBox.postDelayed(resetBoxImageRunnable, 1800);
    }

    private void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
        tvKeyNum.setText(String.valueOf(keyNum));
    }

    /**
     * The box type is what is passed to setKeyCount.
     */
    private void showKeyNotEnoughDialog() {
        KeyDeficiencyDialog keyDeficiencyDialog = new KeyDeficiencyDialog().setKeyCount(boxType);
        keyDeficiencyDialog.show(GoldBoxActivity.this);
    }

    /**
     * "%.0f" rounds to a whole number, for example 1234.6 becomes "1235". This also writes the
     * value back into the cached wallet when one exists.
     */
    private void setGoldCount(double gold) {
        goldCount = gold;
        tvCoinCount.setText(String.format(Locale.getDefault(), "%.0f", goldCount));
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            walletInfo.setGoldNum(goldCount);
        }
    }

    private int getBoxAnimRes() {
        return boxType == 1 ? R.drawable.anim_box : R.drawable.anim_box_diamond;
    }

    private int getBoxIdleRes() {
        return boxType == 1 ? R.drawable.box_anim_00 : R.drawable.box_diamond_00;
    }

    @SuppressLint("CheckResult")
    private void subscribeEvents() {
        // Auto-open results arrive on the app's own bus. The filter drops them unless this
        // screen's type matches the service's type.
        com.minevo.xchat_android_library.bus.EventBus.get().toObservable(OpenBoxResult.class)
                .compose(bindToLifecycle())
                .filter((Predicate<OpenBoxResult>) this::matchesBoxType)
                .subscribe((Consumer<OpenBoxResult>) this::onOpenBoxResult);

        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe((Consumer<RoomEvent>) this::onRoomEvent);
    }

    /**
     * The result object is ignored; only the screen's boxType and the service's static boxType are
     * compared.
     */
    private boolean matchesBoxType(OpenBoxResult openBoxResult) throws Exception {
        return boxType == OpenBoxService.boxType;
    }

    /**
     * Unlike a manual open, prizes appear after 600 ms, and the image is set to its idle frame
     * before the animation restarts.
     */
    private void onOpenBoxResult(OpenBoxResult openBoxResult) throws Exception {
        randomLayout.postDelayed(() -> {
            showPrizeItems(openBoxResult);
        }, 600);
        ivBox.setImageResource(getBoxIdleRes());

        restartBoxAnimation();
        setKeyNum(openBoxResult.getRemainKeyNum());
        setGoldCount(openBoxResult.getGoldNum());
    }

    private void showPrizeItems(OpenBoxResult openBoxResult) {
        randomLayout.addPrizes(openBoxResult.getPrizeItemList());
    }

    /**
     * Only event code 50 is handled; all others are ignored. For that code a layout_whole_gift
     * view is added to the root, centred horizontally, with its bottom aligned to the box and
     * lifted by 30 dp.
     */
    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent == null) {
            return;
        }

        if (roomEvent.getEvent() == 50) {
            // -2 is LayoutParams.WRAP_CONTENT for both width and height.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-2, -2);
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = R.id.iv_box;
            layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(context, 30.0));
            View view = LayoutInflater.from(context).inflate(R.layout.layout_whole_gift, null);
            view.setLayoutParams(layoutParams);
            rootView.addView(view);
            // The animation is posted so it runs after the new view has been laid out.
            view.post(() -> playWholeGiftAnim(view));
        }
    }

    private void playWholeGiftAnim(View view) {
        com.minevo.doudou.avroom.goldbox.BoxAnimations.playOpenAnimation(view, view.findViewById(R.id.iv_whole_gift_bg), stvRecord);
    }

    /**
     * This runs on the main thread, so the gold text can be changed directly when another screen
     * updates the wallet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            setGoldCount(walletInfo.getGoldNum());
        }
    }

    /**
     * This releases the greenrobot EventBus registration, the PrizeCover and the broadcast
     * receiver. The bus subscriptions bound with bindToLifecycle end on their own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        randomLayout.stop();

        if (autoOpenFailedReceiver != null) {
            unregisterReceiver(autoOpenFailedReceiver);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Swiping the pager goes through selectTab, so the highlighted label follows the visible page.
     */
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * While auto-open is running, a dialog asks whether to keep opening. Choosing "否" stops the
     * service and then leaves. Choosing "是" leaves and lets the service keep running. Either way
     * the activity's normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (OpenBoxService.isAutoOpening) {
            getDialogManager().showOkCancelDialog("正在开宝箱,是否继续开?", "是", "否", false, new CommonDialog.DialogCallback() {
                @Override
                public void onCancel() {
                    OpenBoxService.stop(context);
                    GoldBoxActivity.super.onBackPressed();
                }

                @Override
                public void onOk() {
                    GoldBoxActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
