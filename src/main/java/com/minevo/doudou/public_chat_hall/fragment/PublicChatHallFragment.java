/*
 * Runs the public chat hall screen: it builds a message list module and an input module around a
 * Container for the hall's room id, and implements ModuleProxy so that sends from the input module
 * come back to sendMessage here. The room id is set in onActivityCreated, which calls initModules,
 * so rootView from onCreateView must already exist. EventBus handlers feed incoming messages,
 * send-countdown ticks, avatar clicks, mention picks and gift animations into the modules and
 * dialogs. Mention state lives in three collections shared by the mention handlers and
 * sendMessage. A gift sent from a user card becomes a custom chat room message, and large gifts
 * queue animations that play one at a time.
 */
package com.minevo.doudou.public_chat_hall.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.ChatRoomSessionCustomization;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.UserCardItemFactory;
import com.minevo.doudou.avroom.widget.MuteDialog;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.public_chat_hall.dialog.GiftAnimationDialog;
import com.minevo.doudou.public_chat_hall.event.AitFriendsResultEvent;
import com.minevo.doudou.public_chat_hall.event.AvatarClickEvent;
import com.minevo.doudou.public_chat_hall.module.ChatInputModule;
import com.minevo.doudou.public_chat_hall.module.ChatMessageListModule;
import com.minevo.doudou.public_chat_hall.util.AitMessageHelper;
import com.minevo.doudou.ui.gift.listener.NoOpGiftSendListener;
import com.minevo.doudou.ui.im.actions.ConfirmDialog;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.widget.UserInfoDialog;
import com.minevo.doudou.utils.LogUtil2;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.minevo.xchat_android_core.im.Container;
import com.minevo.xchat_android_core.im.ModuleProxy;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.minevo.xchat_android_core.public_chat_hall.bean.AitMeInfo;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallMsgCountingDownEvent;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.minevo.xchat_android_core.room.event.AntiSpamEvent;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.minevo.xchat_android_library.widget.OperationItem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicChatHallFragment extends TFragment implements ModuleProxy {

    /**
     * String form of the hall id, set through setRoomId; used for the Container and as the target
     * of every chat room message built here.
     */
    private String roomId;
    protected View rootView;

    /**
     * Created or reloaded only in initModules, so it stays null until that runs, or after a
     * blacklist early return on the first run.
     */
    protected ChatMessageListModule messageListModule;
    protected ChatInputModule messageInputModule;

    /**
     * Created only when both the aitEnable and aitChatRoomRobot options are on; otherwise it stays
     * null and the mention hooks below are skipped.
     */
    protected AitManager aitManager;
    private static ChatRoomSessionCustomization chatRoomCustomization;

    /**
     * Holds the subscriptions from sendMessage, and is disposed in onDestroy so that their
     * callbacks do not run against a destroyed fragment.
     */
    private CompositeDisposable compositeDisposable;

    public static PublicChatHallFragment newInstance() {
        return new PublicChatHallFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the view; the
        // root is kept because the modules look up their views inside it.
        rootView = inflater.inflate(R.layout.fragment_public_chat_hall_message, container, false);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        // Registered as early as onCreate; onDestroyView unregisters, and onActivityCreated
        // registers again when the view is rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The numeric hall id is turned into a String by appending an empty string; this runs
        // after the activity and rootView exist, which initModules needs.
        setRoomId(PublicChatHallDataManager.get().getPublicChatHallId() + "");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (messageInputModule != null) {
            messageInputModule.onPause();
        }

        if (messageListModule != null) {
            messageListModule.onPause();
        }
        // 恢复免打扰模式
        NIMSDK.getMsgService().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageListModule != null) {
            messageListModule.onResume();
        }

        // While the fragment is resumed, the hall's chat room is marked as the session in use;
        // onPause clears it again.
        NIMSDK.getMsgService()
                .setChattingAccount(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()), SessionTypeEnum.ChatRoom);
    }

    /**
     * Returns true when back was handled: collapsing an open input panel comes first, then the
     * list module gets a chance, and false means the caller should carry out its default back
     * action.
     */
    public boolean handleBackPressed() {
        if (messageInputModule != null && messageInputModule.collapse(true)) {
            return true;
        }
        return messageListModule != null && messageListModule.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Releases the list module, mention state, pending subscriptions and queued animations;
        // EventBus is unregistered here as well as in onDestroyView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (messageListModule != null) {
            messageListModule.onDestroy();
        }

        if (aitManager != null) {
            aitManager.reset();
        }

        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }

        giftAnimationQueue.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (messageInputModule != null) {
            messageInputModule.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (aitManager != null) {
            // The request result goes to the mention manager first and then always to the input
            // module.
            aitManager.onActivityResult(requestCode, resultCode, data);
        }

        messageInputModule.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A posted UserInfo is taken as an update of the logged-in user, so the input module refreshes
     * whatever it shows for that user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(UserInfo userInfo) {
        if (messageInputModule != null) {
            messageInputModule.onUserInfoUpdated();
        }
    }


    /**
     * at提醒
     */
    private List<String> aitAccounts = new ArrayList<>();
    /**
     * Kept in step with aitAccounts: the name at index i belongs to the account at index i, and
     * the add and delete handlers rely on this.
     */
    private List<String> aitNames = new ArrayList<>();
    /**
     * Holds only the accounts confirmed by an AitContactAddEvent, mapped to their names;
     * sendMessage turns a message into a mention message whenever this map is not empty.
     */
    private Map<String, String> aitNameMap = new Hashtable<>();

    /**
     * Uids and nicknames in the event are read as parallel lists. A nickname already present in
     * the input text, or a uid already listed, is skipped; for example, uids [1, 2] with uid 1
     * already listed add only uid 2 and insert it into the input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitFriends(AitFriendsResultEvent event) {
        for (int i = 0; i < event.getUids().size(); i++) {
            String tempUid = event.getUids().get(i);
            String tempNickname = event.getNicknames().get(i);

            if (messageInputModule.hasAitName(tempNickname)) continue;

            if (!aitAccounts.contains(tempUid)) {
                aitAccounts.add(tempUid);
                aitNames.add(tempNickname);
                aitManager.insertAitMember(tempUid, tempNickname);
            }
        }
    }

    /**
     * Copies the name stored at the same index into aitNameMap; accounts never added through
     * handleAitFriends are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitAddCotact(AitContactAddEvent event) {
        String _account = event.getAccount();
        if (_account != null) {
            int _index = aitAccounts.indexOf(_account);
            if (_index != -1) {
                aitNameMap.put(_account, aitNames.get(_index));
            }
        }
    }

    /**
     * Removes the account from the map and the entry at the same index from both lists, which
     * keeps the two lists aligned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitDeleteCotact(AitContactDeleteEvent event) {
        String _account = event.getAccount();
        aitNameMap.remove(_account);
        if (_account != null) {
            int _index = aitAccounts.indexOf(_account);
            if (_index != -1) {
                aitAccounts.remove(_index);
                aitNames.remove(_index);
            }
        }
    }

    /**
     * 公聊大厅发送倒计时事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSendMessageButton(PublicChatHallMsgCountingDownEvent event) {
        // Called on each countdown tick so the send button shows the current state of the hall's
        // send countdown.
        messageInputModule.refreshSendButton();
    }

    /**
     * 点击公聊大厅头像
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAvatarClick(AvatarClickEvent event) {
        // Asks for the current user and the message sender in one query, so that both roles are
        // known when the callback runs.
        ArrayList<String> accounts = new ArrayList<>();
        accounts.add(String.valueOf(AuthModel.get().getCurrentUid()));
        accounts.add(event.getMessage().getFromAccount());

        NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembersByIds(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()), accounts)
                .setCallback(new RequestCallbackWrapper() {
                    // Both flags start false, so a member missing from the result counts as not an
                    // admin.
                    private boolean isCurrentUserAdmin;
                    private boolean isTargetAdmin;

                    @Override
                    public void onResult(int code, Object result, Throwable exception) {
                        handleMembers(code, (List<ChatRoomMember>) result, exception);
                    }

                    public void handleMembers(int code, List<ChatRoomMember> result, Throwable exception) {
                        // When no member comes back, the card is shown without the mute option.
                        if (CollectionUtils.isEmpty(result)) {
                            showGiftDialog(event, false);
                            return;
                        }

                        for (ChatRoomMember member : result) {
                            if (member.getAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
                                isCurrentUserAdmin = member.getMemberType() == MemberType.ADMIN;
                            }
                            if(member.getAccount().equals(event.getMessage().getFromAccount())){
                                isTargetAdmin = member.getMemberType() == MemberType.ADMIN;
                            }
                        }
                        // Muting is offered only to an admin clicking a non-admin; an admin
                        // clicking another admin gets false.
                        showGiftDialog(event, isCurrentUserAdmin && !isTargetAdmin);
                    }
                });
    }

    /**
     * Builds the user card items, passing the mute flag, a gift send listener and a callback that
     * opens the mute dialog.
     */
    private void showGiftDialog(AvatarClickEvent event, boolean mute){
        List<OperationItem> list = UserCardItemFactory.getUserCardItems(
                event.getContext(),
                Long.valueOf(event.getMessage().getFromAccount()),
                mute,
                new NoOpGiftSendListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onSendGiftBtnClick(GiftInfo selectGift, long target, int num, String superContent, boolean is_superGift) {
                        // A click without a chosen gift sends nothing.
                        if (selectGift == null) return;
                        // doOnError runs the error handling as a side effect, and the empty error
                        // consumer in subscribe keeps the error from reaching RxJava's global
                        // error handler.
                        GiftModel.get()
                                .sendPersonalGiftInPublicChatHall(selectGift.getGiftType(), selectGift.getGiftId(), target, num, superContent, is_superGift)
                                .doOnError(throwable -> handleGiftSendError(throwable))
                                .subscribe(result -> handleGiftSendResult(selectGift, is_superGift, num, result), throwable -> { });
                    }

                    // A low balance opens the charge prompt, an out-of-date gift shows its
                    // message, and any other error is dropped without feedback.
                    private void handleGiftSendError(Throwable error) throws Exception {
                        if (error instanceof BalanceNotEnoughExeption) {
                            showChargeDialog();
                        } else if (error instanceof GiftOutOfDateException) {
                            ToastUtils.showToast(((GiftOutOfDateException) error).getMessage());
                        }
                    }

                    // Once the server accepts the gift, a gift message is posted in the hall, a
                    // large gift queues an animation and the local balance is reduced; a missing
                    // receive info or a missing login user stops it.
                    private void handleGiftSendResult(GiftInfo selectGift, boolean is_superGift, int num, ServiceResult<GiftReceiveInfo> result) throws Exception {
                        GiftReceiveInfo giftReceiveInfo = result.getData();
                        if (giftReceiveInfo == null) return;
                        LogUtil2.info(giftReceiveInfo.toString());
                        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                        if (userInfo == null) return;
                        // The locally cached gift is preferred, and the server's copy is used when
                        // the cache has no entry or the entry has no gift URL.
                        GiftInfo giftSource = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
                        if (giftSource == null || TextUtils.isEmpty(giftSource.getGiftUrl())) {
                            giftSource = giftReceiveInfo.getGift();
                        }
                        GiftAttachment giftAttachment = new GiftAttachment(28, 281);
                        // The sender's uid and nick are written into the receive info so the hall
                        // message and the animation show who sent it.
                        giftAttachment.setUid(userInfo.getUid() + "");
                        giftReceiveInfo.setUid(userInfo.getUid());
                        giftReceiveInfo.setNick(userInfo.getNick());
                        giftAttachment.setGiftReceiveInfo(giftReceiveInfo);
                        giftReceiveInfo.setGift(selectGift);
                        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(PublicChatHallDataManager.get().getPublicChatHallId() + "", giftAttachment);
                        GiftInfo finalGiftSource = giftSource;
                        PublicChatHallModel.get().sendChatRoomMessage(chatRoomMessage, true)
                                .subscribe((message, throwable) -> {
                                    if (throwable == null) {
                                        messageListModule.addSentMessage(chatRoomMessage);
                                        // Animation only when gold price times count is at least
                                        // 66: a price of 10 with 7 gifts gives 70 and plays, while
                                        // 6 gifts give 60 and do not.
                                        if (finalGiftSource.getGoldPrice() * giftReceiveInfo.getGiftNum() >= 66) {
                                            EventBus.getDefault().post(new PublicChatHallPlayGiftAnimationEvent().setGiftReceiveInfo(giftReceiveInfo));
                                        }
                                    } else {
                                        throwable.printStackTrace();
                                    }
                                });
                        // Runs as soon as the message send starts, without waiting for its result:
                        // a super gift takes num from the gift bag, any other gift takes price
                        // times num in gold.
                        if (is_superGift) {
                            PayModel.get().changeGiftBagMsg(selectGift.getGiftId(), num);
                        } else {
                            PayModel.get().minusGold(finalGiftSource.getGoldPrice() * num);
                        }
                    }
                },
                () -> showMuteDialog(event));
        // The member query is asynchronous and may finish after the fragment has paused, so the
        // card is only shown while it is resumed.
        if (isResumed()) {
            new UserInfoDialog(
                    event.getContext(),
                    Long.valueOf(event.getMessage().getFromAccount()),
                    list,
                    false)
                    .show();
        }
    }

    private void showMuteDialog(AvatarClickEvent event) {
        // Both the hall uid and the sender account are parsed as longs, so a non-numeric value
        // throws NumberFormatException.
        MuteDialog dialog = MuteDialog.newInstance(Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid()), Long.valueOf(event.getMessage().getFromAccount()));
        // getFragmentManager returns null once the fragment is detached, in which case nothing is
        // shown.
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), "public_chat_hall_mute_dialog");
        }
    }


    /**
     * 礼物动画
     */

    private GiftAnimationDialog giftAnimationDialog;
    /**
     * The head of the queue is the animation on screen or next to play; it is removed only when
     * its dialog is dismissed.
     */
    private volatile LinkedList<PublicChatHallPlayGiftAnimationEvent> giftAnimationQueue = new LinkedList<>();

    /**
     * Each event is queued first. With no dialog showing, the head is played at once. While one is
     * showing, a head that has receive info is left to finish, and a head without it makes the
     * current dialog close, which moves the queue on through the dismiss listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGiftAnimation(PublicChatHallPlayGiftAnimationEvent event) {
        giftAnimationQueue.add(event);
        if (giftAnimationDialog == null || !giftAnimationDialog.isShowing()) {
            showNextGiftAnimation();
            return;
        }

        PublicChatHallPlayGiftAnimationEvent first = giftAnimationQueue.peekFirst();
        if (first.getGiftReceiveInfo() != null) return;

        if (getActivity() != null && !getActivity().isFinishing() && !isDestroyed()) {
            try {
                // dismiss can throw once the window is gone, so the exception is swallowed.
                this.giftAnimationDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the head without removing it, so the dismiss listener can pop the finished entry.
     */
    private void showNextGiftAnimation() {
        if (giftAnimationQueue.size() == 0) return;
        this.giftAnimationDialog = new GiftAnimationDialog(getContext(), giftAnimationQueue.peekFirst().getGiftReceiveInfo());
        this.giftAnimationDialog.setOnDismissListener(this::onGiftAnimationDismissed);
        this.giftAnimationDialog.show();
    }

    /**
     * Pops the finished animation, then plays the next one: a queue of [A, B] becomes [B] after A
     * closes and B is shown. An empty queue, or a head without receive info, stops here, and a
     * finishing or destroyed host clears the queue.
     */
    private void onGiftAnimationDismissed(DialogInterface dialog) {
        giftAnimationQueue.pollFirst();
        PublicChatHallPlayGiftAnimationEvent first = giftAnimationQueue.peekFirst();
        if (first == null || first.getGiftReceiveInfo() == null) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing() || isDestroyed()) {
            giftAnimationQueue.clear();
            return;
        }
        showNextGiftAnimation();
    }


    /**
     * 充值
     */

    private boolean chargeDialogShowing;

    private void showChargeDialog() {
        // Several failed sends in a row would otherwise stack prompts; the flag is cleared in the
        // action callback.
        if (chargeDialogShowing) return;
        chargeDialogShowing = true;

        ConfirmDialog dialog = ConfirmDialog.newInstance("余额不足，是否充值", this::onChargeDialogAction);
        // Shown with the activity's platform FragmentManager.
        dialog.show(getActivity().getFragmentManager(), "charge");
    }

    /**
     * Cancel only closes the prompt; OK opens the charge screen and then closes it, and the flag
     * is reset after any click.
     */
    private void onChargeDialogAction(View view, ConfirmDialog dialog) {
        if (view.getId() == R.id.btn_cancel) {
            dialog.dismiss();
        } else if (view.getId() == R.id.btn_ok) {
            ChargeActivity.start(getActivity());
            dialog.dismiss();
        }
        chargeDialogShowing = false;
    }


    /**
     * ****************************** 界面 ***************************************
     */

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        initModules();
    }

    /**
     * A blacklisted user gets no modules built, so on the first run both stay null. Existing
     * modules are reloaded with the new Container instead of being recreated.
     */
    private void initModules() {

        if (PublicChatHallDataManager.get().isInBlacklist()) {
            return;
        }

        // 聊天室View创建与模块初始化，注意先后顺序
        // container
        Container container = new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom, this);

        // message list view
        if (messageListModule == null) {
            messageListModule = new ChatMessageListModule(container, rootView);
        } else {
            messageListModule.reload(container);
        }

        // input panel
        if (messageInputModule == null) {
            messageInputModule = new ChatInputModule(container, rootView, getActions(), false);
        } else {
            messageInputModule.reload(container, null);
        }

        // Wires text changes both ways: the input module feeds its text to the mention manager,
        // and the manager reports inserted or removed mentions back to the input.
        if (NimUIKitImpl.getOptions().aitEnable && NimUIKitImpl.getOptions().aitChatRoomRobot) {
            if (aitManager == null) {
                aitManager = new AitManager(getContext(), null, true);
            }
            messageInputModule.setAitTextWatcher(aitManager);
            aitManager.setTextChangeListener(messageInputModule);
        }
    }

    /**
     * ****************************** EventBus ***************************************
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncomingMsg(PublicChatHallMsgIncomingEvent event) {
        // The list module takes a batch, so the single incoming message is wrapped in a list.
        List<ChatRoomMessage> list = new ArrayList<>();
        list.add(event.getChatRoomMessage());
        messageListModule.onIncomingMessages(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        Toast.makeText(getContext(), "发送失败，星语提醒您文明用语~", Toast.LENGTH_SHORT).show();
    }


    /**
     * ****************************** ModuleProxy ***************************************
     */

    @Override
    public boolean sendMessage(IMMessage message) {
        UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (loginUserInfo != null && !loginUserInfo.isBindPhone()) {
            CommonDialog dialog = new CommonDialog(getActivity());
            String msg = getString(R.string.tips_need_to_bind_phone);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor));
            // Colours the last five characters of the tip string, which needs the string to be at
            // least five characters long.
            spannableStringBuilder.setSpan(foregroundColorSpan, msg.length() - 5, msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            dialog.setOkButton(spannableStringBuilder, getString(R.string.label_go_to_bind_phone), new CommonDialog.DialogCallback() {
                @Override
                public void onOk() {
                    startActivity(new Intent(getContext(), BinderPhoneActivity.class));
                }
            });
            return false;
        }

        // Messages sent through the chat room Container are expected to be ChatRoomMessage, so the
        // cast is taken as given.
        ChatRoomMessage chatRoomMessage = (ChatRoomMessage) message;

        // With any confirmed mention, the typed text message is replaced by a custom mention
        // message carrying the text, the full aitAccounts and aitNames lists and the new message's
        // uuid.
        if (aitNameMap.size() > 0) {
            //发送艾特聊天室消息
            AitFriendsAttachment attachment = new AitFriendsAttachment();
            attachment.setFirst(28);
            attachment.setSecond(282);
            chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);
            AitFriendsInfo aitFriendsInfo = new AitFriendsInfo();
            aitFriendsInfo.setRoomId(roomId);
            aitFriendsInfo.setAtUids(aitAccounts);
            aitFriendsInfo.setAtNames(aitNames);
            aitFriendsInfo.setContent(message.getContent());
            aitFriendsInfo.setMessageId(chatRoomMessage.getUuid());
            attachment.setAitFriendsInfo(aitFriendsInfo);
        }

        // Adds the sender's member type to the remote extension before sending.
        ChatRoomHelper.buildMemberTypeInRemoteExt(chatRoomMessage, roomId);
        // The result is handled on the main thread: a failure toasts the error text and keeps the
        // mention state for the next try, while success sends the mention notices and then clears
        // all three mention collections.
        compositeDisposable.add(PublicChatHallModel.get().sendChatRoomMessage(chatRoomMessage, false)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((message1, throwable) -> {
                    if (throwable != null) {
                        String text = throwable.getMessage();
                        Toast.makeText(com.netease.nim.uikit.api.NimUIKit.getContext(), text, Toast.LENGTH_SHORT).show();
                    } else {
                        if (aitNameMap.size() > 0) {
                            AitMessageHelper.onAitMessageSent();
                            // Each mentioned account gets its own one-to-one custom message naming
                            // the sender and the hall id, so the notice reaches them outside the
                            // chat room.
                            for (String str : aitAccounts) {
                                AitMeAttachment attachment = new AitMeAttachment();
                                AitMeInfo aitMeInfo = new AitMeInfo();
                                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                                aitMeInfo.setAtUid(String.valueOf(AuthModel.get().getCurrentUid()));
                                aitMeInfo.setAtName(userInfo != null ? userInfo.getNick() : "");
                                aitMeInfo.setRoomId(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
                                aitMeInfo.setContent("我在公聊大厅发现好玩的东西！@你了 快点过来看看~");
                                aitMeInfo.setRouterType(15);
                                attachment.setAitMeInfo(aitMeInfo);
                                CustomMessageConfig config = new CustomMessageConfig();
                                IMMessage msg = MessageBuilder.createCustomMessage(str, SessionTypeEnum.P2P, "", attachment, config);
                                aitMeInfo.setMessageId(msg.getUuid());
                                NIMSDK.getMsgService().sendMessage(msg, false);
                            }
                        }
                        aitAccounts.clear();
                        aitNames.clear();
                        aitNameMap.clear();
                    }
                }));

        // The message is added to the list right away, before the send result is known.
        messageListModule.addSentMessage(chatRoomMessage);

        // Clears the mention manager's state for the next message.
        if (aitManager != null) {
            aitManager.reset();
        }

        return true;
    }

    @Override
    public void onInputPanelExpand() {
        // Scrolls to the latest message when the input panel opens.
        messageListModule.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        messageInputModule.collapse(false);
    }

    /**
     * Does nothing without the mention manager; otherwise the clicked message's attachment is read
     * as a robot attachment and that robot is mentioned at the cursor.
     */
    @Override
    public void onItemFooterClick(IMMessage message) {
        if (aitManager == null) {
            return;
        }
        RobotAttachment attachment = (RobotAttachment) message.getAttachment();
        NimRobotInfo robot = NimUIKit.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
        aitManager.insertAitRobot(robot.getAccount(), robot.getName(), messageInputModule.getSelectionStart());
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long-clicks on messages are turned off while the input module is recording.
        return !messageInputModule.isRecording();
    }

    /**
     * Returns a new list each time: empty when no customization is set, otherwise a copy of its
     * actions.
     */
    protected List<BaseAction> getActions() {
        List<BaseAction> actions = new ArrayList<>();
        if (chatRoomCustomization != null) {
            actions.addAll(chatRoomCustomization.actions);
        }
        return actions;
    }
}
