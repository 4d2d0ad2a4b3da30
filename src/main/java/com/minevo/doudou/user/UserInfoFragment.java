/*
 * Shows a user's profile sections (a rank strip, a gift wall, a car grid and a magic list) in a
 * fragment driven by UserInfoFragmentPresenter. The user id travels in the fragment arguments and
 * is read in onAttach. onCreate then uses it to ask the presenter for cars, magic and gifts, and
 * the overridden show methods fill the adapters that initiate created, padding the gift and car
 * grids with marker entries. An EventBus subscription held from onCreate to onDestroy reloads the
 * same data whenever a UserInfo for this user is posted.
 */
package com.minevo.doudou.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.ui.user.GiftWallAdapter;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.user.adapter.UserInfoCarListAdapter;
import com.minevo.doudou.user.adapter.UserInfoMagicListAdapter;
import com.minevo.doudou.user.adapter.UserInfoRankListAdapter;
import com.minevo.doudou.user.presenter.UserInfoFragmentPresenter;
import com.minevo.doudou.user.view.UserGiftWallView;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.bean.UserRankInfo;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 用户详情
 */
@PresenterBinding(presenter = UserInfoFragmentPresenter.class)
public class UserInfoFragment extends BaseMvpFragment<UserGiftWallView, UserInfoFragmentPresenter> implements UserGiftWallView,
        UserInfoCarListAdapter.CarActionListener {

    @BindView(R.id.family_container)
    LinearLayout mFamilyContainer;
    @BindView(R.id.family_iv_cover)
    RoundedImageView mFamilyImage;
    @BindView(R.id.family_tv_name)
    TextView mFamilyName;
    @BindView(R.id.family_tv_id_and_member_count)
    TextView mFamilyInfo;

    @BindView(R.id.rank_container)
    LinearLayout mRankContainer;
    @BindView(R.id.rank_recycler_view)
    RecyclerView mRankRecyclerView;
    @BindView(R.id.rank_tv_no_data_hint)
    TextView mRankNoDataHint;
    /**
     * The four adapters are created only in initiate; setRankList and the show methods assume they
     * are already non-null.
     */
    private UserInfoRankListAdapter rankAdapter;

    @BindView(R.id.gift_number)
    TextView mGiftNum;
    @BindView(R.id.gift_tv_no_data_hint)
    TextView mGiftNoDataHint;
    @BindView(R.id.gift_recycler_view)
    RecyclerView mGiftRecyclerView;
    private GiftWallAdapter giftAdapter;

    @BindView(R.id.car_layout)
    LinearLayout mCarLayout;
    @BindView(R.id.car_recycler_view)
    RecyclerView mCarRecyclerView;
    private UserInfoCarListAdapter carAdapter;

    @BindView(R.id.magic_tv_number)
    TextView mMagicNum;
    @BindView(R.id.magic_tv_no_data_hint)
    TextView mMagicNoDataHint;
    @BindView(R.id.magic_recycler_view)
    RecyclerView mMagicRecyclerView;
    private UserInfoMagicListAdapter magicAdapter;

    private Unbinder unbinder;
    /**
     * Id of the profile shown. It stays 0 if the fragment was created without arguments, because
     * onAttach reads it only when arguments exist.
     */
    private long userId;
    private UserInfoListHost listener;

    /**
     * Writes the "user_id" key that onAttach reads back, so the two must change together.
     */
    public static UserInfoFragment newInstance(long userId) {
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_user_info;
    }

    /**
     * The presenter gets this fragment as its view before the ButterKnife binding is made. The
     * returned Unbinder is what onDestroyView releases.
     */
    @Override
    public void onFindViews() {
        getMvpPresenter().attachMvpView(this);//绑定mvp view
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onSetListener() {
        // A tap on the rank strip opens a web page for this user, passing userId as the uid query
        // parameter.
        mRankContainer.setOnClickListener(v -> {
            CommonWebViewActivity.startWithUrl(mContext, UriProvider.JAVA_WEB_URL
                    + "/pimento/modules/guardRank/index.html?uid=" + userId);
        });
    }

    /**
     * Relies on the views bound in onFindViews, so it has to run after that. It sets up all four
     * lists with empty data until the show methods replace it.
     */
    @Override
    public void initiate() {
        //排行榜
        mRankRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rankAdapter = new UserInfoRankListAdapter();
        mRankRecyclerView.setAdapter(rankAdapter);

        //礼物墙
        mGiftRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Nested scrolling is turned off for the gift and car grids, so their scrolling takes no
        // part in a parent's nested-scroll handling.
        mGiftRecyclerView.setNestedScrollingEnabled(false);
        giftAdapter = new GiftWallAdapter(mContext);
        giftAdapter.setGifts(null);
        mGiftRecyclerView.setAdapter(giftAdapter);

        //座驾墙
        mCarRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mCarRecyclerView.setNestedScrollingEnabled(false);
        // The third argument tells the car adapter whether the profile belongs to the signed-in
        // user, by comparing AuthModel's current uid with userId. It is fixed at creation, and the
        // fragment passes itself as the CarActionListener.
        carAdapter = new UserInfoCarListAdapter(R.layout.item_personal_homepage_car, null, AuthModel.get().getCurrentUid() == userId, this);
        mCarRecyclerView.setAdapter(carAdapter);

        //魔法墙
        mMagicRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        magicAdapter = new UserInfoMagicListAdapter(R.layout.list_item_magic_wall_info, null);
        mMagicRecyclerView.setAdapter(magicAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The load starts before any view exists, using the userId already read in onAttach, which
        // precedes onCreate. The registration above is paired with the unregister in onDestroy.
        loadData(userId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared by onCreate and the update event so both load the same three sections; the rank list
     * is not requested here.
     */
    private void loadData(long userId) {

        getMvpPresenter().loadCars(userId);

        getMvpPresenter().loadMagicWall(userId);

        getMvpPresenter().loadGiftWall(userId);

    }

    /**
     * Runs on the main thread for every posted UserInfo. Events for other users are ignored, so
     * only an update to the shown profile reloads its sections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo.getUid() == userId) {
            loadData(userId);
        }
    }

    /**
     * Car adapter callback that opens the decoration store for the profile's user id.
     */
    @Override
    public void onAction() {
        DecorationStoreActivity.start(mContext, userId);
    }

    /**
     * 设置排行榜信息
     */
    public void setRankList(RealmList<UserRankInfo> userRankInfos) {
        // Empty input hides the list, shows the no-data hint and clears the adapter. Otherwise the
        // list itself is handed to the adapter.
        if (CollectionUtils.isEmpty(userRankInfos)) {
            mRankRecyclerView.setVisibility(View.GONE);
            mRankNoDataHint.setVisibility(View.VISIBLE);
            rankAdapter.setNewData(null);
        } else {
            mRankRecyclerView.setVisibility(View.VISIBLE);
            mRankNoDataHint.setVisibility(View.GONE);
            rankAdapter.setNewData(userRankInfos);
        }
    }

    /**
     * 设置礼物墙信息
     */
    @Override
    public void showGiftWall(List<GiftWallInfo> giftWallInfos) {
        // A null list is treated as empty, which gives a count of 0 and shows the no-data hint.
        if (null == giftWallInfos) {
            giftWallInfos = new ArrayList<>();
        }
        int receivedGiftsCount = 0;
        for (GiftWallInfo giftWallInfo : giftWallInfos) {
            receivedGiftsCount += giftWallInfo.getReciveCount();
        }

        mGiftNum.setText(String.format(Locale.CHINA,
                "TA收到的礼物  (%d)", receivedGiftsCount));

        // Visibility follows the summed receive counts, not the number of entries. A list whose
        // entries all have a count of 0 still shows the hint.
        if (receivedGiftsCount == 0) {
            mGiftNoDataHint.setVisibility(View.VISIBLE);
            mGiftRecyclerView.setVisibility(View.GONE);
        } else {
            mGiftNoDataHint.setVisibility(View.GONE);
            mGiftRecyclerView.setVisibility(View.VISIBLE);
        }

        int size = giftWallInfos.size();
        // Above 8 entries, -9998 fillers are appended until the count is one short of a multiple
        // of 4, and then one -9999 entry lands in the last column of the 4-wide grid. For 10
        // entries, 10 % 4 = 2, so one filler gives 11 and the closing entry gives 12. For 12
        // entries, three fillers and the closing entry give 16. These entries are added to the
        // list passed in.
        if (size > 8) {
            //补齐最后一行
            int a = size % 4;
            for (int i = a; i < 3; i++) {
                GiftWallInfo info = new GiftWallInfo();
                info.setGiftId(-9998);
                giftWallInfos.add(info);
            }
            GiftWallInfo info = new GiftWallInfo();
            info.setGiftId(-9999);
            giftWallInfos.add(info);
        }

        giftAdapter.setGifts(giftWallInfos);
    }

    @Override
    public void showCars(List<CarInfo> carInfos) {
        if (carInfos == null) {
            carInfos = new ArrayList<>();
        }
        // The first car received is dropped, and a -9999 entry takes its place at index 0. An
        // empty or null list ends up holding only that entry.
        if (carInfos.size() > 0) {
            carInfos.remove(0);
        }
        CarInfo carInfo = new CarInfo();
        carInfo.setCarId(-9999);
        carInfo.setPic("");
        carInfos.add(0, carInfo);
        // Above 6 entries, the 3-wide grid is padded the same way: -9998 fillers up to one short
        // of a multiple of 3, then one -9997 entry at the end. For 7 received cars the swap keeps
        // the count at 7; 7 % 3 = 1 adds one filler (8), and the closing entry makes 9.
        if (carInfos.size() > 6) {
            int a = carInfos.size() % 3;
            for (int i = a; i < 2; i++) {
                CarInfo carInfo3 = new CarInfo();
                carInfo3.setCarId(-9998);
                carInfo3.setPic("");
                carInfos.add(carInfo3);
            }
            CarInfo carInfo2 = new CarInfo();
            carInfo2.setCarId(-9997);
            carInfo2.setPic("");
            carInfos.add(carInfo2);
        }

        carAdapter.setNewData(carInfos);
    }

    /**
     * 显示魔法墙
     *
     * @param magicWall 魔法墙
     */
    @Override
    public void showMagics(List<MagicInfo> magicWall) {
        if (null == magicWall) {
            magicWall = new ArrayList<>();
        }
        int receivedMagicMonts = 0;
        for (MagicInfo magicWallInfo : magicWall) {
            receivedMagicMonts += magicWallInfo.getAmount();
        }

        mMagicNum.setText(String.format(Locale.CHINA,
                "被施展的魔法  (%d)", receivedMagicMonts));

        // As with gifts, the header total sums each entry's amount, and visibility depends on that
        // total rather than on the list size. The list goes to the adapter unchanged.
        if (receivedMagicMonts == 0) {
            mMagicNoDataHint.setVisibility(View.VISIBLE);
            mMagicRecyclerView.setVisibility(View.GONE);
        } else {
            mMagicNoDataHint.setVisibility(View.GONE);
            mMagicRecyclerView.setVisibility(View.VISIBLE);
        }
        magicAdapter.setNewData(magicWall);
    }

    public void setListener(UserInfoListHost listener) {
        this.listener = listener;
    }


}
