/*
 * Runs a bottom-sheet dialog in a voice room for picking a gift or magic effect, a count and a
 * recipient, then sending it. The recipient is either the fixed targetUid, shown in a header, or a
 * pick from a mic-member strip where index 0 means every listed member and index n means
 * micMembers[n-1]. Gift sends are handed to OnSendGiftListener; magic sends call MagicModel
 * directly, deduct gold locally and post a room message. setReadOnly, setPresenter and
 * setSendGiftListener must be called before the dialog is shown, because onCreate and initView
 * read them. Rx subscriptions and the EventBus registration start in onCreate and end in
 * onDetachedFromWindow.
 */
package com.minevo.doudou.avroom.gift;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.MagicAdapter;
import com.minevo.doudou.avroom.presenter.HomePartyPresenter;
import com.minevo.doudou.databinding.DialogGiftBinding;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.common.widget.pagerlayoutmanager.PagerGridLayoutManager;
import com.minevo.doudou.common.widget.pagerlayoutmanager.PagerGridSnapHelper;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.widget.marqueeview.DensityUtil;
import com.minevo.doudou.utils.rx.LoadingTransformer;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.magic.MagicModel;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;
import com.minevo.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.minevo.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.pay.event.RecieveGiftBagMsgEvent;
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.zyyoona7.lib.EasyPopup;

import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click handler, gift-item listener, mic-member selection listener and pager
 * listener, so every callback updates the same selection fields below.
 */
public class GiftDialog extends BottomSheetDialog implements View.OnClickListener, GiftAdapter.GiftPageListener, BagGiftAdapter.BagGiftListener, PagerGridLayoutManager.PageListener {

    /**
     * Bound in initView; null before onCreate runs, so no view-touching method may be called
     * earlier.
     */
    private DialogGiftBinding binding;
    private GiftAdapter giftAdapter;
    private MagicAdapter magicAdapter;
    private BagGiftAdapter bagAdapter;
    private Context context;
    private HomePartyPresenter presenter;
    private EasyPopup numberPopup;
    /**
     * Gift that the send button uses; replaced by setupGiftPager, onGiftItemClick and
     * onRecieveGiftBagMsg.
     */
    private GiftInfo selectedGift;
    /**
     * The mic entry whose account equals targetUid, found by buildMicMembers and used to preselect
     * that member in the strip.
     */
    private MicMemberInfo selfMember;
    private String nickname;
    private String avatarUrl;
    /**
     * A value above 0 names a fixed recipient; 0 or less means the recipient comes from the
     * mic-member strip.
     */
    private long targetUid;
    private boolean showMic;
    private boolean hideMagicTab;
    public boolean openMagicTab;
    /**
     * Computed in initView; when true, every send goes to targetUid and the strip is hidden.
     */
    private boolean showUserInfo;
    /**
     * True when the target is on a mic, or is the room owner while the room is in leave mode.
     */
    private boolean isSelfOnMic;
    private boolean readOnly;
    /**
     * Count per recipient; -1 means "all", which sendGift resolves to the selected bag gift's own
     * count.
     */
    private int giftCount = 1;
    private boolean isBagTab;
    /**
     * 1 selects the dark layouts and theme, 2 the white ones; the constructor switches to 2 when
     * showMic is false.
     */
    public int themeStyle = 1;

    /**
     * The adapter swaps between these two lists as the normal and bag tabs are clicked.
     */
    private List<GiftInfo> giftList, bagGiftList;
    /**
     * Snapshot taken once in the constructor, so later mic changes are not reflected while the
     * dialog is open.
     */
    private List<MicMemberInfo> micMembers;
    /**
     * Created in onCreate and disposed in onDetachedFromWindow; every network subscription is
     * added here.
     */
    private CompositeDisposable disposable;

    private OnSendGiftListener sendListener;

    /**
     * buildMicMembers also sets selfMember as a side effect, so the snapshot and the preselected
     * target are fixed at construction.
     */
    public GiftDialog(Context context, long targetUid, boolean showMic, boolean openMagicTab,boolean hideMagicTab) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.targetUid = targetUid;
        micMembers = new ArrayList<>();
        micMembers.addAll(buildMicMembers(targetUid));
        this.showMic = showMic;
        if (!showMic) {
            themeStyle = 2;
        }
        this.openMagicTab=openMagicTab;
        this.hideMagicTab=hideMagicTab;
        isSelfOnMic = AvRoomDataManager.get().isOnMic(String.valueOf(this.targetUid))
                || AvRoomDataManager.get().isLeaveModeRoomOwner(this.targetUid);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setSendGiftListener(OnSendGiftListener listener) {
        sendListener = listener;
    }

    /**
     * Shortcut that always shows the mic strip and keeps the magic tab visible.
     */
    public GiftDialog(Context context, long targetUid, boolean openMagicTab) {
        this(context, targetUid, true, openMagicTab, false);
    }

    /**
     * Builds the strip's entries: an optional synthetic room-owner entry first, then one entry per
     * usable mic-queue slot in SparseArray key order.
     */
    private List<MicMemberInfo> buildMicMembers(long targetUid) {
        List<MicMemberInfo> micMembers = new ArrayList<>();
        MicMemberInfo micMemberInfo;
        SparseArray<RoomQueueInfo> queueInfo = AvRoomDataManager.get().mMicQueueMemberMap;
        // A missing queue map is treated as empty, so the loop below adds nothing.
        if (queueInfo == null) {
            queueInfo = new SparseArray<>();
        }
        boolean isLeaveMode = AvRoomDataManager.get().isLeaveMode;
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // 房主不在麦上的时候单独设置
        if (roomInfo != null && !AvRoomDataManager.get().isOnMic(roomInfo.getUid()) && isLeaveMode &&
                !AvRoomDataManager.get().isRoomOwner()) {
            micMemberInfo = new MicMemberInfo();
            micMemberInfo.setRoomOwnner(true);
            micMemberInfo.setNick(AvRoomDataManager.get().nick);
            micMemberInfo.setAvatar(AvRoomDataManager.get().avatar);
            micMemberInfo.setMicPosition(-1);
            micMemberInfo.setUid(roomInfo.getUid());
            micMembers.add(micMemberInfo);
        }
        for (int i = 0; i < queueInfo.size(); i++) {
            micMemberInfo = new MicMemberInfo();
            RoomQueueInfo queueInfo1 = queueInfo.get(queueInfo.keyAt(i));
            ChatRoomMember roomMember = queueInfo1.mChatRoomMember;
            // Slots with no member, or a member lacking account, nick or avatar, are skipped, as
            // are members that AvRoomDataManager.isOwner accepts.
            if (roomMember == null
                    || TextUtils.isEmpty(roomMember.getAccount())
                    || TextUtils.isEmpty(roomMember.getNick())
                    || TextUtils.isEmpty(roomMember.getAvatar())
                    || AvRoomDataManager.get().isOwner(roomMember.getAccount())) {
                continue;
            }
            if (String.valueOf(targetUid).equals(roomMember.getAccount())) {
                // The same object is filled in by the setters below, so selfMember ends up
                // complete even though it is captured first.
                selfMember = micMemberInfo;
            }
            if (AvRoomDataManager.get().isRoomOwner(roomMember.getAccount())) {
                micMemberInfo.setRoomOwnner(true);
            }
            micMemberInfo.setNick(roomMember.getNick());
            micMemberInfo.setAvatar(roomMember.getAvatar());
            // The mic position is the SparseArray key, not the loop index; keys 0, 2, 5 give
            // positions 0, 2, 5.
            micMemberInfo.setMicPosition(queueInfo.keyAt(i));
            // Long.valueOf throws NumberFormatException if the account is not numeric.
            micMemberInfo.setUid(Long.valueOf(roomMember.getAccount()));
            micMemberInfo.setGender(queueInfo1.gender);
            micMembers.add(micMemberInfo);
        }
        return micMembers;
    }

    public void setPresenter(HomePartyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposable = new CompositeDisposable();
        // Registers for wallet and bag-gift events; unregistered in onDetachedFromWindow, so each
        // show must pair with a detach.
        EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(true);
        if (themeStyle == 1) {
            // The theme is applied before setContentView so the inflated layout resolves the
            // chosen theme's attributes.
            getContext().setTheme(R.style.gift_dialog_black);
        } else {
            getContext().setTheme(R.style.gift_dialog_white);
        }
        setContentView(R.layout.dialog_bottom_gift);
        View layout = findViewById(R.id.sv_dialog_gift_layout);
        initView(layout);
        // The bottom-sheet container is forced expanded and not hideable, with a 1000dp peek
        // height, so dragging cannot hide or half-collapse the sheet.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(ScreenUtil.dip2px(1000));
        }

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        // Window fills the screen with a 50% dim behind the sheet.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0.5f);
        // Room events are watched so bag-gift expiry can be reported while the dialog is open.
        disposable.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(roomEvent -> onRoomEvent(roomEvent)));
    }

    private void onRoomEvent(RoomEvent roomEvent) {
        // Only code 54 is handled; every other room event is ignored.
        switch (roomEvent.getEvent()) {
            case 54:
                // 背包礼物过期
                showExpiredToast();
                break;
        }
    }

    private void initView(View layout) {
        binding = DataBindingUtil.bind(layout);
        binding.setClick(this);
        // Header shown for a positive target unless the strip is on and the target is on a mic;
        // targetUid 123 with showMic true and the target off-mic gives true.
        showUserInfo = targetUid > 0 && (!showMic || !isSelfOnMic);

        //初始化普通礼物
        giftList = GiftModel.get().getGiftInfosByType();
        if (!readOnly && themeStyle != 2) {
            // Type-3 gifts go first in the normal list, except in read-only mode or the white
            // theme.
            giftList.addAll(0, GiftModel.get().getGiftInfosByType(3));
        }
        new PagerGridSnapHelper().attachToRecyclerView(binding.giftRecyclerView);
        binding.tvNormalGiftTab.setSelected(true);
        binding.tvNobleGiftTab.setSelected(false);
        giftAdapter = new GiftAdapter(getContext(), giftList, themeStyle);
        // The pager is built only for a non-empty list because setupGiftPager reads element 0.
        if (giftList != null && giftList.size() > 0) {
            binding.giftRecyclerView.setAdapter(giftAdapter);
            giftAdapter.setOnItemClickListener(this);
            setupGiftPager();
        }

        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            // Shows the cached balance at once; the getWalletInfo request below is followed by
            // onWalletInfoUpdate redrawing it when an UpdateWalletInfoEvent arrives.
            binding.tvGold.setText(String.format(Locale.getDefault(), "%.0f金币", walletInfo.getGoldNum()));
        }
        long uid = AuthModel.get().getCurrentUid();
        PayModel.get().getWalletInfo(uid);
        // Normal tab starts without the "all" option; switchTab rebuilds the popup per tab.
        setupNumberPopup(false);

        if (showUserInfo) {
            binding.userInfoLayout.setVisibility(View.VISIBLE);
            binding.micMemberList.setVisibility(View.GONE);
            binding.micMemberLayout.setVisibility(View.GONE);
            binding.giftDialogInfoText.setVisibility(View.GONE);
            // Fills nickname and avatar from the user cache when missing; with no cached user both
            // stay as they were.
            if (StringUtil.isEmpty(nickname) || StringUtil.isEmpty(avatarUrl)) {
                UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(targetUid);
                if (userInfo != null) {
                    nickname = userInfo.getNick();
                    avatarUrl = userInfo.getAvatar();
                }
            }
            binding.tvNickname.setText(nickname);
            ImageLoader.loadUserHead(context, avatarUrl, binding.avatar);
        } else {
            binding.userInfoLayout.setVisibility(View.GONE);
        }

        if(hideMagicTab){
            binding.tvMagic.setVisibility(View.GONE);
        }

        if (presenter == null) {
            // The invite text acts through the presenter, so it is hidden when none was set.
            binding.giftDialogInfoText.setVisibility(View.GONE);
        }

        setupMicMembers();
        binding.tvNormalGiftTab.setChecked(true);
        if (openMagicTab) {
            // setChecked does not fire onClick, so showMagicTab is called directly to load the
            // magic content.
            binding.tvMagic.setChecked(true);
            showMagicTab();
        }

        if (readOnly) {
            binding.tvMagic.setVisibility(View.GONE);
        }

        binding.editGiftMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // More than 15 characters after trimming disables sending; dropping back to 15 or
                // fewer re-enables it.
                if (editable.toString().trim().length() > 15) {
                    ToastUtils.show("喊话内容限定15个字");
                    binding.btnSend.setEnabled(false);
                } else {
                    binding.btnSend.setEnabled(true);
                }

            }
        });

        updateTabIcons(1);
        // This listener only moves the tab underline; content switching happens in onClick.
        binding.giftTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int checkRadioId = group.getCheckedRadioButtonId();
            if (checkRadioId == R.id.tv_normal_gift_tab) {
                updateTabIcons(1);
            } else if (checkRadioId == R.id.tv_magic) {
                updateTabIcons(2);
            } else if (checkRadioId == R.id.tv_noble_gift_tab) {
                updateTabIcons(3);
            }
        });
    }


    /**
     * Field initializers run after the BottomSheetDialog constructor, so getContext() is already
     * available here.
     */
    private Drawable selectedTagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_gift_dialog_tab_tag_selected);
    private Drawable normalTagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_gift_dialog_tab_tag_normal);

    /**
     * Type 1 marks the normal tab, 2 magic and 3 bag; setCompoundDrawables draws nothing without
     * bounds, hence the setBounds calls.
     */
    private void updateTabIcons(int type) {
        selectedTagDrawable.setBounds(0, 0, selectedTagDrawable.getMinimumWidth(), selectedTagDrawable.getMinimumHeight());
        normalTagDrawable.setBounds(0, 0, normalTagDrawable.getMinimumWidth(), normalTagDrawable.getMinimumHeight());
        binding.tvNormalGiftTab.setCompoundDrawables(null, null, null, (type == 1 ? selectedTagDrawable : normalTagDrawable));
        binding.tvMagic.setCompoundDrawables(null, null, null, (type == 2 ? selectedTagDrawable : normalTagDrawable));
        binding.tvNobleGiftTab.setCompoundDrawables(null, null, null, (type == 3 ? selectedTagDrawable : normalTagDrawable));
    }

    private void setupGiftPager() {
        // Two rows of four, eight gifts per page; 17 gifts give ceil(17/8) = 3 indicator pages.
        PagerGridLayoutManager pageLayoutManager = new PagerGridLayoutManager(2, 4, 1);
        pageLayoutManager.setPageListener(this);
        binding.giftRecyclerView.setLayoutManager(pageLayoutManager);
        int pageSize = (int) Math.ceil(giftAdapter.getGiftInfoList().size() / 8f);
        binding.pageIndicator.initIndicator(pageSize, themeStyle == 1 ? R.drawable.shape_indicator_present_33cccccc : R.drawable.shape_indicator_present_cccccc,
                R.drawable.shape_indicator_present_purple);

        // Precondition: the adapter list is non-empty, since element 0 becomes the selection.
        giftAdapter.setSelectIndex(0);
        selectedGift = giftAdapter.getGiftInfoList().get(0);
        // "All" (-1) only makes sense for bag gifts, so leaving the bag tab with it set resets the
        // count to 1.
        if (!isBagTab && giftCount == -1) {
            setGiftCount(1);
        }
        // Type-3 gifts are locked to a count of 1; onGiftItemClick or the bag tab re-enables the
        // picker.
        if ((selectedGift.getGiftType() == 3)) {
            setGiftCount(1);
            binding.giftNumberLayout.setEnabled(false);
        }
    }

    private void setupMicMembers() {
        // With no members the strip and invite text are hidden and bagAdapter stays null, which
        // the send paths test for.
        if (micMembers == null || micMembers.size() <= 0) {
            binding.micMemberLayout.setVisibility(View.GONE);
            binding.giftDialogInfoText.setVisibility(View.GONE);
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.micMemberList.setLayoutManager(layoutManager);
        binding.micMemberList.addItemDecoration(new SpacingDecoration(DensityUtil.dip2px(context, 5), 0, false));
        bagAdapter = new BagGiftAdapter(getContext(), themeStyle);
        bagAdapter.setMicMemberInfos(micMembers);
        bagAdapter.setOnItemSelectListener(this);
        binding.micMemberList.setAdapter(bagAdapter);
        if (selfMember != null) {
            int position = micMembers.indexOf(selfMember);
            if (position >= 0) {
                // Adapter index 0 is the send-to-all entry, so member i sits at index i + 1.
                bagAdapter.setSelectIndex(position + 1);
            }
        }
    }

    private void loadMagicList() {
        binding.magicRecyclerView.setVisibility(View.VISIBLE);
        // The list is fetched once; later visits reuse the adapter and only rebuild the indicator.
        // An empty result leaves magicAdapter null, so the next visit fetches again.
        if (magicAdapter == null) {
            disposable.add(MagicModel.get().getRemoteMagicList()
                    .subscribe((list, throwable) -> onMagicListLoaded(list, throwable))
            );
        } else {
            int pageSize = (int) Math.ceil(magicAdapter.getItemCount() / 8f);
            binding.pageIndicator.initIndicator(pageSize, R.drawable.shape_indicator_present_cccccc,
                    R.drawable.shape_indicator_present_purple);
        }
    }

    private void onMagicListLoaded(List list, Throwable throwable) throws Exception {
        // A non-empty list builds the adapter with an eight-per-page pager; an empty list with no
        // error changes nothing.
        if (!CollectionUtils.isEmpty(list)) {
            magicAdapter = new MagicAdapter(context, (List<MagicInfo>) list, themeStyle);
            binding.magicRecyclerView.setAdapter(magicAdapter);
            binding.magicRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            PagerGridLayoutManager pageLayoutManager = new PagerGridLayoutManager(2, 4, 1);
            pageLayoutManager.setPageListener(this);
            binding.magicRecyclerView.setLayoutManager(pageLayoutManager);
            int pageSize = (int) Math.ceil(magicAdapter.getItemCount() / 8f);
            binding.pageIndicator.initIndicator(pageSize, R.drawable.shape_indicator_present_cccccc,
                    R.drawable.shape_indicator_present_purple);
        } else if (throwable != null) {
            // A failed fetch closes the dialog and shows a retry toast.
            dismiss();
            Toast.makeText(context, "获取魔法列表失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadBagGifts() {
        // handleBeanData unwraps the response before onBagGiftsLoaded receives the gift list.
        disposable.add(GiftModel.get().requestBagGiftInfos()
                .flatMap(RxHelper.handleBeanData())
                .subscribe(bagGiftInfos -> onBagGiftsLoaded(bagGiftInfos))
        );
    }

    private void onBagGiftsLoaded(List<GiftInfo> giftInfos) throws Exception {
        // The adapter shows the list even when empty; the pager, which reads element 0, is set up
        // only for a non-empty list.
        giftAdapter.setGiftInfoList(giftInfos);
        this.bagGiftList = giftInfos;
        if (!CollectionUtils.isEmpty(giftInfos)) {
            setupGiftPager();
        }
    }

    /**
     * Rebuilt on each tab switch; switchBag reveals the "all" option, which sets giftCount to -1.
     */
    private void setupNumberPopup(boolean switchBag) {
        numberPopup = new EasyPopup(getContext())
                .setContentView(themeStyle == 1 ? R.layout.dialog_gift_number : R.layout.dialog_gift_number_white)
                .setFocusAndOutsideEnable(true)
                .createPopup();
        numberPopup.getView(R.id.number_1).setOnClickListener(this);
        numberPopup.getView(R.id.number_10).setOnClickListener(this);
        numberPopup.getView(R.id.number_99).setOnClickListener(this);
        numberPopup.getView(R.id.number_66).setOnClickListener(this);
        numberPopup.getView(R.id.number_188).setOnClickListener(this);
        numberPopup.getView(R.id.number_520).setOnClickListener(this);
        numberPopup.getView(R.id.number_1314).setOnClickListener(this);
        if (switchBag) {
            View allView = numberPopup.getView(R.id.number_all);
            if (allView != null) {
                allView.setOnClickListener(this);
                allView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_magic:
                isBagTab = false;
                showMagicTab();
                break;
            case R.id.tv_normal_gift_tab:
                isBagTab = false;
                switchTab(isBagTab);
                giftAdapter.setGiftInfoList(giftList);
                setupGiftPager();
                break;
            case R.id.tv_noble_gift_tab:
                if (giftAdapter != null) {
                    // Shows the last loaded bag list at once, then loadBagGifts replaces it with a
                    // fresh one.
                    giftAdapter.setGiftInfoList(bagGiftList);
                }
                binding.giftNumberLayout.setEnabled(true);
                isBagTab = true;
                switchTab(isBagTab);
                loadBagGifts();
                break;
            case R.id.btn_send:
                // The checked tab, not isBagTab, decides which send path runs.
                if (binding.tvNormalGiftTab.isChecked()) {
                    sendGift(false);
                } else if (binding.tvMagic.isChecked()) {
                    sendMagic2();
                } else if (binding.tvNobleGiftTab.isChecked()) {
                    sendGift(true);
                }
                break;
            case R.id.number_1:
                setGiftCount(1);
                break;
            case R.id.number_10:
                setGiftCount(10);
                break;
            case R.id.number_1314:
                setGiftCount(1314);
                break;
            case R.id.number_188:
                setGiftCount(188);
                break;
            case R.id.number_520:
                setGiftCount(520);
                break;
            case R.id.number_66:
                setGiftCount(66);
                break;
            case R.id.number_99:
                setGiftCount(99);
                break;
            case R.id.number_all:
                setGiftCount(-1);
                break;
            case R.id.tv_send_car:
                int selectUid = 0;
                if (targetUid <= 0) {
                    // With no fixed target the strip selection maps to a member, so selection 3
                    // picks micMembers[2].
                    selectUid = bagAdapter.getSelectIndex() - 1;
                }
                DecorationStoreActivity.start(context, micMembers.get(selectUid).getUid());
                break;
            case R.id.gift_dialog_info_text:
                inviteSelectedMember();
                break;
            case R.id.gift_number_layout:
                showNumberPopupAnchor();
                break;
            case R.id.btn_recharge:
                ChargeActivity.start(context);
                // Closes the dialog after opening the charge screen.
                dismiss();
                break;
        }
    }

    private void showMagicTab() {
        // INVISIBLE keeps the picker's space so the layout does not shift; magic sends carry no
        // count.
        binding.giftNumberLayout.setVisibility(View.INVISIBLE);
        binding.giftNumberBg.setBackground(null);
        loadMagicList();
    }

    /**
     * Restores the count picker hidden by the magic tab and tells the adapter whether it is
     * showing bag gifts.
     */
    private void switchTab(boolean switchBagGift) {
        setupNumberPopup(switchBagGift);
        binding.magicRecyclerView.setVisibility(View.GONE);
        binding.giftNumberLayout.setVisibility(View.VISIBLE);
        binding.giftNumberBg.setBackgroundResource(R.drawable.shape_gift_amount_bg);
        if (giftAdapter != null) {
            giftAdapter.setBagGift(switchBagGift);
        }
    }

    private void sendMagic2() {
        // Nothing happens until the magic list has loaded, or when no fixed target exists and
        // there is no strip.
        if ((bagAdapter == null && targetUid <= 0) || magicAdapter == null) {
            return;
        }
        MagicInfo magicInfo = magicAdapter.getSelectedMagic();
        // Recipient priority: fixed target, then one chosen member, then everyone when index 0 is
        // chosen.
        if (showUserInfo) {
            MicMemberInfo info = new MicMemberInfo();
            info.setUid(targetUid);
            sendMagicToMember(magicInfo, info);
        } else if (bagAdapter != null && bagAdapter.getSelectIndex() > 0) {
            sendMagicToMember(magicInfo, micMembers.get(bagAdapter.getSelectIndex() - 1));
        } else if (bagAdapter != null && bagAdapter.getSelectIndex() == 0) {
            //送全麦逻辑
            sendMagicToAll(magicInfo, micMembers.size());
        } else if (micMembers.size() == 0) {
            Toast.makeText(context, "暂无成员在麦上", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    private void sendGift(boolean isBagGift) {
        if (giftAdapter != null && sendListener != null) {
            // "All" sends the whole stack: a bag gift with count 7 and giftCount -1 gives amount
            // 7.
            int amount = giftCount == -1 ? selectedGift.getCount() : giftCount;
            String hintalNotice = getGiftMessage();
            // An empty string means the gift needs a message but only spaces were typed; null
            // means the gift takes no message and passes through.
            if (Objects.equals(hintalNotice, "")) {
                Toast.makeText(context, "请输入喊话内容", Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.showUserInfo) {
                if (isBagGift && (amount > selectedGift.getCount())) {
                    Toast.makeText(context, "礼物数量不足", Toast.LENGTH_SHORT).show();
                } else {
                    sendListener.onSendGiftBtnClick(selectedGift, targetUid, amount, hintalNotice, isBagGift);
                    binding.editGiftMessage.setText("");
                }
            } else if ((bagAdapter != null && bagAdapter.getSelectIndex() == 0)) {
                //送全麦礼物
                if ((isBagGift && (amount * micMembers.size()) > selectedGift.getCount())) {
                    Toast.makeText(context, "礼物数量不足", Toast.LENGTH_SHORT).show();
                } else {
                    sendListener.onSendGiftBtnClick(selectedGift, micMembers, amount,hintalNotice, isBagGift);
                    binding.editGiftMessage.setText("");
                }
            } else if (bagAdapter != null && bagAdapter.getSelectIndex() > 0 && micMembers.size() >= bagAdapter.getSelectIndex()) {
                if (isBagGift && (amount > selectedGift.getCount())) {
                    Toast.makeText(context, "礼物数量不足", Toast.LENGTH_SHORT).show();
                } else {
                    MicMemberInfo memberInfo = micMembers.get(bagAdapter.getSelectIndex() - 1);
                    sendListener.onSendGiftBtnClick(selectedGift, memberInfo.getUid(), amount, hintalNotice, isBagGift);
                    binding.editGiftMessage.setText("");
                }
            } else if (micMembers.size() == 0) {
                Toast.makeText(context, "暂无成员在麦上", Toast.LENGTH_SHORT).show();
                dismiss();
            } else {
                // Reached when the strip exists but nothing valid is selected.
                Toast.makeText(context, "请选择送礼物的人", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Chain: one request for all uids with a loading indicator, gold deducted on success, then a
     * room message built from the result and added to the local message list.
     */
    private void sendMagicToAll(MagicInfo info, int count) {
        List<Long> uids = new ArrayList<>();
        for (MicMemberInfo m : micMembers) {
            uids.add(m.getUid());
        }
        disposable.add(MagicModel.get().sendAllMicMagic(info.getMagicId(), uids)
                .compose(new LoadingTransformer<>(true))
                .doOnSuccess((multiMagicReceivedInfo) -> {
                    // 成功收到魔法后，就扣掉金币，
                    deductMagicGold(info, count, multiMagicReceivedInfo);
                })
                .flatMap((multiMagicReceivedInfo) -> {
                                // 魔法送到后，才去发送信息到房间里
                                return sendMultiMagicMessage2(multiMagicReceivedInfo);
                            }
                        ).subscribe(message -> {
                    sendRoomMessage(message);
                })
        );
    }

    //成功收到魔法后，才扣金币
    private static void deductMagicGold(MagicInfo info, int count, MultiMagicReceivedInfo multiMagicReceivedInfo) throws Exception {
        // The price is cast to int before multiplying, so 20.0 for 4 members deducts 80, and a
        // fractional price such as 9.9 counts as 9.
        int goldNum = (int) info.getPrice();
        PayModel.get().minusGold(goldNum*count);
    }

    /**
     * Wraps the room-message send so it can feed the flatMap step in sendMagicToAll.
     */
    private static SingleSource<ChatRoomMessage> sendMultiMagicMessage2(MultiMagicReceivedInfo info) throws Exception {
        return MagicModel.get().sendMultiMagicMessage(info);
    }

    /**
     * Adds the message to the local list immediately and reports the send to MagicModel.
     */
    private static void sendRoomMessage(ChatRoomMessage message) throws Exception {
        IMNetEaseManager.get().addMessagesImmediately(message);
        MagicModel.get().onSendRoomMessageSuccess(message);
    }

    /**
     * A null message means the send failed; only the stack trace is printed.
     */
    private void onMessageSent(ChatRoomMessage message, Throwable throwable) {
        if (message != null) {
            IMNetEaseManager.get().addMessagesImmediately(message);
            MagicModel.get().onSendRoomMessageSuccess(message);
        } else {
            throwable.printStackTrace();
        }
    }

    /**
     * Sends to one uid with a loading indicator; onSingleMagicSent handles both outcomes.
     */
    private void sendMagicToMember(MagicInfo id, MicMemberInfo member) {
        disposable.add(MagicModel.get().sendMagic(id.getMagicId(), member.getUid())
                .compose(new LoadingTransformer<>(true))
                .subscribe((magicReceivedInfo, throwable) -> onSingleMagicSent(id, magicReceivedInfo, throwable))
        );
    }

    private void onSingleMagicSent(MagicInfo info, MagicReceivedInfo magicReceivedInfo, Throwable throwable) throws Exception {
        // On success the price is deducted once and a room message is sent; a failed send leaves
        // gold untouched.
        if (magicReceivedInfo != null) {
            PayModel.get().minusGold((int) info.getPrice());
            MagicModel.get()
                    .sendSingleMagicMessage(magicReceivedInfo)
                    .subscribe((message, throwable1) -> onMessageSent(message, throwable1));
        }
    }

    /**
     * Four outcomes: null for gifts without a message, a fixed default phrase for an empty field,
     * "" for a field of only spaces, otherwise the trimmed text.
     */
    private String getGiftMessage() {
        if (selectedGift.isSendMsg()) {
            if (binding.editGiftMessage.getText().toString().length() == 0) {
                return "确认过眼神，你是我的人";
            }
            if (Objects.equals(binding.editGiftMessage.getText().toString().trim(), "")) {
                return "";
            }
            return binding.editGiftMessage.getText().toString().trim();
        }
        return null;
    }

    private void setGiftCount(int count) {
        giftCount = count;
        // -1 is labelled with the "all" text; any other count shows its digits.
        if (count == -1) {
            binding.giftNumberText.setText("全部");
        } else {
            binding.giftNumberText.setText("" + giftCount);
        }
        if (numberPopup != null) {
            numberPopup.dismiss();
        }
    }

    private void inviteSelectedMember() {
        if (presenter != null) {
            MicMemberInfo memberInfo = null;
            try {
                // Selection index 0, the send-to-all entry, gives get(-1), which throws and lands
                // in the "user not found" toast below.
                memberInfo = (MicMemberInfo) bagAdapter.getMicMemberInfos().get(bagAdapter.getSelectIndex() - 1);
            } catch (Exception e) {
                //ignored
            }
            if (memberInfo != null) {
                // Opens the presenter's mic menu for that seat and uid, then closes the dialog.
                presenter.showMicMenu(memberInfo.getMicPosition(), memberInfo.getUid() + "", true);
                dismiss();
            } else {
                ToastUtils.show("用户不存在...");
            }
        }
    }

    private void showNumberPopupAnchor() {
        // In the dark theme the popup is shifted 15 pixels up from the anchor.
        numberPopup.showAtAnchorView(binding.giftNumberLayout, 1, 0, 0,
                (themeStyle == 1) ? -15 : 0);
    }

    @Override
    public void onDetachedFromWindow() {
        // Undoes onCreate: stops EventBus delivery and disposes every pending subscription.
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }


    /**
     * Runs on the main thread, so it may touch the balance view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            binding.tvGold.setText(String.format(Locale.getDefault(), "%.0f金币", walletInfo.getGoldNum()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveGiftBagMsg(RecieveGiftBagMsgEvent event) {
        // Works on whichever list the adapter currently shows, normal or bag.
        List<GiftInfo> gifts = giftAdapter.getGiftInfoList();
        for (GiftInfo giftInfo : gifts) {
            if (giftInfo.getGiftId() == event.getGiftId()) {
                // Subtracts the event's count; e.g. 5 held and 2 sent leaves 3.
                int remaining = giftInfo.getCount() - event.getCount();
                giftInfo.setCount(remaining);
                if (remaining == 0) {
                    // An emptied stack is removed and the selection falls back to the first
                    // remaining gift.
                    gifts.remove(giftInfo);
                    if (!gifts.isEmpty()) {
                        giftAdapter.setSelectIndex(0);
                        selectedGift = gifts.get(0);
                    }
                }
                // The break is required: removing during the for-each loop would otherwise throw
                // ConcurrentModificationException on the next step.
                break;
            }
        }
        giftAdapter.notifyDataSetChanged();
    }


    public void showExpiredToast() {
        ToastUtils.show("该礼物已过期");
    }

    @Override
    public void onPageSelected(int page) {
        // Scrolls the mic strip to the page number given by the gift pager.
        binding.micMemberList.smoothScrollToPosition(page);
        // Invite text is shown only when one member, not the send-to-all entry, is selected and a
        // presenter exists.
        if (bagAdapter != null && bagAdapter.getSelectIndex() > 0 && presenter != null) {
            binding.giftDialogInfoText.setVisibility(View.VISIBLE);
        } else {
            binding.giftDialogInfoText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        Log.d("giftdialog", "onPageSizeChanged() called with: pageSize = [" + pageSize + "]");
    }

    @Override
    public void onPageIndicatorChanged(int page) {
        // Keeps the dot indicator in step with the pager.
        binding.pageIndicator.setSelectedPage(page);
    }

    @Override
    public void onGiftItemClick(View view, int position) {
        // The adapter is refreshed so the previous highlight clears before the selection is
        // replaced.
        giftAdapter.setSelectIndex(position);
        giftAdapter.notifyDataSetChanged();
        selectedGift = giftAdapter.getGiftInfoList().get(position);
        // Type-3 gifts force a count of 1 and lock the picker; any other gift unlocks it.
        if ((selectedGift.getGiftType() == 3)) {
            setGiftCount(1);
            binding.giftNumberLayout.setEnabled(false);
        } else {
            binding.giftNumberLayout.setEnabled(true);
        }

        // The message box appears only for gifts that carry a message, matching what
        // getGiftMessage returns.
        if (selectedGift.isSendMsg()) {
            binding.editGiftMessage.setVisibility(View.VISIBLE);
        } else {
            binding.editGiftMessage.setVisibility(View.GONE);
        }
    }


    /**
     * The list overload is used for send-to-all and the uid overload for a single recipient;
     * amount is per recipient.
     */
    public interface OnSendGiftListener {
        void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMember, int amount, String giftMessage, boolean senBagGift);

        void onSendGiftBtnClick(GiftInfo giftInfo, long memberId, int amount, String giftMessage, boolean senBagGift);
    }
}
