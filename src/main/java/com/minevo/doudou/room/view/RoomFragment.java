/*
 * Shows the room home page: a tab indicator over a ViewPager of room-list fragments, a top banner,
 * a rank card and toolbar buttons. initiate builds the tab list and one fragment per tab in the
 * same order, then binds the indicator to the pager. The banner and rank card are filled only when
 * a RoomPlaceholder event arrives through EventBus, which runs loadRoomHomeInfo and then
 * renderHomeInfo. The home button runs a real-name check before asking RoomPresenter for the
 * user's room. The presenter answers through the RoomView methods at the end.
 */
package com.minevo.doudou.room.view;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.room.adapter.RoomBannerAdapter;
import com.minevo.doudou.room.adapter.RoomFragmentAdapter;
import com.minevo.doudou.room.adapter.RoomTabAdapter;
import com.minevo.doudou.room.placeholder.RoomPlaceholder;
import com.minevo.doudou.room.presenter.RoomPresenter;
import com.minevo.doudou.room.widget.DotIndicatorDrawable;
import com.minevo.doudou.ui.search.SearchActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.Banner;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicatorHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.certification.CertificationModel;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.home.HomeModel;
import com.minevo.xchat_android_core.home.bean.HomeRoom;
import com.minevo.xchat_android_core.home.bean.RoomHomeInfo;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 主页房间 </p>
 *
 */
@PresenterBinding(value = RoomPresenter.class)
public class RoomFragment extends BaseMvpFragment<RoomView, RoomPresenter>
        implements View.OnClickListener, RoomTabAdapter.TabClickListener, RoomView {

    /**
     * Holds the binding made in onFindViews; onDestroyView releases it, which clears the bound
     * view fields.
     */
    private Unbinder unbinder;
    @BindView(R.id.mi_room_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.vp_room)
    ViewPager mViewPager;
    @BindView(R.id.tv_toolbar_room_pager_search)
    TextView searchIcon;
    @BindView(R.id.iv_toolbar_room_pager_home)
    ImageView homeIcon;

    @BindView(R.id.ivRank)
    ImageView ivRank;
    @BindView(R.id.ivStar)
    ImageView ivStar;

    @BindView(R.id.bannerTop)
    Banner bannerTop;
    @BindView(R.id.tvRoomTitle)
    TextView tvRoomTitle;
    @BindView(R.id.tvOnlineNum)
    TextView tvOnlineNum;
    @BindView(R.id.ivRankAvatar)
    ImageView ivRankAvatar;
    @BindView(R.id.rlRank)
    RelativeLayout rlRank;

    /**
     * Replaced by a new adapter on each setupBanner call, so it reflects only the latest refresh.
     */
    RoomBannerAdapter bannerAdapter;

    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
        // Registration happens once the views are bound, so onRefresh can write to them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initiate() {
        //获取标签配置
        ArrayList<TabInfo> tabInfos = HomeModel.get().getmTabInfoList();
        // A null or empty server list falls back to the default tabs.
        if (CollectionUtils.isEmpty(tabInfos)) {
            tabInfos = TabInfo.getMsTabDefaultList(); //默认配置如果无，则使用默认配置
        }

        // In a check build the list is replaced outright and no hot tab is added. Otherwise the
        // hot tab is inserted at index 0 with id -1, which changes the list obtained above.
        if (BasicConfig.INSTANCE.isCheck()) {
            tabInfos = TabInfo.getTabCheckVersion(); //审核包，使用默认配置
        } else {
            //头部有热门
            tabInfos.add(0, new TabInfo(-1, "热门"));
        }
        List<Fragment> fragments = new ArrayList<>();
        //恢复已缓存的Fragment
        if (getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0) {
            for (TabInfo tabInfo : tabInfos) {
                if ("热门".equals(tabInfo.getName())) {
                    RoomHomeFragment roomHomeFragment = new RoomHomeFragment();
                    fragments.add(roomHomeFragment);
                } else {
                    fragments.add(RoomTabFragmentFactory.newInstance(tabInfo.getId()));
                }
            }
        } else {
            fragments = getChildFragmentManager().getFragments();
        }

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Tab names come from the same list, in the same order as the fragments, so tab position N
        // selects page N; onTabClick relies on this.
        RoomTabAdapter roomTabAdapter = new RoomTabAdapter(getContext(), getTabNames(tabInfos));
        roomTabAdapter.setListener(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(10));
        commonNavigator.setRightPadding(ScreenUtil.dip2px(10));
        commonNavigator.setAdapter(roomTabAdapter);
        mIndicator.setNavigator(commonNavigator);

        mViewPager.setAdapter(new RoomFragmentAdapter(getChildFragmentManager(), fragments));
        // The offscreen limit equals the page count, so every page is created and kept alive. For
        // example, 4 tabs give a limit of 4, more than the 3 other pages.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
        // Ties indicator scrolling and selection to pager swipes, in addition to the click path
        // through onTabClick.
        MagicIndicatorHelper.bind(mIndicator, mViewPager);
    }

    /**
     * 获取房间顶部数据
     */
    private void loadRoomHomeInfo() {
        // Called only from onRefresh. Errors are ignored, which leaves the banner and rank card as
        // they were.
        HomeModel.get().getRoomHomeInfo().
                compose(bindToLifecycle()).subscribe(new SingleObserver<List<RoomHomeInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<RoomHomeInfo> roomHomeInfos) {
                handleHomeInfo(roomHomeInfos);
            }

            public void handleHomeInfo(List<RoomHomeInfo> roomHomeInfos) {
                renderHomeInfo(roomHomeInfos);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Walks the header sections in order. Type 1 fills the banner, type 11 fills the rank card
     * from its first room, and other types are skipped. A later section of the same type
     * overwrites an earlier one.
     */
    private void renderHomeInfo(List<RoomHomeInfo> homeInfos) {
        for (int i = 0; i < homeInfos.size(); i++) {
            switch (homeInfos.get(i).getType()) {
                case 1:
                    List<HomeRoom> topBannerList = homeInfos.get(i).getData();
                    setupBanner(topBannerList);
                    break;
                case 11:
                    // An empty data list is skipped. A null first element returns, so later
                    // entries in homeInfos are not processed.
                    if (CollectionUtils.isEmpty(homeInfos.get(i).getData())) {
                        break;
                    }
                    HomeRoom homeRoomList = homeInfos.get(i).getData().get(0);
                    if (homeRoomList == null) {
                        return;
                    }
                    // The avatar is center-cropped, then given 6dp rounded corners on all sides;
                    // default_cover shows while loading and on error.
                    GlideApp.with(getActivity()).load(homeRoomList.getAvatar())
                            .dontAnimate()
                            .placeholder(R.drawable.default_cover)
                            .transforms(new CenterCrop(),
                                    new RoundedCornersTransformation(ScreenUtil.dip2px(6), 0, RoundedCornersTransformation.CornerType.ALL))
                            .error(R.drawable.default_cover)
                            .into(ivRankAvatar);
                    tvRoomTitle.setText(homeRoomList.getTitle());
                    tvOnlineNum.setText(String.valueOf(homeRoomList.getOnlineNum()));
                    // Replaces the fragment-wide listener set in onSetListener. Until this runs, a
                    // tap on rlRank reaches onClick, which has no case for it, so nothing happens.
                    rlRank.setOnClickListener(view -> onRankClick(homeRoomList, view));
                    break;
            }
        }
    }

    /**
     * 点击房主头像进房间
     */
    private void onRankClick(HomeRoom roomInfo, View view) {
        AVRoomActivity.start(getActivity(), roomInfo.getUid());
    }

    private void setupBanner(List<HomeRoom> topBanners) {
        // Hint view and banner settings are applied again on every refresh, before the adapter is
        // set.
        bannerTop.setHintView(new DotIndicatorDrawable(mContext, Color.WHITE, 0x4dffffff));
        bannerTop.a(0, 0, ScreenUtil.dip2px(25), ScreenUtil.dip2px(10));
        // The adapter is built with topBanners and then updated below with the nested banner list.
        bannerAdapter = new RoomBannerAdapter(topBanners, mContext, false);
        bannerTop.setAdapter(bannerAdapter);
        bannerTop.setPlayDelay(3000);
        bannerTop.setAnimationDurtion(500);
        // An empty topBanners leaves the adapter unfilled. Only the first element's top banner list is shown.
        if (!CollectionUtils.isEmpty(topBanners)) {
            bannerAdapter.updateRooms(topBanners.get(0).getTopBannerList());
        }
    }

    /**
     * 根据Tab获取名称
     */
    private List<String> getTabNames(List<TabInfo> tabInfoList) {
        // Keeps the input order, which has to match the fragment order built in initiate.
        List<String> tabNames = new ArrayList<>();
        for (TabInfo tabInfo : tabInfoList) {
            tabNames.add(tabInfo.getName());
        }
        return tabNames;
    }

    @Override
    public void onTabClick(int position) {
        mViewPager.setCurrentItem(position);
    }

    // 监听
    @Override
    public void onSetListener() {
        searchIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);

        ivStar.setOnClickListener(this);
        ivRank.setOnClickListener(this);

        // Starts as this fragment; renderHomeInfo later replaces it with the rank-room click.
        rlRank.setOnClickListener(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_room_pager_search:
                SearchActivity.start(mContext);
                break;
            case R.id.iv_toolbar_room_pager_home:
                checkCertification();
                break;

            case R.id.ivStar:
                // Both web pages are built by appending a fixed path to UriProvider.JAVA_WEB_URL.
                CommonWebViewActivity.startWithUrl(getActivity(),
                        UriProvider.JAVA_WEB_URL + "pimento/activity/weekStar/new.html");
                break;
            case R.id.ivRank:
                CommonWebViewActivity.startWithUrl(getActivity(),
                        UriProvider.JAVA_WEB_URL + "pimento/modules/rank/index.html");
                break;
        }
    }

    private void checkCertification() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // A missing cached user or a certified user goes straight to loading the room. For an
        // uncertified user, the certification type picks the dialog. Type 1 shows an OK-only
        // dialog that opens the real-name page and never loads a room. Type 2 offers OK to open
        // that page, or Cancel to load the room anyway. Any other type loads the room with no
        // dialog.
        if (userInfo != null && !userInfo.isCertified()) {
            int certificationType = CertificationModel.get().getCertificationType();
            switch (certificationType) {
                case 1:
                    getDialogManager().showOkDialog(buildCertificationTip(),
                            getString(R.string.go_to_certification),
                            () -> openRealNamePage());
                    break;
                case 2:
                    getDialogManager()
                            .showOkCancelDialog(buildCertificationTip(), getString(R.string.go_to_certification),
                                    new CommonDialog.DialogCallback() {
                                        @Override
                                        public void onCancel() {
                                            showWaitDialog("请稍后...");
                                            getMvpPresenter().loadCurrentRoom();
                                        }

                                        @Override
                                        public void onOk() {
                                            CommonWebViewActivity.startWithUrl(getContext(),
                                                    UriProvider.getMengshengRealNamePage());
                                        }
                                    });
                    break;
                default:
                    // The wait dialog is shown before each loadCurrentRoom call, and RoomPresenter
                    // closes it when the room info arrives.
                    showWaitDialog("请稍后...");
                    getMvpPresenter().loadCurrentRoom();
                    break;
            }
        } else {
            showWaitDialog("请稍后...");
            getMvpPresenter().loadCurrentRoom();
        }
    }

    private void openRealNamePage() {
        CommonWebViewActivity.startWithUrl(getContext(), UriProvider.getMengshengRealNamePage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, so no code may touch them after this point.
        unbinder.unbind();
        // Registered in onFindViews and unregistered here, together with the view teardown.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so renderHomeInfo can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RoomPlaceholder placeholder) {
        loadRoomHomeInfo();
    }

    @NonNull
    private SpannableStringBuilder buildCertificationTip() {
        String tips = getString(R.string.tips_need_to_certification);
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        // Colors the last 4 characters; for a 20-character tip the span covers indices 16 to 20.
        // The tip needs at least 4 characters, or the start index is negative and setSpan throws.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,
                R.color.color_725bfe))
                , tips.length() - 4, tips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void showWaitDialog(String hit) {
        // Shows a progress dialog through the fragment's dialog manager; dismissWaitDialog closes
        // it through the same manager.
        getDialogManager().showProgressDialog(getActivity(), hit);
    }

    @Override
    public void dismissWaitDialog() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void enterRoom(long roomUid) {
        // Called by RoomPresenter once a room uid is known, whether from an existing valid room or
        // a newly opened one.
        AVRoomActivity.start(getActivity(), roomUid);
    }
}
