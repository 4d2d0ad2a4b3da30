/*
 * Lets the user pick a friend, a followed user or a fan from tabbed lists, either to give a
 * decoration or to return the picked user to the caller. isCar selects the mode. Values 1, 2 and 3
 * give headwear, a car or a background passed in as extras. Value 4 is pick-and-return, opened
 * with startActivityForResult, where secondOperator is also the request code. init reads the
 * extras and may add a team tab before building the fragments, so hasTeam, pageCount and tabTitles
 * must be set before buildFragments runs. Gift confirmation leads to sendGift; pick confirmation
 * sets the result and finishes.
 */
package com.minevo.doudou.decoration.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.databinding.SelectFriendBinding;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.common.TabPagerAdapter;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.decoration.view.widget.CarTabNavigatorAdapter;
import com.minevo.doudou.decoration.viewmodel.DecorationSender;
import com.minevo.doudou.home.fragment.AttentionFragment;
import com.minevo.doudou.team.view.TeamFragmentFactory;
import com.minevo.doudou.ui.im.friend.FriendListFragment;
import com.minevo.doudou.ui.relation.FansListFragment;
import com.minevo.doudou.ui.search.SearchActivity;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicatorHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_library.annotation.FragmentLayout;

import java.util.ArrayList;
import java.util.List;

@FragmentLayout(layout = R.layout.activity_select_friend)
public class SelectFriendActivity extends BaseBindingActivity<SelectFriendBinding> implements CarTabNavigatorAdapter.OnTabClickListener {

    /**
     * Set by the starter methods: 101 invite, 102 or 104 share. It stays 0 when the activity is
     * opened through start.
     */
    private int secondOperator = 0;//为了区分入口
    /**
     * Mode selector: 1 headwear, 2 car, 3 background, 4 pick-and-return.
     */
    private int isCar;
    private CarInfo carInfo;
    private HeadWearInfo headWearInfo;
    private BgInfo bgInfo;

    /**
     * Plain start with no result. The three items are read back in init with getSerializableExtra.
     */
    public static void start(Context context, int isCar, CarInfo carInfo, HeadWearInfo headWearInfo, BgInfo bgInfo) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra("isCar", isCar);
        intent.putExtra("carInfo", carInfo);
        intent.putExtra("wearInfo", headWearInfo);
        intent.putExtra("bgInfo", bgInfo);
        context.startActivity(intent);
    }

    /**
     * 邀请好友加入家族
     */
    public static void startForInvite(Activity activity) {
        // The request code equals the KEY_SECOND_OPERATOR value.
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        intent.putExtra("isCar", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", 101);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Both confirm methods set a title only for 101 and 104, so this entry shows an empty title.
     */
    public static void startForShare(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        intent.putExtra("isCar", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", 102);
        activity.startActivityForResult(intent, 102);
    }

    public static void startForShareResult(Activity activity) {
        Intent intent = new Intent(activity, SelectFriendActivity.class);
        intent.putExtra("isCar", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", 104);
        activity.startActivityForResult(intent, 104);
    }

    /**
     * Same extras as startForShareResult, but started from the fragment, so the result goes to
     * that fragment.
     */
    public static void startFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), SelectFriendActivity.class);
        intent.putExtra("isCar", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", 104);
        fragment.startActivityForResult(intent, 104);

    }

    @Override
    public void init() {
        // A missing extra gives 1, headwear mode.
        isCar = getIntent().getIntExtra("isCar", 1);
        carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        headWearInfo = (HeadWearInfo) getIntent().getSerializableExtra("wearInfo");
        bgInfo = (BgInfo) getIntent().getSerializableExtra("bgInfo");
        secondOperator = getIntent().getIntExtra("KEY_SECOND_OPERATOR", 0);//作为团队入口的参数,只为返回操作的
        initTitleBar("");
        mBinding.titleBar.addAction(new TitleBar.Action() {

            @Override
            public void performAction(View view) {
                // The search screen gets the gift flag (isCar != 4) and the same items, so it can
                // continue the same flow.
                SearchActivity.startSend(SelectFriendActivity.this, isCar != 4, isCar, carInfo, headWearInfo, bgInfo);
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_send_search;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        // The list grows past its initial capacity of 2. Its order must match the pages from
        // buildFragments.
        List<TabInfo> tabList = new ArrayList<>(2);
        tabList.add(new TabInfo(1, "好友"));
        tabList.add(new TabInfo(2, "关注"));
        tabList.add(new TabInfo(3, "粉丝"));

        //判断自己是否有家族
        boolean hasFamily = FamilyModel.Instance().getMyFamily() != null;
        // The team tab needs a family, mode 4 and a non-zero entry code. start never sets an entry
        // code, so gift modes never get this tab.
        if (hasFamily && isCar == 4 && secondOperator != 0) {

            // hasTeam, pageCount and tabTitles are read just below by setOffscreenPageLimit,
            // buildFragments and TabPagerAdapter, so they must change first.
            hasTeam = true;

            pageCount = 4;
            tabTitles = new String[]{"好友", "关注", "粉丝", "群"};
            tabList.add(new TabInfo(TAB_ID_TEAM, getString(R.string.tab_title_team)));
        }

        // pageCount equals the page count, so every list page stays alive.
        mBinding.viewPager.setOffscreenPageLimit(pageCount);
        TabPagerAdapter mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), buildFragments(), tabTitles);
        mBinding.viewPager.setAdapter(mPagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabNavigatorAdapter navigatorAdapter = new CarTabNavigatorAdapter(this, tabList, 3);
        navigatorAdapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(navigatorAdapter);
        mBinding.magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(mBinding.magicIndicator, mBinding.viewPager);
    }

    @Override
    public void onTabClick(int index) {
        mBinding.viewPager.setCurrentItem(index);
    }

    /**
     * Field initializers run at construction, before init, even though these are declared below
     * it.
     */
    private String[] tabTitles = new String[]{"好友", "关注", "粉丝"};
    private int pageCount = 3;

    private List<Fragment> buildFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Each list page gets the gift flag and the mode, so it knows which flow it serves.
        fragments.add(FriendListFragment.newInstance(isCar != 4, isCar));
        fragments.add(AttentionFragment.newInstance(isCar != 4, isCar));
        fragments.add(FansListFragment.newInstance(isCar != 4, isCar));
        if (hasTeam) {
            fragments.add(TeamFragmentFactory.create(isCar));
        }
        return fragments;
    }

    public void showGiftConfirm(final String uid, final String avatar, final String nickName) {
        String content = "";
        // Each gift branch needs its matching item. A missing item falls through to the final
        // return, and no dialog opens.
        if (isCar == 2 && carInfo != null) {
            content = "您将赠送给" + nickName + "“" + carInfo.getName() + "”\n有效期" + carInfo.getDays()
                    + "天";
        } else if (isCar == 1 && headWearInfo != null) {
            content = "您将赠送给" + nickName + "“" + headWearInfo.getName() + "”\n有效期" + headWearInfo.getDays()
                    + "天";
        } else if (isCar == 3 && bgInfo != null) {
            content = "您将赠送给" + nickName + "“" + bgInfo.getName() + "”\n有效期" + bgInfo.getDays()
                    + "天";
        } else if (isCar == 4) {
            // Any entry code other than 101 or 104 leaves the title empty.
            String title = "";
            if (101 == secondOperator) {
                title = getResources().getString(R.string.family_invite_friends_slogan);
            } else if (104 == secondOperator) {
                title = "是否分享该作品？";
            }

            getDialogManager().showUserConfirmDialog(avatar, nickName, title, new CommonDialog.DialogCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onOk() {

                    // The picked uid and nickname go back to the caller with RESULT_OK. This path
                    // puts session type 1, where showInviteConfirm puts 2.
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_TARGET_UID", uid);
                    intent.putExtra("EXTRA_TARGET_NAME", nickName);
                    setResult(RESULT_OK, intent);
                    intent.putExtra("EXTRA_SESSION_TYPE", 1);
                    SelectFriendActivity.this.finish();
                }
            });
            return;
        } else {
            return;
        }
        SpannableString spString = new SpannableString(content);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        // The prefix "您将赠送给" is 5 characters, so the span covers exactly the nickname. For
        // example, "Tom" gives the range 5 to 8, which is enlarged 1.2 times and colored #333333.
        spString.setSpan(relativeSizeSpan, 5, nickName.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spString.setSpan(foregroundColorSpan, 5, nickName.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // OK sends the gift; Cancel only dismisses the dialog.
        getDialogManager().showOkCancelDialog("购买提示", spString, "确定", "取消", new CommonDialog.DialogCallback() {
            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
            }

            @Override
            public void onOk() {
                sendGift(uid);
            }
        });
    }


    public void showInviteConfirm(final String uid, final String avatar, final String nickName) {

        // Does nothing unless the activity is in pick-and-return mode.
        if (isCar == 4) {
            String title = "";
            if (101 == secondOperator) {
                title = getResources().getString(R.string.family_invite_friends_slogan);
            } else if (104 == secondOperator) {
                title = "是否分享该作品？";
            }

            getDialogManager().showUserConfirmDialog(avatar, nickName, title, new CommonDialog.DialogCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onOk() {

                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_TARGET_UID", uid);
                    intent.putExtra("EXTRA_TARGET_NAME", nickName);
                    intent.putExtra("EXTRA_SESSION_TYPE", 2);

                    setResult(RESULT_OK, intent);
                    SelectFriendActivity.this.finish();
                }
            });
        }
    }

    private void sendGift(String uid) {
        // The request is bound to the activity lifecycle. doOnSuccess shows the success tip before
        // the empty success handler runs, and any error shows the failure tip.
        DecorationSender.getInstance().sendGift(isCar, headWearInfo, carInfo, bgInfo, uid)
                .compose(bindToLifecycle())
                .doOnSuccess(this::onGiftSent)
                .subscribe(s -> {
                }, e -> getDialogManager().showTipDialog("赠送失败"));
    }

    /**
     * The returned string is ignored; only success matters here.
     */
    private void onGiftSent(String it) throws Exception {
        getDialogManager().showTipDialog("赠送成功");
    }

    /**
     * Id given to the team tab in tabList.
     */
    private static final int TAB_ID_TEAM = 4;
    /**
     * False unless init finds all three team-tab conditions.
     */
    private boolean hasTeam;
}
