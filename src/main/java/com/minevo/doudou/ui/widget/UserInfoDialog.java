/*
 * Shows a profile card for one user id, with age and gender, family name, a follow button, a grid
 * of caller-supplied menu items and, once an UpMic event arrives, a grid for inviting that user to
 * a mic slot. onCreate fills the card from the cached UserInfo and then keeps it current from bus
 * events that carry the same uid. Follow state lives in the liked flag, which only the two praise
 * event handlers change, and clicks on the follow button send its inverse. Subscriptions made in
 * onCreate are disposed, and the bus is unregistered, in onDetachedFromWindow, so each show is
 * expected to pair with a detach.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.UserProfileLauncher;
import com.minevo.doudou.avroom.adapter.UpMicAdapter;
import com.minevo.doudou.databinding.DialogUserInfoBinding;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.family.bean.FamilyInfo;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.praise.PraiseModel;
import com.minevo.xchat_android_core.praise.event.IsLikedEvent;
import com.minevo.xchat_android_core.praise.event.PraiseEvent;
import com.minevo.xchat_android_core.room.bean.UpMic;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.event.OtherUserInfoEvent;
import com.minevo.xchat_android_core.utils.net.BeanObserver;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.widget.OperationItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoDialog extends AppCompatDialog implements View.OnClickListener {

    private DialogUserInfoBinding binding;
    /**
     * 用户资料
     */
    private UserInfo userInfo;
    /**
     * Caller-supplied menu entries; when null, no menu views are added.
     */
    private List<OperationItem> menuItems;
    private UpMicAdapter micAdapter;
    /**
     * Room event stream subscription; while alive, certain event codes refresh the mic grid.
     */
    private Disposable chatRoomSubscription;
    /**
     * Set only in onCreate, and disposed on detach.
     */
    private Disposable upMicSubscription;
    private Disposable eventSubscription;

    private long userId;
    private long currentUid;
    private Context context;

    /**
     * Updated only by onIsLiked and onPraise; the follow button sends its inverse.
     */
    private boolean liked;//当前用户是否已被关注
    /**
     * True selects bg_user_info_dialog for the top area and false selects bg_userinfo_dialog_top;
     * the three-argument constructor keeps the default of true.
     */
    private boolean topBackground = true;
    private boolean isSelf;//是否是自己


    public UserInfoDialog(Context context, long userId, List<OperationItem> menuItems) {
        super(context, R.style.userinfo_dialog_black);
        this.context = context;
        this.userId = userId;
        this.menuItems = menuItems;
    }

    /**
     * Uses the white dialog style, where the three-argument constructor uses the black one.
     */
    public UserInfoDialog(Context context, long userId, List<OperationItem> menuItems, boolean topBackground) {
        super(context, R.style.userinfo_dialog_white);
        this.context = context;
        this.userId = userId;
        this.menuItems = menuItems;
        this.isSelf = userId == AuthModel.get().getCurrentUid();
        this.topBackground = topBackground;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_info);
        // Binds only the fl_content subtree, so views outside it are reached with findViewById, as
        // with rl_bg below.
        binding = DataBindingUtil.bind(findViewById(R.id.fl_content));
        binding.setClick(this);
        setCanceledOnTouchOutside(true);
        // Any cached profile is shown at once; later profile events replace it when their uid
        // matches userId.
        userInfo = UserModel.get().getCacheUserInfoByUid(userId, true);
        currentUid = AuthModel.get().getCurrentUid();
        // No one can follow themselves, so the follow button is hidden and no follow-state lookup
        // is made for one's own card.
        if (userId == currentUid) {
            binding.attentionBtn.setVisibility(View.GONE);
        } else {
            // The result is not read here; the button text changes only when onIsLiked or onPraise
            // runs.
            PraiseModel.get().isPraised(currentUid, userId).subscribe();
        }
        findViewById(R.id.rl_bg).setBackgroundResource(topBackground ? R.drawable.bg_user_info_dialog : R.drawable.bg_userinfo_dialog_top);
        refreshUserInfo();

        // Posted so that it runs after layout, when the container has a real width; before layout
        // getWidth returns 0 and every item would be 0 wide.
        binding.menuContainer.post(() -> addMenuItems());

        chatRoomSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(this::onRoomEvent);

        upMicSubscription = EventBus.get().toObservable(UpMic.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setupMicGrid);

        // Must stay paired with the unregister in onDetachedFromWindow, or the bus keeps a
        // reference to a dismissed dialog.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);


    }

    /**
     * Inflates one view per OperationItem into the flexbox, sizing each one so that four fit in a
     * row.
     */
    private void addMenuItems() {
        if (menuItems != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.menuContainer.getLayoutParams();
            layoutParams.setMargins(ScreenUtil.dip2px(15), ScreenUtil.dip2px(20), ScreenUtil.dip2px(15), 0);
            binding.menuContainer.setLayoutParams(layoutParams);
            for (int i = 0; i < menuItems.size(); i++) {
                final OperationItem operationItem = menuItems.get(i);
                View view = LayoutInflater.from(getContext()).inflate(operationItem.layoutId, binding.menuFlexbox, false);
                final FlexboxLayout.LayoutParams layoutParams1 = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                // Each item gets a quarter of the container width; for example, a 1080 px
                // container gives items 270 px wide, so a fifth item wraps to a new row.
                layoutParams1.width = binding.menuContainer.getWidth() / 4;
                view.setLayoutParams(layoutParams1);
                ((TextView) view.findViewById(R.id.text)).setText(operationItem.title);
                ((ImageView) view.findViewById(R.id.image)).setImageResource(operationItem.iconRes);
                view.setOnClickListener((v) -> onMenuItemClick(operationItem, v));
                binding.menuFlexbox.addView(view);
            }
        }
    }

    /**
     * Runs the item's own listener first, then closes the dialog unless the item asks to keep it
     * open with keepDialog.
     */
    private void onMenuItemClick(OperationItem operationItem, View v) {
        operationItem.listener.onClick();
        if (!operationItem.keepDialog)
            dismiss();
    }

    /**
     * Only the listed event codes refresh the mic grid, and only once setupMicGrid has created the
     * adapter; all other codes are ignored.
     */
    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        switch (roomEvent.getEvent()) {
            case 4:
            case 5:
            case 6:
            case 9:
            case 36:
            case 37:
                if (micAdapter != null)
                    micAdapter.notifyDataSetChanged();

                break;
        }
    }

    /**
     * Replaces the menu with a four-column mic grid; each new UpMic event builds a fresh adapter,
     * so clicks use the UpMic from the most recent event.
     */
    private void setupMicGrid(UpMic upMic) throws Exception {
        binding.menuFlexbox.setVisibility(View.GONE);
        binding.micRecyclerView.setVisibility(View.VISIBLE);
        micAdapter = new UpMicAdapter();
        binding.micRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        binding.micRecyclerView.setAdapter(micAdapter);
        micAdapter.setOnMicClickListener(pos -> inviteToMic(upMic, pos));
    }

    private void inviteToMic(UpMic upMic, int pos) {
        // The adapter position minus one is sent as the mic position, so a tap at position 3 sends
        // 2; the result is not observed, and the dialog closes at once.
        IMNetEaseManager.get().inviteMicroPhoneBySdk(AccountUtils.toLong(upMic.acount), pos - 1).subscribe();
        dismiss();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // With no profile yet, nothing is bound; a matching profile event later calls this again.
        if (userInfo != null) {
            binding.setUserInfo(userInfo);
            setGenderAndAge(userInfo.getGender(), userInfo.getAge());
            /*
            获取用户所在家族信息
             */
            if ("0".equals(userInfo.getFamilyId())
                    || TextUtils.isEmpty(userInfo.getFamilyId())
                    || BasicConfig.INSTANCE.isCheck()) {
                // Hidden for a family id of "0", an empty id or check mode; on a failed load the
                // layout keeps whatever visibility it had.
                binding.familyLayout.setVisibility(View.GONE);
            } else {
                FamilyModel.Instance().loadFamilySimpleInfo(userInfo.getFamilyId())
                        .subscribe(new BeanObserver<FamilyInfo>() {
                            @Override
                            public void onSuccess(FamilyInfo familyInfo) {
                                showFamilyInfo(familyInfo);
                            }

                            @Override
                            public void onErrorMsg(String error) {

                            }
                        });
            }
        }
    }

    private void showFamilyInfo(FamilyInfo familyInfo) {
        binding.familyLayout.setVisibility(View.VISIBLE);
        binding.familyName.setText(familyInfo.getFamilyName());
    }


    /**
     * Only gender codes 1 and 2 change the icon and colour; any other code leaves them as they
     * were, and the age is always written as plain digits.
     */
    public void setGenderAndAge(int gender, int age) {

        SuperTextView middleAge = binding.ageView;
        if (gender == 1) {
            middleAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_man_white, 0, 0, 0);
            middleAge.a(0xff289cff);
        }
        if (gender == 2) {
            middleAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_women_white, 0, 0, 0);
            middleAge.a(0xffef82b6);
        }

        middleAge.setText(age + "");
    }

    /**
     * 是否关注的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent isLikedEvent) {
        // Sets the follow button text from the state reported by the event.
        liked = isLikedEvent.isLiked;
        if (liked) {
            binding.attentionBtn.setText("已关注");
        } else {
            binding.attentionBtn.setText("关注");
        }
    }

    /**
     * 关注或取消关注的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent praiseEvent) {
        // An error message is shown to the user and leaves both liked and the button text
        // unchanged.
        if (!TextUtils.isEmpty(praiseEvent.getError())) {
            ToastUtils.show(praiseEvent.getError());
            return;
        }
        liked = praiseEvent.isPraise();
        if (liked) {
            binding.attentionBtn.setText("已关注");
            ToastUtils.show("关注成功，相互关注可成为好友哦！");
        } else {
            binding.attentionBtn.setText("关注");
            ToastUtils.show("取消关注成功");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(UserInfo userInfo) {
        // Events for other users are ignored, so the card never shows someone else's profile.
        if (userInfo.getUid() == userId) {
            this.userInfo = userInfo;
            refreshUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void otherUserInfoEvent(OtherUserInfoEvent otherUserInfoEvent) {
        // The data is null-checked before its uid is compared, and only matching profiles replace
        // the one shown.
        if (otherUserInfoEvent.getData() != null && otherUserInfoEvent.getData().getUid() == userId) {
            userInfo = otherUserInfoEvent.getData();
            refreshUserInfo();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each subscription is null-checked because onCreate may not have assigned it.
        if (chatRoomSubscription != null)
            chatRoomSubscription.dispose();
        if (upMicSubscription != null)
            upMicSubscription.dispose();
        if (eventSubscription != null)
            eventSubscription.dispose();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_page_btn:
            case R.id.avatar:
                UserProfileLauncher.openUserInfo(context, userId);
                dismiss();
                break;
            case R.id.close_image:
                dismiss();
                break;
            case R.id.tv_report:
                // Opens the report web page with this user id as the reportUid query value; the
                // dialog stays open.
                CommonWebViewActivity.startWithUrl(context,UriProvider.JAVA_WEB_URL
                        +"/pimento/modules/report/index.html?reportUid="+userId);
                break;
            case R.id.attention_btn:
                if (userInfo != null) {
                    // Sends the opposite of the current liked state, so an unfollowed user is
                    // followed; the button updates only when onPraise receives the result.
                    PraiseModel.get().praise(userInfo.getUid(), !liked).subscribe();
                }
                break;
        }
    }
}
