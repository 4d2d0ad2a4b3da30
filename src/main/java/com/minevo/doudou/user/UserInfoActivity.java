/*
 * Shows the profile of the user whose id comes in the "userId" extra: a photo banner, nickname,
 * level, tags, counts, and follow, chat and room actions. onCreate binds views, registers with
 * EventBus, attaches the presenter, builds the fragment and banner, and then asks
 * UserInfoPresenter for the user, follow state and works total. A cached profile from UserModel is
 * drawn at once if one exists. The presenter answers through the UserInfoView methods at the end,
 * which fill views and toggle which buttons show. EventBus events can trigger a reload or a
 * redraw. Scrolling past a threshold switches the toolbar between its transparent and white
 * styles.
 */
package com.minevo.doudou.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.avroom.UserCardItemFactory;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.dialog.ActionSheetDialog;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.family.view.activity.FamilyHomeActivity;
import com.minevo.doudou.family.view.activity.FamilyMemberListActivity;
import com.minevo.doudou.family.view.activity.FamilyMemberSearchActivity;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.user.UserInfoHolder;
import com.minevo.doudou.ui.widget.Banner;
import com.minevo.xchat_android_library.widget.OperationItem;
import com.minevo.doudou.user.adapter.BannerAdapter;
import com.minevo.doudou.user.presenter.UserInfoPresenter;
import com.minevo.doudou.user.view.UserInfoView;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.bean.UserPhoto;
import com.minevo.xchat_android_core.utils.StarUtils;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.utils.ScreenUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.realm.RealmList;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息界面
 */
@PresenterBinding(UserInfoPresenter.class)
public class UserInfoActivity extends BaseMvpActivity<UserInfoView, UserInfoPresenter>
        implements View.OnClickListener, UserInfoListHost, UserInfoView {

    /**
     * Created in initSvgaParser and used only by showAvatar.
     */
    private SVGAParser svgaParser;
    /**
     * Added to fragment_container in initFragmentAndBanner; showUserInfo gives it the rank list
     * only while it is resumed.
     */
    private UserInfoFragment userInfoFragment;
    /**
     * The last profile passed to showUserInfo. It is null until then, and iv_find_him needs it to
     * get the nickname.
     */
    private UserInfo userInfo;
    /**
     * Taken from the intent, or 0 if the extra is absent. It keys every presenter request and
     * filters onCurrentUserInfoUpdate events.
     */
    private long userId;

    /**
     * Holds the banner URLs, avatar first, set in showUserInfo and counted by updateBannerHint.
     */
    private BannerAdapter bannerAdapter;

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_banner_hint)
    TextView tvBannerHint;

    @BindView(R.id.tv_friends_count)
    TextView tvFriendsCount;
    @BindView(R.id.ll_friends)
    LinearLayout llFriends;
    @BindView(R.id.svga_avatar)
    SVGAImageView mSVGAImageView;
    @BindView(R.id.iv_back)
    ImageView mBackImage;// 返回
    @BindView(R.id.iv_more)
    ImageView mMoreImage;// 更多
    @BindView(R.id.tv_title)
    TextView mTitleText;// 标题
    @BindView(R.id.user_head_msg_tv)
    TextView mUserTagOfficial;// 官方账号头标
    @BindView(R.id.user_nick_tv)
    TextView mUserNickTV;// 昵称
    @BindView(R.id.ll_user_tag)
    LinearLayout mUserTagLayout;// 用户标签容器
    @BindView(R.id.iv_user_head_tag)
    ImageView mUserTagNew;// 新用户标签
    @BindView(R.id.user_id_tv)
    TextView mUerIDTV;// 用户号
    @BindView(R.id.iv_user_level_exper)
    ImageView mLevelExperImage;// 等级 - 经验
    @BindView(R.id.iv_user_level_charm)
    ImageView mLevelCharmImage;// 等级 - 魅力
    @BindView(R.id.ll_user_level_container)
    LinearLayout mLevelLayout;// 等级容器
    @BindView(R.id.tv_user_constellation)
    TextView mConstellationText;// 星座
    @BindView(R.id.tv_user_age)
    TextView mAgeText;// 年龄
    @BindView(R.id.tv_user_desc)
    TextView tvUserDesc;
    @BindView(R.id.iv_edit)
    ImageView mEditImage;// 编辑按钮
    @BindView(R.id.ll_user_info_layout)
    LinearLayout mUserInfoLayout;// 个人信息容器
    @BindView(R.id.tool_bar_layout)
    RelativeLayout mToolBarLayout;
    @BindView(R.id.bottom_view_layout)
    LinearLayout mBottomViewLayout;// 底部容器
    @BindView(R.id.user_info_content_scroll)
    NestedScrollView scrollView;
    //关注
    @BindView(R.id.user_info_attention_layout)
    LinearLayout mUserInfoAttentionLayout;
    @BindView(R.id.user_info_attention_text)
    TextView mUserInfoAttentionText;
    //粉丝
    @BindView(R.id.user_info_fans_layout)
    LinearLayout mUserInfoFansLayout;
    @BindView(R.id.user_info_fans_text)
    TextView mUserInfoFansText;
    //获赞
    @BindView(R.id.user_info_get_likes_layout)
    LinearLayout mUserInfoGetLikesLayout;
    @BindView(R.id.user_info_get_likes_text)
    TextView mUserInfoGetLikesText;
    @BindView(R.id.iv_find_him)
    ImageView ivFindHim;
    @BindView(R.id.iv_go_him)
    ImageView ivGoHim;
    @BindView(R.id.iv_attention)
    ImageView ivAttention;
    @BindView(R.id.iv_message)
    ImageView ivMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Must run before the init methods below, because they all use bound fields.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);
        userId = getIntent().getLongExtra("userId", 0);
        // Attached before loadUserData, so results from the presenter have a view to go to.
        getMvpPresenter().attachMvpView(this);
        initFragmentAndBanner();
        initSvgaParser();
        initClickListeners();
        loadUserData(userId);
        // Shows cached data straight away; any later showUserInfo call from the presenter or an
        // event replaces it.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(userId);
        if (userInfo != null) {
            showUserInfo(userInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs three presenter requests for one uid. onCurrentUserInfoUpdate runs it again when this
     * user's info changes.
     */
    private void loadUserData(long userId) {
        getMvpPresenter().loadUserInfo(userId);
        getMvpPresenter().loadPraiseState(userId);
        getMvpPresenter().loadWorksTotal(userId);
    }

    /**
     * 初始化Fragment和Banner
     */
    private void initFragmentAndBanner() {
        // The fragment gets the same userId, and this activity receives its list callbacks as
        // UserInfoListHost.
        userInfoFragment = UserInfoFragment.newInstance(userId);
        userInfoFragment.setListener(this);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, userInfoFragment)
                .commitAllowingStateLoss();

        // The toolbar title stays hidden until updateToolbarStyle sees a scroll past the
        // threshold.
        mTitleText.setVisibility(View.GONE);

        // White dot hint views with translucent white as the second color.
        banner.setHintView(new ColorPointHintView(context, Color.WHITE, 0x4dffffff));
        bannerAdapter = new BannerAdapter(context);
        banner.setAdapter(bannerAdapter);
        banner.setPlayDelay(-1);
        banner.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The hint text is refreshed only when a page is selected; showUserInfo also
                // refreshes it after new data.
                updateBannerHint();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 更新 Banner 图片数量信息
     */
    private void updateBannerHint() {
        // Same one-based format as the photo preview title: with 3 URLs on the second page it
        // passes 2 and 3.
        tvBannerHint.setText(getString(R.string.image_index,
                banner.getViewPager().getCurrentItem() + 1,
                bannerAdapter.getCount()));
    }

    private void initSvgaParser() {
        svgaParser = new SVGAParser(context);
        // Stays hidden until showAvatar parses an animation successfully.
        mSVGAImageView.setVisibility(View.GONE);//先隐藏
    }

    private void initClickListeners() {
        ivFindHim.setOnClickListener(this);
        mEditImage.setOnClickListener(this);
        mMoreImage.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        ivAttention.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivGoHim.setOnClickListener(this);
        // The cast picks NestedScrollView's own listener type for the lambda.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY)
                -> updateToolbarStyle(view, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * 更新工具栏风格
     */
    private void updateToolbarStyle(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The style is reapplied on every scroll event. scrollY 301 gives a white bar, dark icons
        // and a visible title; 300 or less gives a transparent bar with light icons and no title.
        if (Math.abs(scrollY) > 300) {
            mTitleText.setVisibility(View.VISIBLE);
            mToolBarLayout.setBackgroundResource(R.color.white);
            mBackImage.setImageResource(R.drawable.ic_common_back_black);
            mMoreImage.setImageResource(R.drawable.ic_more_black);
            mEditImage.setImageResource(R.mipmap.ic_edit_black);
        } else {
            mTitleText.setVisibility(View.GONE);
            mToolBarLayout.setBackgroundResource(R.color.transparent);
            mBackImage.setImageResource(R.drawable.ic_common_back_while);
            mMoreImage.setImageResource(R.drawable.ic_more_white);
            mEditImage.setImageResource(R.mipmap.ic_edit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:{
                // 编辑个人资料界面
                UserProfileLauncher.startEditUserInfo(this, userId);
                break;
            }
            case R.id.iv_back:{
                finish();
                break;
            }
            case R.id.iv_more:{
                // 打开菜单
                ArrayList<OperationItem> list = new ArrayList<>(2);
                // The menu has a single entry, a report item for the viewed user.
                list.add(UserCardItemFactory.createReportItem(context, "", userId));
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this, "", list, "", false);
                actionSheetDialog.show();
                // Lets a tap outside the sheet close it.
                actionSheetDialog.setCanceledOnTouchOutside(true);
                break;
            }
            case R.id.iv_attention:{
                //关注
                if(getMvpPresenter().isPraised2()){
                    showUnfollowDialog();
                }else{
                    getDialogManager().showProgressDialog(context,"");
                    getMvpPresenter().praise2(userId, true);
                }
                break;
            }
            case R.id.iv_message:{
                // 跳转消息聊天页面
                if(NimUserInfoCache.getInstance().getUserInfo(""+userId) != null){
                    NimP2PMessageActivity.start(this,""+userId);
                }else{
                    NimUserInfoCache.getInstance().getUserInfoFromRemote("" + userId, new RequestCallbackWrapper<NimUserInfo>()
                    {
                        @Override
                        public void onResult(int code, NimUserInfo result, Throwable exception)
                        {
                            onFetched(code, result, exception);
                        }

                        public void onFetched(int code, NimUserInfo result, Throwable exception)
                        {
                            if (code == ResponseCode.RES_SUCCESS)
                            {
                                NimP2PMessageActivity.start(context, "" + userId);
                            } else
                            {
                                toast("");
                            }
                        }
                    });
                }
                break;
            }
            case R.id.iv_find_him:{
                // 查找他
                RoomInfo tempRoomInfo = getMvpPresenter().getUserRoom();
                if (tempRoomInfo != null) {// 用户在某个房间内
                    if(tempRoomInfo.isValid() && userInfo != null){
                        AVRoomActivity.start(context,tempRoomInfo.getUid(), 2,userInfo.getNick());
                    }else{
                        ToastUtils.show("\u7528\u6237\u4e0d\u5728\u4efb\u4f55\u623f\u95f4\u5185");
                    }
                }else {// 用户不在线
                    ToastUtils.show("\u7528\u6237\u4e0d\u5728\u4efb\u4f55\u623f\u95f4\u5185");
                }
                break;
            }
            case R.id.iv_go_him:{
                // 去他所在的房间
                RoomInfo currentRoom = getMvpPresenter().getRoomInfo();
                if (currentRoom != null) {
                    AVRoomActivity.start(UserInfoActivity.this, currentRoom.getUid());
                }
                break;
            }
        }
    }

    /**
     * 关注dialog
     */
    private void showUnfollowDialog() {
        // The message text is replaced only when the viewed user is an IM friend, so the dialog
        // can explain that unfollowing ends the friendship.
        String contentStr = "";
        if (IMFriendModel.get().isMyFriend("" + userId)) {
            contentStr = "\u53d6\u6d88\u5173\u6ce8\u5c06\u4e0d\u518d\u662f\u597d\u53cb\u5173\u7cfb\uff0c\u786e\u5b9a\u53d6\u6d88\u5173\u6ce8\uff1f";
        }
        getDialogManager().showOkCancelDialog(contentStr, true,
                new CommonDialog.DialogCallback() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        getDialogManager().dismissDialog();
                        getDialogManager().showProgressDialog(context, "");
                        // false asks the presenter to unfollow; the result comes back through
                        // setLiked.
                        getMvpPresenter().praise2(userId, false);
                    }
                });

    }

    /**
     * Receives every UserInfo posted on the default bus, on the main thread. Only an event for the
     * viewed uid triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo.getUid() == userId) {
            loadUserData(userId);
        }
    }

    /**
     * Writes the holder's info to UserModel before drawing it, so later cache reads in this class
     * see the same data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoRefresh(UserInfoHolder userInfoHolder) {
        UserModel.get().saveUserInfo(userInfoHolder.getUserInfo());
        showUserInfo(userInfoHolder.getUserInfo());
    }

    /**
     * 打开显示个人信息
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null profile changes nothing on screen.
        if (userInfo != null) {
            this.userInfo = userInfo;
            // 设置主界面荣誉列表
            if (userInfoFragment.isResumed()) {
                userInfoFragment.setRankList(userInfo.getUserRankList());
            }
            mTitleText.setText(userInfo.getNick());
            tvUserDesc.setText(userInfo.getUserDesc());

            // 设置 banner 的图片 url
            ArrayList<String> list = new ArrayList<>();
            list.add(userInfo.getAvatar());
            if (userInfo.getPrivatePhoto() != null) {
                for (UserPhoto userPhoto : userInfo.getPrivatePhoto()) {
                    list.add(userPhoto.getPhotoUrl());
                }
            }
            bannerAdapter.setData(list);
            updateBannerHint();

            // 官方账号
            mUserTagOfficial.setVisibility(userInfo.getDefUser() == 2
                    ? View.VISIBLE : View.GONE);
            // 昵称
            mUserNickTV.setText(userInfo.getNick());
            // 是否靓号
            if (userInfo.isHasPrettyErbanNo()) {
                mUerIDTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_beautiful_number, 0, 0, 0);
            } else {
                mUerIDTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // 用户号
            mUerIDTV.setText(String.format("", String.valueOf(userInfo.getErbanNo())));
            // 等级
            if(userInfo.getUserLevelVo() != null){
                ImageLoader.loadImageNoAnimate(context,userInfo.getUserLevelVo().getExperUrl(), mLevelExperImage);
                ImageLoader.loadImageNoAnimate(context,userInfo.getUserLevelVo().getCharmUrl(), mLevelCharmImage);
            }
            // 星座
            String constellation =  StarUtils.getConstellation(new Date(userInfo.getBirth()));
            if (constellation == null) {
                mConstellationText.setText("");
                mConstellationText.setVisibility(View.GONE);
            }else {
                mConstellationText.setText(constellation);
                mConstellationText.setVisibility(View.VISIBLE);
            }
            // 年龄
            mAgeText.setText(String.valueOf(userInfo.getAge()));
            // Gender 1 gets the male background and icon; any other value gets the female ones.
            if (userInfo.getGender() == 1) {
                mAgeText.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_male));
                mAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            } else {
                mAgeText.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_female));
                mAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
            }
            // 好友
            tvFriendsCount.setText(String.valueOf(userInfo.getFriendNum()));
            // 关注
            mUserInfoAttentionText.setText(String.valueOf(userInfo.getFollowNum()));
            // 粉丝
            mUserInfoFansText.setText(String.valueOf(userInfo.getFansNum()));
            // 获赞
            mUserInfoGetLikesText.setText(String.valueOf(userInfo.getLikedCount()));
            // 用户标签
            if (userInfo.getDefUser() != 2) {
                // 不是官方的才显示标签
                RealmList<String> labels = userInfo.getUserTagList();
                mUserTagNew.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE);
                // The first three children of the tag container are kept, and everything from
                // index 3 on is removed one at a time. A container with 5 children loses 2, so
                // redrawing never stacks old tag images on new ones.
                View view = mUserTagLayout.getChildAt(3);
                while (view != null) {
                    mUserTagLayout.removeView(view);
                    view = mUserTagLayout.getChildAt(3);
                }
                if (labels != null && labels.size() > 0) {
                    // Each label is loaded as an image URL into a 16dp-high image with 3dp side
                    // margins. Its width follows the image's proportions through adjustViewBounds.
                    for (String label : labels) {
                        ImageView imageView = new ImageView(context);
                        imageView.setTag("userTag");
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(16));
                        params.setMarginStart(ScreenUtils.dip2px(context,3));
                        params.setMarginEnd(ScreenUtil.dip2px(3));
                        imageView.setLayoutParams(params);
                        imageView.setAdjustViewBounds(true);
                        mUserTagLayout.addView(imageView);
                        ImageLoader.loadImageNoAnimate(context,label, imageView);
                    }
                }
            }
        }
    }

    /**
     * Skipped while an animation is playing. On success the view shows, plays one loop and starts;
     * on a parse error it is hidden. A malformed URL is only logged, and the view stays as it was.
     */
    @Override
    public void showAvatar(String svgaUrl) {
        // 根据头像展示svga
        if(!mSVGAImageView.isAnimating()){
            try {
                svgaParser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        mSVGAImageView.setVisibility(View.VISIBLE);
                        mSVGAImageView.setLoops(1);
                        mSVGAImageView.setImageDrawable(new SVGADrawable(videoItem));
                        mSVGAImageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        mSVGAImageView.setVisibility(View.GONE);
                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows edit, hides more and hides the bottom action bar; setFollowed reverses all three.
     */
    @Override
    public void showLoading() {
        mBottomViewLayout.setVisibility(View.GONE);
        mEditImage.setVisibility(View.VISIBLE);
        mMoreImage.setVisibility(View.GONE);
    }

    /**
     * Besides the attention icon, this switches the layout to the one with bottom actions, because
     * setLiked also calls it.
     */
    @Override
    public void setFollowed(boolean followed) {
        mBottomViewLayout.setVisibility(View.VISIBLE);
        mEditImage.setVisibility(View.GONE);
        mMoreImage.setVisibility(View.VISIBLE);
        ivAttention.setImageResource(followed ? R.drawable.icon_already_attention : R.drawable.icon_new_attention);
    }

    /**
     * 隐藏加载
     */
    @Override
    public void hideLoading() {
        ivFindHim.setVisibility(View.GONE);
        getDialogManager().dismissDialog();
    }

    @Override
    public void showOffline() {
        ivFindHim.setVisibility(View.VISIBLE);
        getDialogManager().dismissDialog();
    }

    @Override
    public void showCounts(int followCount, int fansCount) {
    }

    /**
     * onRefreshDone hides the go button, and onLoadFailed shows it again.
     */
    @Override
    public void onRefreshDone() {
        ivGoHim.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        ivGoHim.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the progress dialog opened by the attention click or the unfollow confirmation, then
     * updates the icon and layout through setFollowed before the toast for that branch.
     */
    @Override
    public void setLiked(boolean liked) {
        getDialogManager().dismissDialog();
        setFollowed(liked);
        if(liked){
            toast("\u5173\u6ce8\u6210\u529f\uff0c\u76f8\u4e92\u5173\u6ce8\u53ef\u6210\u4e3a\u597d\u53cb\u54e6\uff01");
        }else{
            toast("\u53d6\u6d88\u5173\u6ce8\u6210\u529f");
        }
    }

    public static final class Launcher {
        public static final String TAG = UserInfoActivity.class.getSimpleName();

        /**
         * The "from" extra is 2 when called from any of the three family activities and 1
         * otherwise.
         */
        public static void start(Context context, long userId) {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("from",
                    (context instanceof FamilyHomeActivity ||
                            context instanceof FamilyMemberListActivity ||
                            context instanceof FamilyMemberSearchActivity) ?
                            2 : 1);
            context.startActivity(intent);
        }
    }

}
