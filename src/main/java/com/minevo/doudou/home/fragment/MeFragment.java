/*
 * Shows the profile tab: user details bound into the layout, a grid of feature shortcuts, and
 * click targets for wallet, recharge, decorations, follows, fans, friends and the profile page.
 * Each onResume requests the current user's info. When it arrives, onUserInfoLoaded binds it and
 * rebuilds the grid from two parallel name and icon lists, leaving out the family entry when
 * shouldShowFamily fails. Grid taps are routed by feature name, so the names added in
 * onUserInfoLoaded must match the switch cases in initiate.
 */
package com.minevo.doudou.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.databinding.FragmentMeBinding;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.family.view.activity.FamilyHomeActivity;
import com.minevo.doudou.home.adapter.MeFeaturesAdapter;
import com.minevo.doudou.recommend.MyRecommendActivity;
import com.minevo.doudou.ui.im.avtivity.FriendListActivity;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.relation.AttentionListActivity;
import com.minevo.doudou.ui.relation.FansListActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.utils.LogUtil2;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.public_chat_hall.bean.MeFeaturesInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.event.OtherUserInfoEvent;
import com.minevo.xchat_android_library.annotation.FragmentLayout;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@FragmentLayout(value = R.layout.fragment_me)
public class MeFragment extends BaseBindingFragment<FragmentMeBinding> {
    /**
     * Created in initiate and reused; each load hands it the shared features list.
     */
    MeFeaturesAdapter featuresAdapter;
    private UserInfo userInfo;
    /**
     * Refilled in place by buildFeatures; featureNames and featureIcons are parallel lists matched
     * by index.
     */
    private List<MeFeaturesInfo> features = new ArrayList<>();
    private List<String> featureNames = new ArrayList<>();
    private List<Integer> featureIcons = new ArrayList<>();

    /**
     * Both lists are cleared and refilled on each load, so repeated resumes do not pile up
     * entries. The eight names and eight icons must stay in the same order.
     */
    private void onUserInfoLoaded(UserInfo item) throws Exception {
        mBinding.setUserInfo(item);
        userInfo = item;
        LogUtil2.log("subscribe");
        featureNames.clear();
        featureIcons.clear();
        featureNames.add("我的等级");
        featureNames.add("我的家族");
        featureNames.add("我的推荐位");
        featureNames.add("魅力等级");
        featureNames.add("实名认证");
        featureNames.add("联系官方");
        featureNames.add("帮助");
        featureNames.add("设置");
        featureIcons.add(R.drawable.ic_level);
        featureIcons.add(R.drawable.ic_me_family);
        featureIcons.add(R.drawable.ic_me_recommend);
        featureIcons.add(R.drawable.ic_charm_level);
        featureIcons.add(R.drawable.ic_cerfitication);
        featureIcons.add(R.drawable.icon_server);
        featureIcons.add(R.drawable.icon_help);
        featureIcons.add(R.drawable.icon_setting);
        if (shouldShowFamily(item)) {
            buildFeatures(featureNames, featureIcons);
        } else {
            // 没有家族时去掉“我的家族”
            featureNames.remove(1);
            // Index 1 must be the family entry in both lists; removing it from only one would
            // shift every later icon onto the wrong name.
            featureIcons.remove(1);
            buildFeatures(featureNames, featureIcons);
        }

        // setAdapter runs on every load, so featuresAdapter must already exist from initiate.
        featuresAdapter.setNewData(features);
        mBinding.rvFeatures.setAdapter(featuresAdapter);
    }

    /**
     * Pairs name i with icon i, so the icon list must be at least as long as the name list.
     */
    private List<MeFeaturesInfo> buildFeatures(List<String> featureNames, List<Integer> featureIcons) {
        features.clear();
        for (int i = 0; i < featureNames.size(); i++) {
            MeFeaturesInfo featuresInfo = new MeFeaturesInfo();
            featuresInfo.setName(featureNames.get(i));
            featuresInfo.setIcon(featureIcons.get(i));
            features.add(featuresInfo);
        }

        return features;
    }

    private boolean shouldShowFamily(UserInfo userInfo) {
        // "0".equals(null) is false, so a null id passes the first test and is then caught by
        // TextUtils.isEmpty. The BasicConfig check flag hides the entry whatever the family id is.
        return !"0".equals(userInfo.getFamilyId())
                && !TextUtils.isEmpty(userInfo.getFamilyId())
                && !BasicConfig.INSTANCE.isCheck();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void otherUserInfoEvent(OtherUserInfoEvent clientEvent) {
        // Only data for the logged-in uid is applied, and the grid is not rebuilt here, so a
        // change in family shows up only after the next onResume.
        if (clientEvent.getData() != null && clientEvent.getData().getUid() == SessionUtils.getCurrentUid()) {
            userInfo = clientEvent.getData();
            mBinding.setUserInfo(userInfo);
        }
    }

    @Override
    public void initiate() {
        LogUtil2.log("initiate");
        // Sends the layout's click targets to onClick.
        mBinding.setClick(this);
        // With 4 columns, eight features fill two rows; seven leave one row of 4 and one row of 3.
        mBinding.rvFeatures.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mBinding.rvFeatures.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only taps on root_view act. The family case reads userInfo, which
                // onUserInfoLoaded sets before the grid has any items.
                if (view.getId() == R.id.root_view) {
                    MeFeaturesInfo item = (MeFeaturesInfo) adapter.getItem(position);
                    switch (item.getName()) {
                        case "我的等级":
                            // The level page url is JAVA_WEB_URL plus a fixed path and the current
                            // uid as a query parameter; the charm page below follows the same
                            // pattern.
                            CommonWebViewActivity.startWithUrl(getActivity(), UriProvider.JAVA_WEB_URL + "/pimento/modules/level/index.html?uid=" + AuthModel.get().getCurrentUid());
                            break;
                        case "我的家族":
                            FamilyHomeActivity.start(mContext, userInfo.getFamilyId());
                            break;
                        case "我的推荐位":
                            MyRecommendActivity.start(getContext());
                            break;
                        case "魅力等级":
                            CommonWebViewActivity.startWithUrl(getActivity(), UriProvider.JAVA_WEB_URL + "/pimento/modules/level/charm.html?uid=" + AuthModel.get().getCurrentUid());
                            break;
                        case "实名认证":
                            CommonWebViewActivity.startWithUrl(getActivity(), UriProvider.getMengshengRealNamePage());
                            break;
                        case "联系官方":
                            UserProfileLauncher.openContactOfficial(getActivity());
                            break;
                        case "帮助":
                            UserProfileLauncher.openHelp(getActivity());
                            break;
                        case "设置":
                            UserProfileLauncher.openSetting(getActivity());
                            break;
                    }
                }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {}
        });

        featuresAdapter = new MeFeaturesAdapter(getActivity());
    }

    @Override
    @SuppressLint("CheckResult")
    public void onResume() {
        super.onResume();
        LogUtil2.log("onResume");
        // bindToLifecycle ties the request to the fragment's lifecycle. Errors are only printed,
        // which leaves the previous binding and grid in place.
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true)
                .compose(bindToLifecycle())
                .subscribe(this::onUserInfoLoaded, Throwable::printStackTrace);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets otherUserInfoEvent receive events until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        LogUtil2.log("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_item_wallet:
                UserProfileLauncher.openWallet(getActivity());
                break;
            case R.id.me_item_charge:
                // The recharge tap logs a statistics event before opening ChargeActivity.
                StatUtil.onEvent("my_coin_recharge_click", "我的金币_金币充值");
                ChargeActivity.start(mContext);
                break;
            case R.id.me_item_car:
                DecorationStoreActivity.start(getActivity(), AuthModel.get().getCurrentUid());
                break;
            case R.id.tv_user_attentions:
                startActivity(new Intent(getActivity(), AttentionListActivity.class));
                break;
            case R.id.tv_user_fans:
                startActivity(new Intent(getActivity(), FansListActivity.class));
                break;
            case R.id.rl_user_info:
                UserProfileLauncher.openUserInfo(getActivity(), AuthModel.get().getCurrentUid());
                break;
            case R.id.tv_friends:
                startActivity(new Intent(mContext, FriendListActivity.class));
                break;
        }
    }

    @Override
    public int getRootLayoutId() {
        // Returns the same layout that the FragmentLayout annotation names.
        return R.layout.fragment_me;
    }
}
