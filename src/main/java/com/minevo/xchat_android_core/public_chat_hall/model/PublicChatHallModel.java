/*
 * Keeps the user in the hall chat room and tracks its traffic. The singleton's constructor
 * subscribes to incoming chat room messages and to login and logout events, and enters the room at
 * once if someone is already logged in. enterRoom finds the hall's id in the cached start-up
 * settings, fetching them when the id is 0. It then records the id and owner uid in
 * PublicChatHallDataManager and enters. onReceive and sendChatRoomMessage both push messages to
 * the front of the manager's list, so index 0 is always the newest. countDown, the main-thread
 * Handler and tick form the send throttle that sendChatRoomMessage arms and checks.
 */
package com.minevo.xchat_android_core.public_chat_hall.model;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.auth.event.LogoutEvent;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallAitMeEvent;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallHistoryEvent;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallMsgCountingDownEvent;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.bean.InitInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The public chat hall: a chat room everyone may enter. Keeps its messages in
 * PublicChatHallDataManager and posts them as events; after each message a user waits
 * SEND_INTERVAL seconds before the next (counted down by PublicChatHallMsgCountingDownEvent).
 */
public class PublicChatHallModel extends BaseModel {

    /**
     * Seconds of silence after a throttled send; tick lowers countDown by one per second, starting
     * from this value.
     */
    public static final int SEND_INTERVAL = 10;

    /**
     * Retrofit interface; only addMute uses it, through the api field.
     */
    interface Api {
        /** An admin mutes targetUid for duration seconds. */
        @FormUrlEncoded
        @POST("publicroom/mute")
        Single<ServiceResult<Boolean>> addMute(@Field("roomUid") long roomUid, @Field("uid") long uid, @Field("targetUid") long targetUid,
                                               @Field("duration") long duration, @Field("reason") String reason, @Field("ticket") String ticket);
    }

    /**
     * Built when the class is first loaded, so the constructor and its subscriptions run exactly
     * once, on the first get() call.
     */
    private static final PublicChatHallModel INSTANCE = new PublicChatHallModel();
    private final Api api = HttpRequestBuilder.create(Api.class);
    /**
     * Bound to the main looper, so tick always runs on the main thread. That is the same thread
     * doOnSuccess in sendChatRoomMessage switches to before writing countDown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left in the throttle, where 0 means the user may send; only tick and the send
     * success handler write it.
     */
    private int countDown;

    /**
     * Example: a send sets countDown to 10 and schedules tick for 1 s later. It then runs at 1 s
     * (9), 2 s (8) and so on up to 10 s (0), posting ten countdown events, and stops rescheduling
     * once 0 is reached.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that fires after countDown already reached 0, so the value
            // never goes negative.
            if (countDown <= 0) return;
            countDown--;
            EventBus.getDefault().post(new PublicChatHallMsgCountingDownEvent());
            if (countDown > 0) handler.postDelayed(this, 1000);
        }
    };

    private PublicChatHallModel() {
        // The true argument registers the observer; every received batch goes to onReceive, which
        // filters out messages from other rooms.
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage((Observer<List<ChatRoomMessage>>) this::onReceive, true);
        EventBus.getDefault().register(this);
        // A uid of 0 means nobody is logged in; otherwise the hall is entered now instead of
        // waiting for the next LoginEvent.
        if (AuthModel.get().getCurrentUid() != 0) enterRoom();
    }

    /** Everyone is in the hall from login on (the discover tab shows its latest messages). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        enterRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Resets the entry state and drops cached messages, so the next account starts with an
        // empty hall.
        PublicChatHallDataManager.get().setEnterSuccess(false);
        PublicChatHallDataManager.get().getMessages().clear();
    }

    public static PublicChatHallModel get() {
        return INSTANCE;
    }

    /** Seconds left before the user may speak again. */
    public int getCountDown() {
        return countDown;
    }

    /** Enters the hall that the start-up settings name; a blacklisted user is marked so in the data manager. */
    public void enterRoom() {
        InitInfo info = InitialModel.get().getCacheInitInfo();
        // An id of 0 means the cached settings lack the hall, so init(false) fetches them and
        // enter runs with the fresh result. A failed fetch is only printed, and no room is
        // entered.
        if (info.getPublicChatRoomId() != 0) enter(info);
        else InitialModel.get().init(false).subscribe(this::enter, Throwable::printStackTrace);
    }

    private void enter(InitInfo info) {
        PublicChatHallDataManager data = PublicChatHallDataManager.get();
        // Stored before entering, so onReceive can match messages by session id even before the
        // entry callback arrives.
        data.setPublicChatHallId(info.getPublicChatRoomId());
        data.setPublicChatHallUid(info.getPublicChatRoomUid());
        NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(new EnterChatRoomData(String.valueOf(info.getPublicChatRoomId())), 1)
                .setCallback(new RequestCallbackWrapper<EnterChatRoomResultData>() {
                    @Override
                    public void onResult(int code, EnterChatRoomResultData result, Throwable exception) {
                        // Both flags come from one result code: success sets only enterSuccess, a
                        // blacklist code sets only inBlacklist, and any other failure clears both.
                        data.setEnterSuccess(code == ResponseCode.RES_SUCCESS);
                        data.setInBlacklist(code == ResponseCode.RES_CHATROOM_BLACKLIST);
                        if (code == ResponseCode.RES_SUCCESS) {
                            // Posts a copy of the cached list, newest first, so later inserts by
                            // onReceive do not change what subscribers hold.
                            EventBus.getDefault().post(new PublicChatHallHistoryEvent().setMessages(new ArrayList<>(data.getMessages())));
                        }
                    }
                });
    }

    private void onReceive(List<ChatRoomMessage> messages) {
        // Session ids are strings, so the hall id and the user's own uid become strings once per
        // batch for the equals and contains checks below.
        String hallId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        for (ChatRoomMessage message : messages) {
            // Skips messages from other chat rooms and notification messages; only the rest are
            // cached and announced.
            if (!hallId.equals(message.getSessionId()) || message.getMsgType() == MsgTypeEnum.notification) continue;
            // Inserting at index 0 keeps the list newest first; a batch of A then B ends as [B, A,
            // older ...].
            PublicChatHallDataManager.get().getMessages().add(0, message);
            EventBus.getDefault().post(new PublicChatHallMsgIncomingEvent().setChatRoomMessage(message));
            if (message.getAttachment() instanceof AitFriendsAttachment) {
                AitFriendsAttachment ait = (AitFriendsAttachment) message.getAttachment();
                // Each level is null-checked, so an @ message without info or a uid list is still
                // cached and announced but raises no @-me event.
                if (ait.getAitFriendsInfo() != null && ait.getAitFriendsInfo().getAtUids() != null
                        && ait.getAitFriendsInfo().getAtUids().contains(me)) {
                    // Falls back to the sender account when the message has no extension to carry
                    // the nickname.
                    String nick = message.getChatRoomMessageExtension() == null ? message.getFromAccount()
                            : message.getChatRoomMessageExtension().getSenderNick();
                    EventBus.getDefault().post(new PublicChatHallAitMeEvent().setNick(nick));
                }
            }
        }
    }

    /**
     * Sends to the hall. Unless ignoreInterval (a gift notice), a user still counting down is
     * refused, and a sent message starts the count down again.
     */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, boolean ignoreInterval) {
        // Example: with countDown at 4, a normal send fails at once with an error naming 4
        // seconds. With ignoreInterval the message is sent regardless, and the countdown is not
        // touched.
        if (!ignoreInterval && countDown > 0) {
            return Single.error(new Exception("发言太快啦，请" + countDown + "秒后再试"));
        }
        // Errors from the IM send pass through unchanged; nothing is cached and the countdown does
        // not start.
        return IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(sent -> {
                    // The sent message goes to the front of the same cache that onReceive fills.
                    PublicChatHallDataManager.get().getMessages().add(0, sent);
                    if (!ignoreInterval) {
                        countDown = SEND_INTERVAL;
                        // Removing any pending tick before scheduling a new one keeps a single
                        // chain, so the count drops by one per second rather than faster.
                        handler.removeCallbacks(tick);
                        handler.postDelayed(tick, 1000);
                    }
                });
    }

    /**
     * Adds the ticket of the current session. A response whose isSuccess is false becomes an error
     * carrying RxHelper.getValidMessage of that response, so onSuccess only ever sees successful
     * results.
     */
    public Single<ServiceResult<Boolean>> addMute(long roomUid, long uid, long targetUid, long duration, String reason) {
        return api.addMute(roomUid, uid, targetUid, duration, reason, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .flatMap(r -> r.isSuccess() ? Single.just(r) : Single.<ServiceResult<Boolean>>error(new Exception(RxHelper.getValidMessage(r))));
    }
}
