/*
 * Connects the NIM chat-room and one-to-one messaging SDK to the app's room state and event
 * streams, and wraps outgoing SDK requests as RxJava Singles. The private constructor runs once,
 * through a lazy holder, and registers observers for incoming room messages, kick-outs, room
 * online status, server messages, a message filter and custom notifications. Each handler decodes
 * the first/second codes of custom attachments and updates the shared AvRoomDataManager state:
 * current room, mic seat map, member and admin lists. It then publishes RoomEvent objects on the
 * room processor or ChatRoomMessage objects on the message subject. Outgoing helpers build
 * attachments from that same shared state and funnel through sendChatRoomMessage or sendMessage.
 */
package com.minevo.xchat_android_core.manager;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.activity.bean.LotteryInfo;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.exception.ErrorThrowable;
import com.minevo.xchat_android_core.family.bean.FamilyInfo;
import com.minevo.xchat_android_core.family.event.FamilyMineEvent;
import com.minevo.xchat_android_core.friendscircle.WorksInfo;
import com.minevo.xchat_android_core.friendscircle.bean.MsgCounter;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.im.MessageListPanelHelper;
import com.minevo.xchat_android_core.im.custom.bean.CarAttachment;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MagicAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterAttackAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MusicInfoAttachment;
import com.minevo.xchat_android_core.im.custom.bean.NobleAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomBoxGiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomGiftValueAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.minevo.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.level.event.CharmLevelUpEvent;
import com.minevo.xchat_android_core.level.event.LevelUpEvent;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.minevo.xchat_android_core.magic.MagicModel;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterEvent;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.minevo.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.minevo.xchat_android_core.noble.NobleInfo;
import com.minevo.xchat_android_core.noble.NobleUtil;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.redPacket.bean.RedPacketInfoV2;
import com.minevo.xchat_android_core.room.auction.bean.AuctionInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.event.AntiSpamEvent;
import com.minevo.xchat_android_core.room.exception.AntiSpamHitException;
import com.minevo.xchat_android_core.room.face.DynamicFaceModel;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import com.minevo.xchat_android_core.room.ktv.event.KtvEvent;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.share.ShareModel;
import com.minevo.xchat_android_core.share.bean.InAppSharingFamilyInfo;
import com.minevo.xchat_android_core.share.bean.InAppSharingRoomInfo;
import com.minevo.xchat_android_core.share.bean.InAppSharingTeamInfo;
import com.minevo.xchat_android_core.share.bean.InAppSharingVoiceInfo;
import com.minevo.xchat_android_core.share.bean.SessionType;
import com.minevo.xchat_android_core.statistic.LogFactory;
import com.minevo.xchat_android_core.statistic.StatisticManager;
import com.minevo.xchat_android_core.statistic.protocol.LogProtocol;
import com.minevo.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.minevo.xchat_android_core.team.bean.TeamInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.AntiSpamUtil;
import com.minevo.xchat_android_core.utils.ExtensionUtils;
import com.minevo.xchat_android_core.utils.SharedPreferenceUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.log.LogUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.NetworkUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.minevo.xchat_android_library.net.http.callback.RequestCallback2;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

/**
 * Singleton. Its own mutable state is the three lazily created processors, the message subject and
 * the cached mic seat; room data is read from and written to AvRoomDataManager, so handlers here
 * and UI code share one view of the room.
 */
public final class IMNetEaseManager {

    public static final String ROOM_ENTER_DAY = "current_day_room_id";
    public static final String ROOM_INTRO_TAG = "[房间介绍]";
    private static final String TAG = "IMNetEaseManager";

    /****************************** 事件处理 *******************************/
    private PublishProcessor<RelationShipEvent> relationShipProcessor;
    // 房间事件
    private PublishProcessor<RoomEvent> roomProcessor;
    // 消息订阅
    private PublishSubject<ChatRoomMessage> msgProcessor;
    // 怪物事件
    private PublishProcessor<MonsterEvent> monsterEventPublishProcessor;

    /**
     * Server-side room model, used here to report leaving the room on a kick-out and entering the
     * room in joinAvRoom.
     */
    private final AvRoomModel model;
    /****************************** 事件处理 *******************************/

    // 聊天室掉线时缓存的自己所在麦位信息，重新登录后通知
    public RoomQueueInfo mCacheRoomQueueInfo;


    /**
     * Observers are registered before model is assigned. Each SDK observe call receives true,
     * which registers rather than unregisters, and this class has no matching unregister, so the
     * handlers stay attached for the life of the process.
     */
    private IMNetEaseManager() {
        // 房间消息
        registerInComingRoomMessage();
        // 收到踢人信息
        registerKickoutEvent();
        // 监听在线状态的变化
        registerOnlineStatusChange();
        // Server Msg
        registerServerMessage();
        //注册消息过滤器
        registerMessageFilter();
        // 通知
        observeCustomNotification();

        // The kick-out handler reads this field only when an event arrives, which is after
        // construction has finished.
        model = new AvRoomModel();
    }

    /**
     * 监听自定义通知
     */
    private void observeCustomNotification() {
        // Custom notifications carry a JSON body with integer codes first and second plus an
        // optional data object; fastjson's parseObject yields null for blank content, so such
        // notifications are dropped before any code is read.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notification -> {
            JSONObject customNotification = JSONObject.parseObject(notification.getContent());
            if (customNotification == null) {
                return;
            }

            LogUtils.log(TAG,"observeCustomNotification:"+ customNotification.toJSONString());

            // getIntValue returns 0 for a missing key, so a body without first fails the first > 0
            // test and is ignored.
            int first = customNotification.getIntValue("first");
            int second = customNotification.getIntValue("second");
            if (first > 0) {
                // first 5 carries the wallet snapshot under data. The fields are copied into a new
                // WalletInfo; absent integer or double fields default to 0 through the getXxxValue
                // readers.
                if (first == 5) {
                    //刷新用户余额
                    JSONObject data = (JSONObject) customNotification.get("data");

                    WalletInfo walletInfo = new WalletInfo();
                    walletInfo.setUid(data.getLong("uid"));
                    walletInfo.setDepositNum(data.getIntValue("depositNum"));
                    walletInfo.setDiamondNum(data.getLong("diamondNum"));
                    walletInfo.setGoldNum(data.getIntValue("goldNum"));
                    // nobleGoldNum and chargeGoldNum are public fields set directly, not through
                    // setters like the other amounts.
                    walletInfo.nobleGoldNum = data.getDoubleValue("nobleGoldNum");
                    walletInfo.chargeGoldNum = data.getDoubleValue("chargeGoldNum");
                    // The wallet is stored in PayModel before either event fires, so subscribers
                    // reacting to RoomEvent 55 or UpdateWalletInfoEvent read the new balances
                    // rather than the old ones.
                    PayModel.get().setWalletInfo(walletInfo);
                    get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(55).setWalletInfo(walletInfo));
                    EventBus.getDefault().post(new UpdateWalletInfoEvent());


                } else if (first == 39) {
                    // 动态互动消息数
                    if (second == 391) {
                        // first 39 with second 391 carries interaction counters; they are posted
                        // on the library's own bus, not on greenrobot's default bus used for the
                        // wallet event.
                        JSONObject data = (JSONObject) customNotification.get("data");

                        MsgCounter msgCounter = new MsgCounter();
                        msgCounter.setUid(data.getLong("uid"));
                        msgCounter.setAtCount(data.getIntValue("atCount"));
                        msgCounter.setCommentCount(data.getIntValue("commentCount"));
                        msgCounter.setLikeCount(data.getIntValue("likeCount"));
                        com.minevo.xchat_android_library.bus.EventBus.getDefault().post(msgCounter);
                    }

                } else if (first == 45) {
                    //更新个人信息
                    UserModel.get().updateCurrentUserInfo().subscribe();
                }

            }
        }, true);
    }

    /**
     * 单例辅助类
     */
    private static final class Helper {
        /**
         * Class-holder idiom: the JVM initializes Helper, and so runs the constructor, on the
         * first call to get(), under its class-initialization lock, so only one instance and one
         * set of SDK observers exist.
         */
        private static final IMNetEaseManager INSTANCE = new IMNetEaseManager();
    }

    public static IMNetEaseManager get() {
        return Helper.INSTANCE;
    }


    /*****************************消息过滤器************************************/

    /**
     * 注册消息过滤器
     */
    private void registerMessageFilter() {
        // The filter runs on every incoming one-to-one message; a true result tells the SDK to
        // ignore it. Only custom messages with first 21 and second 212 (lucky-money tips) can be
        // dropped; everything else returns false.
        NIMClient.getService(MsgService.class).registerIMMessageFilter(imMessage -> {
            if (imMessage.getMsgType() == MsgTypeEnum.custom) {
                // The cast assumes every custom attachment in this app is a CustomAttachment; a
                // different attachment class would throw here.
                CustomAttachment customAttachment = (CustomAttachment) imMessage.getAttachment();
                int second = customAttachment.getSecond();
                if (customAttachment.getFirst() == 21) {
                    if (second == 212) {
                        LuckyMoneyTipsAttachment attachment = (LuckyMoneyTipsAttachment) imMessage.getAttachment();
                        LuckyMoneyInfo luckyMoneyInfo = attachment.getLuckyMoneyInfo();
                        // Ids are compared as strings. Example: current uid 100, receiver 200,
                        // sender 300 gives neither match, so the tip is dropped; if the sender
                        // were 100 the tip would be kept.
                        String uid = String.valueOf(AuthModel.get().getCurrentUid());
                        if (!Objects.equals(uid, String.valueOf(luckyMoneyInfo.getReceiveUid())) &&
                                !Objects.equals(uid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                            // 不是发送者和接收者
                            Log.e(TAG, "registerMessageFilter: ");
                            return true;
                        }
                    }
                }
            }

            return false;
        });
    }

    /*****************************处理Server消息****************************************************************/

    /**
     * 注册接收服务端消息
     */
    private void registerServerMessage() {
        // Incoming one-to-one messages are first passed through IMMessageManager.filterMessage,
        // then each remaining message is routed by the runtime class of its attachment; classes
        // not listed below are ignored here.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage((List<IMMessage> messages) -> {
            messages = IMMessageManager.filterMessage(messages);

            for (IMMessage imMessage : messages) {
                MsgAttachment attachment = imMessage.getAttachment();
                if (attachment instanceof NobleAttachment) {
                    NobleAttachment roomNobleMsgAttachment = (NobleAttachment) attachment;
                    // Noble messages with first 14 and second 142 or 145 trigger a refresh of the
                    // current user's member extension in the room, so other members see the
                    // changed noble data.
                    if (roomNobleMsgAttachment.getFirst() == 14) {
                        int second = roomNobleMsgAttachment.getSecond();
                        if ((second == 142) || (second == 145)) {
                            //贵族信息变化
                            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                            // Without a current room there is no member entry to update, so the
                            // message is skipped and the loop moves on.
                            if (roomInfo == null || roomInfo.getRoomId() == 0) {
                                //房间不存在 不用更新成员信息
                                continue;
                            }

                            //更新当前用户的成员信息
                            updateMyRoomRole();
                        }
                    }
                } else if (attachment instanceof CarAttachment) {
                    CarAttachment carAttachment = (CarAttachment) attachment;
                    if (carAttachment.getFirst() == 15) {
                        //坐骑相关操作
                        int second = carAttachment.getSecond();
                    }
                } else if (attachment instanceof SysMsgAttachment) {
                    // System messages only produce a family event when their params map holds both
                    // familyId and actionType; actionType is converted through
                    // AccountUtils.toInteger before being placed on the event.
                    ErbanSysMsgInfo erbanSysMsgInfo = ((SysMsgAttachment) attachment).getErbanSysMsgInfo();
                    Map<String, String> params = erbanSysMsgInfo.getParams();
                    if (params != null && params.get("familyId") != null && params.get("actionType") != null) {
                        com.minevo.xchat_android_library.bus.EventBus.getDefault().post(new FamilyMineEvent()
                                .setFamilyId(String.valueOf(params.get("familyId")))
                                .setType(AccountUtils.toInteger(params.get("actionType")))
                        );
                    }


                } else if (attachment instanceof MonsterAwardAttachment) {
                    MonsterAwardAttachment monsterAwardAttachment = (MonsterAwardAttachment) attachment;
                    // Reward messages with routerType 7 or 8 reset the IS_CHECK_MY_DECORATION
                    // preference to false; other router types leave it alone.
                    if (monsterAwardAttachment.routerType == 7 || monsterAwardAttachment.routerType == 8) {
                        SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", false);
                    }
                } else if (attachment instanceof RedPacketAttachment) {
                    //红包
                    EventBus.getDefault().post(((RedPacketAttachment) attachment).getData().toJavaObject(RedPacketInfoV2.class));
                } else if (attachment instanceof LotteryAttachment) {
                    //抽奖活动
                    EventBus.getDefault().post(new LotteryInfo());
                } else if (attachment instanceof LevelUpAttachment) {
                    // 24/241 wealth and 24/242 charm level up, named by data's levelName.
                    LevelUpAttachment levelUpAttachment = (LevelUpAttachment) attachment;
                    String levelName = levelUpAttachment.getData().getString("levelName");
                    // Seconds other than the two level-up codes post nothing; levelName is read
                    // before the check, so data must be present even then.
                    if (levelUpAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_EXPER_LEVEL_UP) {
                        EventBus.getDefault().post(new LevelUpEvent(levelName));
                    } else if (levelUpAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_CHARM_LEVEL_UP) {
                        EventBus.getDefault().post(new CharmLevelUpEvent(levelName));
                    }
                }
            }

        }, true);
    }

    /**
     * 更新当前用户
     */
    private void updateMyRoomRole() {
        // A uid of 0 or below means nobody is logged in, so there is no member record to update.
        long currentUid = AuthModel.get().getCurrentUid();
        if (currentUid <= 0) {
            return;
        }

        ((Single) UserModel.get().getUserInfo(currentUid, true)).flatMap(new Function<UserInfo, SingleSource>() {
            @Override
            public SingleSource apply(UserInfo data) throws Exception {
                // The user info is requested with the second argument true; a null result becomes
                // an error and the inner update is skipped.
                if (data == null) {
                    return Single.error(new Exception("获取用户的信息字段为空"));
                }

                // The inner Single runs on the io scheduler and reads the current room when it is
                // subscribed, not when the notice arrived, so leaving the room in between ends it
                // with an error instead of updating a stale room.
                return Single.create(new SingleOnSubscribe() {
                    @Override
                    public void subscribe(SingleEmitter e) throws Exception {
                        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (currentRoomInfo == null || currentRoomInfo.getRoomId() == 0) {
                            e.onError(new Exception("不在房间内或房间信息为空"));
                            return;
                        }

                        // roomId and currentUid together address the member entry to update; the
                        // uid string becomes the key of the extension map.
                        long roomId = currentRoomInfo.getRoomId();
                        //用户贵族信息
                        NobleInfo nobleInfo = data.getNobleInfo();
                        //修改的成员属性
                        Map<String, Object> extension = null;
                        //修改的成员属性key
                        String key = null;

                        //等级信息
                        UserLevelVo userLevelVo = data.getUserLevelVo();

                        //装扮信息
                        HeadWearInfo userHeadwear = data.getUserHeadwear();

                        // The update carries one extension entry keyed by the user's uid. Example
                        // for uid 100: {"100": {IS_NEW_USER flag, noble fields, level fields,
                        // headwear fields}}, where each optional block is present only if that
                        // object is non-null.
                        ChatRoomMemberUpdate memberUpdate = new ChatRoomMemberUpdate();
                        extension = new HashMap<>(1);
                        Map<String, Object> notifyExt = new HashMap<>();
                        key = String.valueOf(currentUid);
                        // value always starts with the IS_NEW_USER flag; each toMap call receives
                        // the map built so far and returns the map to continue with.
                        Map<String, Object> value = new HashMap<>();
                        value.put(UserInfo.IS_NEW_USER, data.isNewUser());
                        if (nobleInfo != null) {
                            value = nobleInfo.toMap(value);
                        }
                        if (userLevelVo != null) {
                            value = userLevelVo.toMap(value);
                        }
                        if (userHeadwear != null) {
                            value = userHeadwear.toMap(value);
                        }
                        // Guards against a toMap call returning null or an empty map, in which
                        // case the extension is sent empty.
                        if (value != null && value.size() > 0) {
                            extension.put(key, value);
                        }
                        //更新成员的扩展属性，同时作为通知的扩展字段
                        memberUpdate.setExtension(extension);

                        // The same map is passed as the member extension and as the notification
                        // extension with notify set to true; other clients then receive a
                        // ChatRoomMyRoomRoleUpdated notification, which dealChatMessage turns into
                        // a queue-member extension update.
                        NIMChatRoomSDK.getChatRoomService().updateMyRoomRole(String.valueOf(roomId), memberUpdate, true, extension);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }).subscribe();
    }

    /*****************************注册房间信息****************************************************************/
    /***
     * 注册聊天室在线状态监听
     */
    private void registerOnlineStatusChange() {
        // Every status change is forwarded unchanged; room filtering happens inside
        // dealChatRoomOnlineStatus.
        Observer<ChatRoomStatusChangeData> onlineStatus = data -> {
            dealChatRoomOnlineStatus(data);
        };
        NIMChatRoomSDK.getChatRoomServiceObserve().observeOnlineStatus(onlineStatus, true);
    }

    /**
     * 注册踢人事件
     */
    private void registerKickoutEvent() {
        // Kick-outs from the public chat hall or from a room other than the current one are
        // dropped here, before any logging or cleanup.
        Observer<ChatRoomKickOutEvent> kickoutObserver = chatRoomKickOutEvent -> {
            if (filterAnotherChatRoom(chatRoomKickOutEvent)) {
                return;
            }

            Logger.e(TAG, "收到踢人信息");
            // The kick extension may carry account and handleUid; the variable named reason holds
            // handleUid and is logged under that key, and account becomes the event's account.
            Map<String, Object> extension = chatRoomKickOutEvent.getExtension();
            String reason = null;
            String account = null;
            if (extension != null) {
                account = (String) extension.get("account");
                reason = (String) extension.get("handleUid");
            }

            // Logs the kick with the current room id, or an empty string when no room is held.
            StatisticManager.Instance().logToLocalFileAndSendAliyun(
                    LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                            LogProtocol.Topic.TOPIC_IM_LOG,
                            LogProtocol.Event.EVENT_IM_KICKED)
                            .append("room_id", AvRoomDataManager.get().mCurrentRoomInfo != null ?
                                    String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()) : "")
                            .append("handleUid", reason)
                            .append("uid", account));

            // The server-side quit is only sent while room info is still present; release runs
            // last, so this check, the log and the kick event all see the room data before it is
            // cleared.
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                // 已经退出聊天室了 所以这里也要退出房间
                model.quitUserRoom().subscribe();
            }

            // Event 2 carries the raw kick event so subscribers can read its reason and extension.
            noticeKickOutChatMember(chatRoomKickOutEvent, account);
            AvRoomDataManager.get().release(); //被踢清房间缓存
        };

        NIMChatRoomSDK.getChatRoomServiceObserve().observeKickOutEvent(kickoutObserver, true);
    }

    /**
     * AVChatroom room message
     * 注册并处理更新房间收到的IM消息
     */
    private void registerInComingRoomMessage() {
        // Empty or null batches are dropped before any room filtering.
        Observer<List<ChatRoomMessage>> incomingChatRoomMsg = messages -> {
            if (CollectionUtils.isEmpty(messages)) {
                return;
            }

            dealChatMessage(messages);
        };

        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(incomingChatRoomMsg, true);
    }

    /**
     * 处理聊天室在线状态
     *
     * @param statusChangeData
     */
    private void dealChatRoomOnlineStatus(ChatRoomStatusChangeData statusChangeData) {
        // Status changes for the public chat hall or another room are ignored, so only the current
        // room's connection drives the mic-seat cache below.
        if (filterAnotherChatRoom(statusChangeData))
            return;

        Log.d("RoomOnlineStatus", statusChangeData.status.name());
        long myUid = AuthModel.get().getCurrentUid();
        if (statusChangeData.status == StatusCode.CONNECTING) {
            LogUtils.e(TAG, "连接中...");
        } else if (statusChangeData.status == StatusCode.UNLOGIN) {
            // Enter error 13002 is only logged; the UNLOGIN handling below still runs.
            if (NIMChatRoomSDK.getChatRoomService().getEnterErrorCode(statusChangeData.roomId) == 13002) {
                LogUtils.i(TAG, "聊天室状态异常！");
            }
            LogUtils.i(TAG, "聊天室在线状态变为UNLOGIN！");
            // When the chat-room link drops while the user holds a seat, the seat's mic info and
            // member are kept in mCacheRoomQueueInfo so they can be republished after the next
            // successful login.
            if (AvRoomDataManager.get().isOnMic(myUid)) {
                RoomQueueInfo roomQueueMemberInfoByAccount = AvRoomDataManager.get()
                        .getRoomQueueMemberInfoByAccount(String.valueOf(myUid));
                if (roomQueueMemberInfoByAccount == null) {
                    // No queue entry for the user means there is nothing to cache, and the method
                    // returns.
                    return;
                }
                // The cache holds the same mic info and member objects as the seat map; later
                // changes to those objects show through the cache.
                mCacheRoomQueueInfo = new RoomQueueInfo(roomQueueMemberInfoByAccount.mRoomMicInfo,
                        roomQueueMemberInfoByAccount.mChatRoomMember);
            }
        } else if (statusChangeData.status == StatusCode.LOGINING) {
            LogUtils.e(TAG, "登录中...");
        } else if (statusChangeData.status == StatusCode.LOGINED) {
            LogUtils.e(TAG, "云信聊天室已登录成功");

            // Event 36 is published with whatever seat was cached, or null if the user was not on
            // a seat when the link dropped; the cache is then cleared so a later login cannot
            // republish an old seat.
            noticeImNetReLogin(mCacheRoomQueueInfo);
            mCacheRoomQueueInfo = null;

            // Reconnect statistics: user id, network type, and room id when a room is held.
            Map<String, String> param = new HashMap<>(3);
            param.put("user_id", String.valueOf(myUid));
            param.put("net_type", NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                param.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }

            // Reports the reconnect both as a statistics event and as a remote log entry with type
            // "3" and the room owner's uid.
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_RECONNECTION_ROOM_CHAT, "重连聊天室事", param);

            StatisticManager.Instance().sendAliyunLog(
                    LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE,
                            LogProtocol.Topic.TOPIC_IM_LOG,
                            LogProtocol.Event.EVENT_IM_CHANNEL)
                            .append("roomUid", roomInfo != null ? String.valueOf(roomInfo.getUid()) : "")
                            .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                            .append("type", "3")
            );

        } else if (statusChangeData.status.wontAutoLogin()) {
            // Statuses that will not log in again on their own are only logged; UNLOGIN is matched
            // earlier and never reaches this branch.
            LogUtils.e(TAG, "需要重新登录（被踢或验证信息错误）...");
        } else if (statusChangeData.status == StatusCode.NET_BROKEN) {
            // On a broken network the seat is cached as for UNLOGIN, and is_on_mic records the
            // case: "0" not on a seat, "2" on a seat with a queue entry, "1" on a seat without
            // one.
            Map<String, String> param = new HashMap<>(4);
            param.put("user_id", String.valueOf(myUid));
            param.put("net_type", NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                param.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }

            LogUtils.e(TAG, "网络断开...");
            if (AvRoomDataManager.get().isOnMic(myUid)) {
                RoomQueueInfo roomQueueMemberInfoByAccount = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(myUid));
                if (roomQueueMemberInfoByAccount == null) {
                    // In the "1" case the method returns here, so the lost-network statistics
                    // event is not sent for it.
                    param.put("is_on_mic", "1");
                    return;
                }
                param.put("is_on_mic", "2");
                mCacheRoomQueueInfo = new RoomQueueInfo(roomQueueMemberInfoByAccount.mRoomMicInfo, roomQueueMemberInfoByAccount.mChatRoomMember);
            } else {
                param.put("is_on_mic", "0");
            }
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_LOST_NETWORK, "断网事件", param);
        }
    }

    /**
     * 贵族是否需要隐藏进入房间的消息
     *
     * @return
     */
    private boolean needToHideEnterMessage(ChatRoomMessage chatRoomMessage) {
        // enterHide comes from the sender's noble resources. "1" hides the enter notice; "0" and
        // any other value show it. The result must be non-null because toLowerCase is called on
        // it.
        String enterHide = NobleUtil.getResource("enterHide", chatRoomMessage);

        if (enterHide.toLowerCase().equals("0")) {
            return false;
        } else if (enterHide.toLowerCase().equals("1")) {
            return true;
        }
        return false;
    }

    /***************************************************IM消息处理**************************************************/
    /**
     * 过滤不是本房间的消息
     *
     * @param statusChangeData
     * @return
     */
    private boolean filterAnotherChatRoom(ChatRoomStatusChangeData statusChangeData) {
        // A null status object is not filtered and reaches the status handling.
        return (statusChangeData != null && filterAnotherChatRoomInternal(statusChangeData.roomId));
    }

    private boolean filterAnotherChatRoom(ChatRoomKickOutEvent chatRoomKickOutEvent) {
        // A null kick event is not filtered; the room id comes from the event itself.
        return (chatRoomKickOutEvent != null && filterAnotherChatRoomInternal(chatRoomKickOutEvent.getRoomId()));
    }

    private boolean filterAnotherChatRoom(ChatRoomMessage chatRoomMessage) {
        // For messages the session id is the chat-room id being compared against the current room.
        return (chatRoomMessage != null && filterAnotherChatRoomInternal(chatRoomMessage.getSessionId()));
    }

    /**
     * Decides whether an event belongs to a room other than the current one. Example with current
     * room 123: "456" exits chat room 456 and returns true; "123" returns false; the public hall
     * id returns true without exiting; with no current room everything returns false.
     */
    private boolean filterAnotherChatRoomInternal(String roomIdString) {
        String pulicRoomId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        if (Objects.equals(roomIdString, pulicRoomId)) {
            // 公聊大厅房间，过滤
            return true;
        }

        // Without a current room there is nothing to compare against, so nothing is filtered and
        // nothing is exited.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return false;
        }
        String currentRoomId = String.valueOf(roomInfo.getRoomId());
        System.out.println("roomId: " + currentRoomId + ", sessionId: " + roomIdString);
        // A mismatching room is exited through the SDK here, even when the result below is false
        // because one of the ids is empty.
        boolean filter = !Objects.equals(currentRoomId, roomIdString);
        if (filter)
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomIdString);

        // Both ids must be non-empty for the event to be filtered; a mismatch involving an empty
        // id still triggered the exit above but lets the event through.
        return (!TextUtils.isEmpty(roomIdString) && !TextUtils.isEmpty(currentRoomId) && filter);
    }


    /**
     * 处理成员变化信息
     *
     * @param messages
     */
    private void dealChatMessage(List<ChatRoomMessage> messages) {
        // Gift, dynamic-face and some box messages are collected in giftMsgs and handed to their
        // model in one call after the loop; the two flags record which model gets the batch.
        List<ChatRoomMessage> giftMsgs = new ArrayList<>();
        boolean isGiftMsg = false;
        boolean isDynamicFaceMsg = false;
        for (ChatRoomMessage chatRoomMessage : messages) {

            // A message from another room ends handling of the whole batch with return, so the
            // later messages and the gift hand-off after the loop are also skipped.
            if (filterAnotherChatRoom(chatRoomMessage)) {
                return;
            }

            // Notifications are system messages about the queue, room info, members, managers, the
            // blacklist and member roles; only the first target of each notification is used.
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
                NotificationAttachment notificationAttachment = (NotificationAttachment) chatRoomMessage.getAttachment();
                // A notification without an attachment is skipped with continue, so the rest of
                // the batch is still handled.
                if (notificationAttachment == null)
                    continue;

                // Queue changes carry seat occupancy: POLL frees a seat, OFFER fills one.
                if (notificationAttachment.getType() == NotificationType.ChatRoomQueueChange) {
                    chatRoomQueueChangeNotice(chatRoomMessage);
                    // 排麦
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomInfoUpdated) {
                    // 房间信息更新
                    chatRoomInfoUpdate(chatRoomMessage);
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberIn) {
                    // 成员进入聊天室
                    sendDescMessage(chatRoomMessage);
                    // sendDescMessage runs first and publishes the room-intro tip at once, while
                    // chatRoomMemberIn publishes the enter notice only after an asynchronous
                    // member fetch, so the intro is emitted before the notice.
                    chatRoomMemberIn(((ChatRoomNotificationAttachment) notificationAttachment)
                            .getTargets().get(0), chatRoomMessage);
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberExit) {
                    // 成员离开聊天室
                    chatRoomMemberExit(((ChatRoomNotificationAttachment) notificationAttachment)
                            .getTargets().get(0));
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomManagerAdd) {
                    // 添加管理员
                    addManagerMember(((ChatRoomNotificationAttachment) notificationAttachment
                    ).getTargets().get(0));
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomManagerRemove) {
                    // 删除管理员
                    removeManagerMember(((ChatRoomNotificationAttachment) notificationAttachment
                    ).getTargets().get(0));
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberBlackAdd) {
                    // 成员拉黑
                    noticeChatMemberBlackAdd(((ChatRoomNotificationAttachment) notificationAttachment
                    ).getTargets().get(0));
                } else if (notificationAttachment.getType() == NotificationType.ChatRoomMyRoomRoleUpdated) {
                    // Role updates take their extension from a queue-change attachment when the
                    // notification is of that class, otherwise from the sender extension. When
                    // neither exists, nothing is updated.
                    Map<String, Object> extension = null;
                    ChatRoomMessageExtension chatRoomMessageExtension = chatRoomMessage.getChatRoomMessageExtension();
                    if (notificationAttachment instanceof ChatRoomQueueChangeAttachment) {
                        ChatRoomQueueChangeAttachment attachment = ((ChatRoomQueueChangeAttachment) notificationAttachment);
                        extension = attachment.getExtension();
                    }
                    if (extension == null) {
                        if (chatRoomMessageExtension != null) {
                            extension = chatRoomMessageExtension.getSenderExtension();
                        }
                    }
                    if (extension != null) {
                        // 队列扩展字段
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(chatRoomMessage.getFromAccount(), extension);
                        noticeQueueMemberInfoUpdate();
                    }
                }


            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                MsgAttachment attachment = chatRoomMessage.getAttachment();
                // A custom message without an attachment ends the whole batch with return, unlike
                // a notification without one, which only skips that message.
                if (attachment == null) {
                    return;
                }
                CustomAttachment customAttachment = (CustomAttachment) chatRoomMessage.getAttachment();
                // Custom messages whose first is 1, 2, 3, 12, 16, 17 or 18 go to the message list
                // before type-specific handling, so a gift (first 3) is both shown and also
                // collected for GiftModel below.
                if (customAttachment.getFirst() == 1
                        || customAttachment.getFirst() == 3
                        || customAttachment.getFirst() == 2
                        || customAttachment.getFirst() == 16
                        || customAttachment.getFirst() == 12
                        || customAttachment.getFirst() == 18
                        || customAttachment.getFirst() == 17) {
                    addMessages(chatRoomMessage);
                }

                Logger.i("自定义消息:" + customAttachment);

                // The switch below handles types by first code; first values without a case only
                // get the list handling above, if any.
                int second = customAttachment.getSecond();
                switch (customAttachment.getFirst()) {
                    // Gifts are not dispatched one by one; they are gathered for a single
                    // GiftModel call after the loop.
                    case 3:
                    case 12:
                        // 交给礼物模块处理
                        isGiftMsg = true;
                        giftMsgs.add(chatRoomMessage);
                        break;
                    // Dynamic faces share giftMsgs with gifts. After the loop DynamicFaceModel
                    // takes precedence, so a batch holding both faces and gifts goes entirely to
                    // DynamicFaceModel and GiftModel gets nothing.
                    case 9:
                        // 交给动态表情模块处理
                        isDynamicFaceMsg = true;
                        giftMsgs.add(chatRoomMessage);
                        break;
                    case 42:
                        // 房间礼物值更新
                        if (second == 421 && chatRoomMessage.getAttachment() instanceof RoomGiftValueAttachment) {
                            RoomGiftValueAttachment giftValueAttachment = (RoomGiftValueAttachment) chatRoomMessage.getAttachment();
                            if (giftValueAttachment.getRoomGiftValue() != null) {
                                GiftValueMrg.get().updateRoomGiftValue(giftValueAttachment.getRoomGiftValue(), true);
                            }
                        }
                        break;
                    case 8:
                        // first 8 is seat control: 82 kicks a user off a seat and 81 invites one
                        // onto a seat; the uid inside the attachment is the target and is compared
                        // to the current user as a string.
                        RoomQueueMsgAttachment roomQueueMsgAttachment = (RoomQueueMsgAttachment) attachment;
                        long currentUid = AuthModel.get().getCurrentUid();
                        if (customAttachment.getSecond() == 82) {
                            // 自己被踢麦
                            if (Objects.equals(roomQueueMsgAttachment.uid, String.valueOf(currentUid))) {
                                // Event 4 carries the seat the current user held, looked up before
                                // any queue change removes them from it.
                                noticeKickDownMic(AvRoomDataManager.get().getMicPosition(currentUid));
                            }
                            // first 8 is not in the list-display set above, so kick notices are
                            // added here, for every member and not just the target.
                            addMessages(chatRoomMessage);
                        } else if (customAttachment.getSecond() == 81) {
                            // 被邀请上麦
                            if (Objects.equals(roomQueueMsgAttachment.uid, String.valueOf(currentUid))) {
                                // Invitations are shown to nobody; only the invited user gets
                                // event 5 with the offered seat.
                                noticeInviteUpMic(roomQueueMsgAttachment.micPosition, roomQueueMsgAttachment.uid);
                            }
                        }
                        break;
                    case 14:
                        // first 14 is noble traffic. When the attachment has no noble info it is
                        // rebuilt from the message's remote extension entry keyed by the sender.
                        // Example: sender "100" with extension {"100": {...}} gives NobleInfo from
                        // the inner map.
                        NobleAttachment roomNobleMsgAttachment = (NobleAttachment) attachment;
                        NobleInfo info = roomNobleMsgAttachment.nobleInfo;
                        Map<String, Object> extension = chatRoomMessage.getRemoteExtension();
                        if (info == null && extension != null) {
                            info = new NobleInfo((Map<String, Object>) extension.get(chatRoomMessage.getFromAccount()));
                        }
                        // Without noble info from either source the message is ignored entirely.
                        if (info == null) {
                            break;
                        }
                        // The rebuilt info is written back into the attachment so list rendering
                        // and event subscribers read it from there.
                        roomNobleMsgAttachment.nobleInfo = info;
                        // 142 and 143 are published straight away as event 3 rather than through
                        // the buffered message stream.
                        if (second == 142 || second == 143) {
                            addMessagesImmediately(chatRoomMessage);
                        }
                        // 141 (entering) triggers event 48; 142 triggers event 49 only when
                        // NobleUtil says that noble level has an opening animation.
                        if (second == 141) {
                            //进入房间 svga
                            noticeNobleMemberIn(roomNobleMsgAttachment);

                        } else if (second == 142) {
                            if (NobleUtil.needShowSvgaOpenEffect(info.getLevel())) {
                                noticeOpenNoble(roomNobleMsgAttachment);
                            }
                        }
                        break;
                    case 15:
                        // first 15 with second 159 is a mount entering the room and becomes event
                        // 51; other seconds are ignored.
                        CarAttachment carAttachment = (CarAttachment) attachment;
                        if (second == 159) {
                            //进入房间 svga
                            noticeCarMemberIn(carAttachment);
                        }

                        break;
                    case 16:
                        // 魔法表情
                        MagicModel.get().getLocalMagicList().subscribe();

                        if (second == 161) {
                            noticeReceivedSingleMagic((MagicAttachment) attachment);
                        } else if (second == 162) {
                            noticeReceivedAllMicMagic((MagicAllMicAttachment) attachment);
                        }
                        // 处理自己发送魔法的收益
                        MagicModel.get().handleMagicGiftValue(customAttachment);
                        break;
                    case 19:
                        if (second == 191) {
                            // first 19 with 191 is a monster reward, published as event 65.
                            noticeReceivedMonsterAward((MonsterAwardAttachment) attachment);
                        }
                        break;
                    case 18:
                        //拉黑 踢出房间
                        if (customAttachment.getSecond() == 181) {
                            // Kick-from-room (181) and blacklist (182) both publish event 64 with
                            // the same attachment, so subscribers tell them apart by the
                            // attachment's second code.
                            noticeReceivedKickRoom((RoomQueueMsgAttachment) attachment);
                        } else if (customAttachment.getSecond() == 182) {
                            noticeReceivedAddBlack((RoomQueueMsgAttachment) attachment);
                        }

                        break;
                    case 20:
                        // first 20 updates room settings. 202 is listed only when the current
                        // room's audio quality is 2; 201 adds a local tip when gift effects are
                        // off; every other second, including 202 at another quality, becomes event
                        // 3 carrying the attachment.
                        if (second == 202 &&
                                AvRoomDataManager.get().mCurrentRoomInfo != null &&
                                AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
                            // 高音质
                            addMessages(chatRoomMessage);

                        } else if (second == 201) {
                            //单房间礼物特效设置
                            if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
                                // The tip is created locally and only published to the list; it is
                                // not sent to the room.
                                ChatRoomMessage msg = ChatRoomMessageBuilder.createTipMessage("礼物特效");
                                msg.setContent("礼物特效");
                                addMessages(msg);
                            }
                        } else {
                            // 房间信息变化，需要刷新房间信息状态
                            noticeUpdateRoomInfo(((CustomAttachment) attachment));
                        }
                        break;
                    case 17:
                        // Monster statuses 171 and 172 publish event 67, attack 174 publishes
                        // event 65, and result 173 publishes event 68. Because first 17 was also
                        // passed to addMessages above, checkNoNeedMsg decides which of them appear
                        // in the list.
                        if (second == 171 || second == 172) {
                            //公屏 怪物信息
                            MonsterStatusAttachment monsterStatusAttachment = (MonsterStatusAttachment) attachment;
                            Log.e(TAG, "dealChatMessage: " + monsterStatusAttachment);
                            noticeReceivedMonsterStatus(monsterStatusAttachment);
                        } else if (second == 174) {
                            noticeReceivedMonsterHuntingAttack((MonsterAttackAttachment) attachment);
                        } else if (second == 173) {
                            MonsterHuntingResultAttachment resultAttachment = (MonsterHuntingResultAttachment) attachment;
                            Log.e(TAG, "dealChatMessage: " + resultAttachment);
                            noticeReceivedMonsterResult(resultAttachment);
                        }
                        break;
                    case 25:
                        // first 25 maps each second to an event: 251 gives 45 without a list
                        // entry; 252 gives 46, 253 gives 48 and 254 gives 45, each also listed.
                        if (second == 251) {
                            noticeDragonBarStart(chatRoomMessage, 45);
                        } else if (second == 252) {
                            addMessages(chatRoomMessage);
                            noticeDragonBarStart(chatRoomMessage, 46);
                        } else if (second == 253) {
                            addMessages(chatRoomMessage);
                            noticeDragonBarStart(chatRoomMessage, 48);
                        } else if (second == 254) {
                            addMessages(chatRoomMessage);
                            noticeDragonBarStart(chatRoomMessage, 45);
                        }
                        break;
                    case 26:
                        // first 26 box results: 261 is listed only for its own recipient, 262 and
                        // 263 are listed, and 264 is listed and publishes event 49. 265 publishes
                        // event 50 only for its own recipient. 266 is listed and joins the gift
                        // batch, and 267, 268 and 269 publish events 60, 61 and 62, with 268 not
                        // listed.
                        if (second == 261) {
                            // 系统发放的奖品，只展示自己的
                            if (AuthModel.get().getCurrentUid() == ((RoomBoxPrizeAttachment) chatRoomMessage.getAttachment()).getUid()) {
                                addMessages(chatRoomMessage);
                            }
                        } else if (second == 262 || second == 263) {
                            addMessages(chatRoomMessage);
                        } else if (second == 264) {
                            addMessages(chatRoomMessage);
                            noticeBox(chatRoomMessage);
                        } else if (second == 265) {
                            // 中奖到我，不是自己的不需要提示
                            if (AuthModel.get().getCurrentUid() == ((RoomBoxGiftAttachment) chatRoomMessage.getAttachment()).getUid()) {
                                noticeBoxGift(chatRoomMessage);
                            }
                        } else if (second == 266) {
                            // 同时交给礼物模块处理
                            addMessages(chatRoomMessage);
                            giftMsgs.add(chatRoomMessage);
                            isGiftMsg = true;
                        } else if (second == 267) {
                            addMessages(chatRoomMessage);
                            noticeBoxCritAct(chatRoomMessage, 60);
                        } else if (second == 268) {
                            noticeBoxCritAct(chatRoomMessage, 61);
                        } else if (second == 269) {
                            addMessages(chatRoomMessage);
                            noticeBoxCritAct(chatRoomMessage, 62);
                        }

                        break;
                    case 27:
                        // 点歌相关
                        MusicInfo musicInfo = ((MusicInfoAttachment) chatRoomMessage.getAttachment()).getMusicInfo();
                        if (second == 271) {
                            addMessages(chatRoomMessage);
                            com.minevo.xchat_android_library.bus.EventBus.getDefault().post(KtvEvent.newInstance(4, musicInfo));
                        } else if (second == 272) {
                            addMessages(chatRoomMessage);
                            com.minevo.xchat_android_library.bus.EventBus.getDefault().post(KtvEvent.newInstance(5, musicInfo));
                        } else if (second == 273) {
                            com.minevo.xchat_android_library.bus.EventBus.getDefault().post(KtvEvent.newInstance(6, musicInfo));
                        } else if (second == 274) {
                            com.minevo.xchat_android_library.bus.EventBus.getDefault().post(KtvEvent.newInstance(2, musicInfo));
                        } else if (second == 276) {
                            com.minevo.xchat_android_library.bus.EventBus.getDefault().post(KtvEvent.newInstance(7, musicInfo));
                        } else if (second == 277) {
                            com.minevo.xchat_android_library.bus.EventBus.getDefault().post(KtvEvent.newInstance(8, musicInfo));
                        } else if (second == 278) {
                            com.minevo.xchat_android_library.bus.EventBus.getDefault().post(KtvEvent.newInstance(9, musicInfo));
                        } else if (second == 275 || second == 279
                                || second == 2710 || second == 2711 || second == 2712) {
                            addMessages(chatRoomMessage);
                        }


                        break;

                }
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {
                // Plain text always goes to addMessages, which still drops it while the room
                // screen is closed.
                addMessages(chatRoomMessage);
            }
        }

        // The single batch call happens only after the whole loop finished; an early return above
        // skips it.
        if (isDynamicFaceMsg) {
            DynamicFaceModel.get().onReceiveChatRoomMessages(giftMsgs);
        } else if (isGiftMsg) {
            GiftModel.get().onReceiveChatRoomMessages(giftMsgs);
        }
    }

    /**
     * 怪物的奖励信息
     *
     * @param monsterAwardAttachment
     */
    private void noticeReceivedMonsterAward(MonsterAwardAttachment monsterAwardAttachment) {
        // Event 65 with the monster reward attachment; attack notices use the same code with a
        // different payload.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(65).
                        setMonsterAwardAttachment(monsterAwardAttachment));
    }

    /**
     * 正在被踢的房间
     *
     * @param attachment1
     */
    private void noticeReceivedKickRoom(RoomQueueMsgAttachment attachment1) {
        // Event 64 with the kick-from-room attachment; the blacklist notice below publishes the
        // same code.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(64).
                        setQueueMsgAttachment(attachment1));
    }

    /**
     * 正在被拉黑
     *
     * @param attachment1
     */
    private void noticeReceivedAddBlack(RoomQueueMsgAttachment attachment1) {
        // Event 64 with the blacklist attachment; see the kick-from-room notice for the shared
        // code.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(64).
                        setQueueMsgAttachment(attachment1));
    }

    /**
     * 成员进入
     *
     * @param account
     * @param message
     */
    @SuppressLint("CheckResult")
    private void chatRoomMemberIn(String account, ChatRoomMessage message) {
        // The entering member is fetched from the SDK first. When the fetch fails or returns
        // nothing, the BiConsumer receives a null or empty list and only the enter notice is
        // published, without touching member lists.
        List<String> accountList = new ArrayList<>(1);
        accountList.add(account);
        fetchRoomMembersByIds(accountList).subscribe((List<ChatRoomMember> chatRoomMembers, Throwable e) -> {
            if (CollectionUtils.isEmpty(chatRoomMembers)) {
                addMessagesImmediately(needToHideEnterMessage(message) ? null : message);
                return;
            }

            ChatRoomMember chatRoomMember = chatRoomMembers.get(0);
            // The fetched member is appended to the all-member list, admins are also added to the
            // admin list, and event 34 announces the arrival.
            AvRoomDataManager.get().mRoomAllMemberList.add(chatRoomMember);
            if (chatRoomMember.getMemberType() == MemberType.ADMIN) {
                addManagerMember(chatRoomMember);
            }
            noticeRoomMemberChange(true, account);


            int fromType = 0;
            String workAuthor = "";
            Map<String, Object> map = chatRoomMember.getExtension();
            // A missing extension is replaced with one holding an empty map for the member, so the
            // branch below still runs and writes fromType 0 and an empty workAuthor onto the
            // message.
            if (map == null) {
                map = new HashMap<>();
                map.put(chatRoomMember.getAccount(), new HashMap<>());
            }
            Object obj = map.get(chatRoomMember.getAccount());
            if (obj instanceof Map) {
                Map<String, Object> memberExt = (Map<String, Object>) obj;
                if (memberExt.containsKey("fromType")) {
                    // fromType is cast to int from Object, so it must be stored as an Integer;
                    // workAuthor must be a String.
                    fromType = (int) memberExt.get("fromType");
                }
                if (memberExt.containsKey("workAuthor")) {
                    workAuthor = (String) memberExt.get("workAuthor");
                }
                Map<String, Object> remoteExtension = message.getRemoteExtension();
                if (remoteExtension == null) {
                    remoteExtension = new HashMap<String, Object>();
                }

                // The two values are copied onto the notice's remote extension so list rendering
                // can read them from the message itself.
                remoteExtension.put("fromType", fromType);
                remoteExtension.put("workAuthor", workAuthor);
                message.setRemoteExtension(remoteExtension);
            }
            // A hidden notice is passed as null, which addMessagesImmediately ignores.
            addMessagesImmediately(needToHideEnterMessage(message) ? null : message);
        });
    }

    /**
     * 成员退出房间
     *
     * @param account
     */
    private void chatRoomMemberExit(String account) {
        // Event 35 is published before the room check, so subscribers hear about the exit even
        // when no room is held.
        noticeRoomMemberChange(false, account);
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        // The account is parsed as a long, so a non-numeric account throws NumberFormatException
        // here.
        if (AvRoomDataManager.get().isOnMic(Long.valueOf(account))) {
            SparseArray<RoomQueueInfo> mMicQueueMembers = AvRoomDataManager.get().mMicQueueMemberMap;
            int size = mMicQueueMembers.size();
            // Only the first seat holding the account is cleared; event 6 then reports that seat
            // key and account, and gift values are adjusted for it.
            for (int i = 0; i < size; i++) {
                RoomQueueInfo roomQueueInfo = mMicQueueMembers.valueAt(i);

                if (roomQueueInfo.mChatRoomMember != null && Objects.equals(roomQueueInfo.mChatRoomMember.getAccount(), account)) {
                    roomQueueInfo.mChatRoomMember = null;
                    noticeDownMic(String.valueOf(mMicQueueMembers.keyAt(i)), account);
                    break;
                }
            }
        }

        boolean isAdminNeedRefresh = false;
        ChatRoomMember member = null;
        // Every entry with the account is removed from the all-member list; if any of them was an
        // admin, the admin list is cleaned after the loop using the last such entry.
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomAllMemberList.listIterator();
        while (iterator.hasNext()) {
            ChatRoomMember current = iterator.next();
            if (Objects.equals(current.getAccount(), account)) {
                //从全部成员列表中移除退出的成员
                if (current.getMemberType() == MemberType.ADMIN) {
                    isAdminNeedRefresh = true;
                    member = current;
                }
                iterator.remove();
            }
        }

        if (isAdminNeedRefresh) {
            removeManagerMember(member);
        }
    }

    /**
     * 房间队列中麦位信息更新推送处理
     *
     * @param extension
     * @param gson
     */
    private void roomQueueMicUpdate(Map<String, Object> extension, Gson gson) {
        // micInfo arrives as a JSON string and is parsed with the shared Gson; an empty string or
        // a position with no seat entry leaves the seat map unchanged.
        String micInfoStr = (String) extension.get("micInfo");
        if (!TextUtils.isEmpty(micInfoStr)) {
            RoomMicInfo micInfoBean = gson.fromJson(micInfoStr, RoomMicInfo.class);
            if (micInfoBean != null) {
                RoomQueueInfo info =
                        AvRoomDataManager.get().mMicQueueMemberMap.get(micInfoBean.getPosition());
                if (info != null) {

                    // The seat's mic info is replaced by the parsed object, not merged, so fields
                    // missing from the JSON take Gson defaults.
                    info.mRoomMicInfo = micInfoBean;
                    if (info.mChatRoomMember != null) {
                        // When isOwner accepts the occupant, the RTC role is set to 1 and the mic
                        // is muted if opening the mic is not wanted or the seat is now muted.
                        if (AvRoomDataManager.get().isOwner(info.mChatRoomMember.getAccount())) {
                            //如果是自己
                            RtcEngineManager.get().setRole(1);
                            RtcEngineManager.get().setMute(!AvRoomDataManager.get().mIsNeedOpenMic || info.mRoomMicInfo.isMicMute());
                        }
                    }
                    // The event position is one more than the seat key. Example: seat key 0
                    // publishes event 7 with micPosition 1.
                    noticeMicPosStateChange(micInfoBean.getPosition() + 1, info);
                }
            }
        }
    }

    /**
     * 房间更新信息
     *
     * @param chatRoomMessage
     */
    private void chatRoomInfoUpdate(ChatRoomMessage chatRoomMessage) {
        // type in the notification extension selects the update: 1 room info, 2 mic info, 3 both,
        // with mic info applied first. The value is cast to int, so it must be stored as an
        // Integer; other values do nothing.
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) chatRoomMessage.getAttachment();
        Map<String, Object> extension = attachment.getExtension();
        if (extension == null || extension.get("type") == null) {
            return;
        }

        Gson gson = new Gson();
        int type = (int) extension.get("type");
        if (type == 2) {
            roomQueueMicUpdate(extension, gson);

        } else if (type == 1) {
            roomInfoUpdate(extension, gson);

        } else if (type == 3) {
            roomQueueMicUpdate(extension, gson);
            roomInfoUpdate(extension, gson);
        }
    }

    /**
     * Parses roomInfo with the shared Gson and replaces mCurrentRoomInfo as a whole, then
     * publishes event 10 with the new object; an empty string changes nothing.
     */
    private void roomInfoUpdate(Map<String, Object> extension, Gson gson) {
        String roomStr = (String) extension.get("roomInfo");
        if (!TextUtils.isEmpty(roomStr)) {
            RoomInfo roomInfo = gson.fromJson(roomStr, RoomInfo.class);
            if (roomInfo != null) {
                AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                noticeRoomInfoUpdate(roomInfo);
            }
        }
    }

    /**
     * 房间的队列信息变动
     *
     * @param chatRoomMessage
     */
    private void chatRoomQueueChangeNotice(ChatRoomMessage chatRoomMessage) {
        // key is the seat number as a string and content is the occupant JSON. OFFER also needs
        // the message extension, whose sender extension becomes the member's extension; other
        // change types are ignored.
        ChatRoomQueueChangeAttachment attachment = (ChatRoomQueueChangeAttachment) chatRoomMessage.getAttachment();
        String content = attachment.getContent();
        String key = attachment.getKey();
        switch (attachment.getChatRoomQueueChangeType()) {
            case POLL:
                downMicroQueue(key);
                break;
            case OFFER:
                upMicroQueue(content, key, chatRoomMessage.getChatRoomMessageExtension().getSenderExtension());
                break;
            default:
                break;
        }
    }

    /**
     * 加入avRoom
     */
    public void joinAvRoom() {
        // Event 1 is published whether or not a room is held, so the message list refreshes in
        // both cases.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // 刷新消息列表
        noticeEnterMessages();
        if (roomInfo != null) {
            long myUid = AuthModel.get().getCurrentUid();
            // The server entry report uses the current uid and the room owner's uid; failures are
            // only logged and do not stop the rest.
            model.userRoomIn(String.valueOf(myUid), roomInfo.getUid())
                    .subscribe(new BiConsumer<ServiceResult<RoomInfo>, Throwable>() {
                        @Override
                        public void accept(ServiceResult<RoomInfo> roomInfoServiceResult, Throwable throwable) throws Exception {
                            if (throwable != null) {
                                Log.e(TAG, "userroomin", throwable);
                            }
                        }
                    });

            // When the current user owns the room, an extra room-opening statistic starts before
            // the general enter statistic below, which uses the same event id.
            if (roomInfo.getUid() == myUid) {
                StatisticManager.Instance().onEventStart(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM, "开房");
            }
        }

        StatisticManager.Instance().onEventStart(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM, "进入房间");
    }

    /***************************************** 聊天室消息 ***********************************************/

    /**
     * 聊天室的第一条消息
     *
     * @return
     */
    public ChatRoomMessage getFirstMessageContent() {
        // Built locally as a tip message and returned to the caller; it is not sent to the room.
        ChatRoomMessage message = ChatRoomMessageBuilder.createTipMessage(
                "晴空工作人员不会要求您提供个人信息，晴空倡导绿色聊天，聊天内容包含任何违法，低俗，暴力，欺诈等不良信息，晴空官方将采取封号处理。");
        message.setContent("晴空工作人员不会要求您提供个人信息，晴空倡导绿色聊天，聊天内容包含任何违法，低俗，暴力，欺诈等不良信息，晴空官方将采取封号处理。");
        return message;
    }

    /*************************************************房间成员列表*****************************************************/

    /**
     * 过滤不需要展示的消息
     *
     * @param chatRoomMessage
     * @return
     */
    private boolean checkNoNeedMsg(ChatRoomMessage chatRoomMessage) {
        // Returns true for messages the list should not show. Checks look only at second codes.
        // 174 and 172 are always hidden. 171 is hidden when the monster status is 1 and
        // beforeAppearSeconds exceeds 15 (20 hides it, 15 keeps it). 82, 181 and 182 are hidden
        // when targetNick is exactly the empty string, while null passes.
        if (chatRoomMessage == null) {
            return true;
        }

        if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment customAttachment = (CustomAttachment) chatRoomMessage.getAttachment();
            if (customAttachment.getSecond() == 174 || customAttachment.getSecond() == 172) {
                return true;
            }
            if (customAttachment.getSecond() == 171) {
                MonsterProtocol.DataBean data = ((MonsterStatusAttachment) customAttachment).getDataBean();
                if (data.getMonsterStatus() == 1 && data.getBeforeAppearSeconds() > 15) {
                    return true;
                }
            }
            if (customAttachment.getSecond() == 82 || customAttachment.getSecond() == 181 || customAttachment.getSecond() == 182) {
                if (Objects.equals("", ((RoomQueueMsgAttachment) customAttachment).targetNick)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**************************************消息处理*********************************************/

    /**
     * 添加消息（展示在消息列表）
     *
     * @param message
     */
    public void addMessagesImmediately(ChatRoomMessage message) {
        // Closed-screen rooms drop the message. Messages that pass are published as event 3 on the
        // room processor, rather than on the buffered message stream used by addMessages.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            // 房间处于闭屏时，不展示消息
            return;
        }
        if (message != null && !checkNoNeedMsg(message))
            noticeReceiverMessageImmediately(message);
    }

    /**
     * 添加消息（展示在消息列表）
     *
     * @param message
     */
    public void addMessages(ChatRoomMessage message) {
        // Same checks as addMessagesImmediately, but the message goes to the message subject that
        // backs getChatRoomMsgFlowable.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            // 房间处于闭屏时，不展示消息
            return;
        }
        if (message != null && !checkNoNeedMsg(message))
            noticeReceiverMessage(message);
    }

    /**
     * 添加消息（不检查闭屏状态）
     *
     * @param message
     */
    public void addCloseScreenMessages(ChatRoomMessage message) {
        // Skips the closed-screen check, the null check and checkNoNeedMsg, and publishes straight
        // to the message subject.
        noticeReceiverMessage(message);
    }

    public Flowable<ChatRoomMessage> getChatRoomMsgFlowable() {
        // Each call builds a new chain over the same subject, buffering without limit and
        // delivering on the main thread; because PublishSubject does not replay, messages added
        // before subscribing are not received.
        return getChatRoomMsgPublisher()
                .toFlowable(BackpressureStrategy.BUFFER)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    private PublishSubject<ChatRoomMessage> getChatRoomMsgPublisher() {
        // Double-checked creation under the class lock, so concurrent first callers share one
        // subject.
        if (msgProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (msgProcessor == null) {
                    msgProcessor = PublishSubject.create();
                    msgProcessor.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }

        return msgProcessor;
    }

    /*************************************************事件监听****************************************************************/

    /**
     * 关注/关注别人、或者别人关注/取关我事件处理回调
     *
     * @return
     */
    public PublishProcessor<RelationShipEvent> getRelationShipEventObservable() {
        // Same lazy double-checked creation as the message subject.
        if (relationShipProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (relationShipProcessor == null) {
                    relationShipProcessor = PublishProcessor.create();
                    relationShipProcessor.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }

        return relationShipProcessor;
    }

    /**
     * 房间事件处理回调
     *
     * @return
     */
    public PublishProcessor<RoomEvent> getChatRoomEventObservable() {
        // Created on first use by any handler or notice method, under the same class lock as the
        // other streams.
        if (roomProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (roomProcessor == null) {
                    roomProcessor = PublishProcessor.create();
                    roomProcessor.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }

        return roomProcessor;
    }

    /**
     * 怪物监听
     *
     * @return
     */
    public PublishProcessor<MonsterEvent> getMonsterEventPublishProcessor() {
        // Lazily created on first request under the class lock.
        if (monsterEventPublishProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (monsterEventPublishProcessor == null) {
                    monsterEventPublishProcessor = PublishProcessor.create();
                    monsterEventPublishProcessor.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }

        return monsterEventPublishProcessor;
    }

    /**
     * 发送房间事件
     *
     * @param event
     */
    public static void postRoomEvent(RoomEvent event) {
        get().getChatRoomEventObservable().onNext(event);
    }


    /********************************************* 主动请求 Start ************************************************************/


    /**
     * 发送房间提示消息
     *
     * @param targetUid
     * @param roomTipType
     */
    public Single<ChatRoomMessage> sendChatRoomTipMsg(long targetUid, int roomTipType) {
        // Both the target and the current user must already be in the user cache; a missing room
        // or cache entry yields an error Single instead of a request.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(targetUid);
        long myUid = AuthModel.get().getCurrentUid();
        UserInfo myUserInfo = UserModel.get().getCacheUserInfoByUid(myUid);
        if (roomInfo == null || userInfo == null || myUserInfo == null) {
            return Single.error(new Exception("roomInfo or userInfo or myUserInfo is null !"));
        }
        // First code 2 with the caller's tip type; the attachment carries both uids and both
        // nicknames for display.
        RoomTipAttachment attachment = new RoomTipAttachment(2, roomTipType);
        attachment.setUid(myUid);
        attachment.setNick(myUserInfo.getNick());
        attachment.setTargetUid(targetUid);
        attachment.setTargetNick(userInfo.getNick());
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment), false);
    }

    public Single<ChatRoomMessage> sendTextMsg(long uid, String content) {
        // Null, empty or whitespace-only content is rejected with an error Single before any
        // message is built.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            return Single.error(new ErrorThrowable("message == null !!!"));
        } else {
            // uid is used as the chat-room session id of the text message.
            ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(uid), content);
            // 本地敏感词检测
            if (AntiSpamUtil.checkLocalAntiSpam(msg)) {
                EventBus.getDefault().post(new AntiSpamEvent());
                return Single.error(new AntiSpamHitException("检测到敏感词，需要过滤，不能发送"));
            }

            return sendChatRoomMessage(msg, false);
        }

    }

    /**
     * 下麦处理（下麦回调）
     *
     * @param attachment
     */
    private void downMicroQueue(String attachment) {
        // attachment is the seat key as a string; it is parsed as an int, so a non-numeric key
        // throws NumberFormatException.
        SparseArray<RoomQueueInfo> mRoomQueueInfos = AvRoomDataManager.get().mMicQueueMemberMap;
        if (TextUtils.isEmpty(attachment)) {
            return;
        }

        if (mRoomQueueInfos == null) {
            return;
        }
        RoomQueueInfo roomQueueInfo = mRoomQueueInfos.get(Integer.parseInt(attachment));
        // Only an occupied seat is cleared; an empty seat or missing key produces no event.
        if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
            String account = roomQueueInfo.mChatRoomMember.getAccount();
            // When isOwner accepts the occupant, a running countdown is stopped and the RTC role
            // becomes 2 before the seat is cleared.
            if (AvRoomDataManager.get().isOwner(account)) {
                //如果是自己
                if (AvRoomDataManager.get().isStartCountdown()) {
                    //如果开启了倒计时
                    AvRoomModel.get().stopCountdown().subscribe();
                }
                RtcEngineManager.get().setRole(2);
            }

            roomQueueInfo.mChatRoomMember = null;
            // Event 6 and the gift-value adjustment are produced by noticeDownMic from the same
            // seat key.
            noticeDownMic(attachment, account);
        }
    }

    /**
     * 上麦处理（获取上麦成功的房间信息回调）
     *
     * @param attachment
     */
    private synchronized void upMicroQueue(String attachment, String key, Map<String, Object> extension) {
        // synchronized so two OFFER notices cannot interleave their seat-map updates; empty
        // content only resets the RTC role to 2.
        SparseArray<RoomQueueInfo> mRoomQueueInfos = AvRoomDataManager.get().mMicQueueMemberMap;
        if (TextUtils.isEmpty(attachment)) {
            RtcEngineManager.get().setRole(2);
            return;
        }
        // getAsJsonObject throws when the content is not a JSON object, so the null check below
        // does not catch malformed content.
        JsonObject jElement = new JsonParser().parse(attachment).getAsJsonObject();
        if (jElement == null) {
            return;
        }
        // key must be a numeric seat index; a seat missing from the map ends the update.
        int position = Integer.parseInt(key);
        RoomQueueInfo roomQueueInfo = mRoomQueueInfos.get(position);
        if (roomQueueInfo == null) {
            return;
        }

        ChatRoomMember chatRoomMember = parseChatRoomMember(jElement, roomQueueInfo);

        // A user holds one seat at a time: the incoming account is removed from every seat it
        // occupies, including the target seat, before being placed. setRemoteMute runs for every
        // seat, with null for emptied seats.
        int size = mRoomQueueInfos.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                RoomQueueInfo rInfo = mRoomQueueInfos.valueAt(i);
                if (rInfo.mChatRoomMember != null &&
                        Objects.equals(rInfo.mChatRoomMember.getAccount(), chatRoomMember.getAccount())) {
                    rInfo.mChatRoomMember = null;
                }

                RtcEngineManager.get().setRemoteMute(rInfo.mChatRoomMember, false);
            }
        }
        //是否需要提示该麦位有新用户上麦
        RoomQueueInfo preRoomQueueInfo = mRoomQueueInfos.get(position);
        if (preRoomQueueInfo != null && preRoomQueueInfo.mChatRoomMember != null &&
                !Objects.equals(preRoomQueueInfo.mChatRoomMember.getAccount(), chatRoomMember.getAccount()))
            noticeDownCrowdedMic(position, preRoomQueueInfo.mChatRoomMember.getAccount());

        // The member gets the sender extension from the queue notice, so extension data comes from
        // the OFFER message rather than a member fetch.
        chatRoomMember.setExtension(extension);
        roomQueueInfo.mChatRoomMember = chatRoomMember;
        // 设置远端设备的mute状态（音频）
        RtcEngineManager.get().setRemoteMute(chatRoomMember, false);

        // 如果自己不在麦上
        if (!AvRoomDataManager.get().isOwnerOnMic()) {
            RtcEngineManager.get().setRole(2);
        }

        // When the incoming occupant is accepted by isOwner, the role becomes 1 and the mic is
        // muted if opening it is not wanted or the seat is muted.
        if (AvRoomDataManager.get().isOwner(chatRoomMember.getAccount())) {
            //如果是自己
            RtcEngineManager.get().setRole(1);
            if (!AvRoomDataManager.get().mIsNeedOpenMic || roomQueueInfo.mRoomMicInfo.isMicMute()) {
                //需要关闭麦
                RtcEngineManager.get().setMute(true);
            }
        }
        // Event 9 carries the numeric seat key and the new occupant's account.
        noticeUpMic(Integer.parseInt(key), chatRoomMember.getAccount());
    }

    @NonNull
    private ChatRoomMember parseChatRoomMember(JsonObject jElement, RoomQueueInfo roomQueueInfo) {
        // Builds a member only from the fields present in the OFFER JSON; uid is read as an int
        // and stored as the account string, and gender is stored on the seat rather than on the
        // member.
        ChatRoomMember chatRoomMember = new ChatRoomMember();
        if (jElement.has("uid")) {
            String account = String.valueOf(jElement.get("uid").getAsInt());
            chatRoomMember.setAccount(account);
        }

        if (jElement.has("nick")) {
            String nick = jElement.get("nick").getAsString();
            chatRoomMember.setNick(nick);
        }

        if (jElement.has("avatar")) {
            // 上麦用户的头像
            String avatar = jElement.get("avatar").getAsString();
            chatRoomMember.setAvatar(avatar);
        }

        if (jElement.has("gender")) {
            // 上麦用户的性别
            int gender = jElement.get("gender").getAsInt();
            roomQueueInfo.gender = gender;
        }
        return chatRoomMember;
    }


    /**
     * 批量获取聊天室成员信息
     */
    public Single<List<ChatRoomMember>> fetchRoomMembersByIds(List<String> accounts) {
        // Deferred: the current room and accounts are checked when subscribed, so a room left
        // meanwhile yields IllegalArgumentException rather than a request.
        return Single.create(new SingleOnSubscribe<List<ChatRoomMember>>() {
            @Override
            public void subscribe(final SingleEmitter<List<ChatRoomMember>> e) throws Exception {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null || CollectionUtils.isEmpty(accounts)) {
                    e.onError(new IllegalArgumentException("RoomInfo is null or accounts is null"));
                    return;
                }

                NIMChatRoomSDK.getChatRoomService()
                        .fetchRoomMembersByIds(String.valueOf(roomInfo.getRoomId()), accounts)
                        .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                            @Override
                            public void onSuccess(List<ChatRoomMember> param) {
                                e.onSuccess(param);
                            }

                            @Override
                            public void onFailed(int code) {
                                // SDK failure codes are wrapped as ErrorThrowable with the code as
                                // its message.
                                e.onError(new ErrorThrowable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                e.onError(exception);
                            }
                        });
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加管理员ChatRoomMember
     */
    private void addManagerMember(ChatRoomMember chatRoomMember) {
        // Delegates to AvRoomDataManager, which holds the admin list.
        AvRoomDataManager.get().addAdminMember(chatRoomMember);
    }

    /**
     * 添加管理员Account
     */
    private void addManagerMember(final String account) {
        // Fetches the member first so the admin list stores a full member. Errors and empty
        // results arrive as an empty or null list and change nothing, and event 11 fires only
        // after a successful fetch.
        List<String> members = new ArrayList<>(1);
        members.add(account);
        fetchRoomMembersByIds(members).subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
            @Override
            public void accept(List<ChatRoomMember> chatRoomMember, Throwable throwable) throws Exception {
                if (!CollectionUtils.isEmpty(chatRoomMember)) {
                    ChatRoomMember chatRoomMember1 = chatRoomMember.get(0);
                    addManagerMember(chatRoomMember1);
                    // When isOwner accepts the fetched member, mOwnerMember is replaced so its
                    // member type reflects the new role.
                    if (AvRoomDataManager.get().isOwner(chatRoomMember1.getAccount())) {
                        AvRoomDataManager.get().mOwnerMember = chatRoomMember1;
                    }
                    noticeManagerChange(true, account);
                }
            }
        });
    }


    /**
     * 移除管理员Account
     */
    private void removeManagerMember(final String account) {
        // Empty accounts are ignored. Otherwise it mirrors addManagerMember: fetch, refresh
        // mOwnerMember when it matches, remove from the admin list, then event 12.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<String> members = new ArrayList<>(1);
        members.add(account);
        fetchRoomMembersByIds(members).subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
            @Override
            public void accept(List<ChatRoomMember> chatRoomMember, Throwable throwable) throws Exception {
                if (!CollectionUtils.isEmpty(chatRoomMember)) {
                    ChatRoomMember chatRoomMember1 = chatRoomMember.get(0);
                    if (AvRoomDataManager.get().isOwner(chatRoomMember1.getAccount())) {
                        AvRoomDataManager.get().mOwnerMember = chatRoomMember1;
                    }
                    removeManagerMember(chatRoomMember1);
                    noticeManagerChange(false, account);
                }
            }
        });
    }

    /**
     * 移除管理员ChatRoomMember
     */
    private void removeManagerMember(ChatRoomMember chatRoomMember) {
        // Null members are ignored; removal is by account through AvRoomDataManager.
        if (chatRoomMember == null) {
            return;
        }
        String account = chatRoomMember.getAccount();


        AvRoomDataManager.get().removeManagerMember(account);

    }

    /**
     * 标记拉黑
     */
    public void markBlackListBySdk(String roomId, String account, boolean isAdd, final RequestCallback2<ChatRoomMember> requestCallback) {
        // Callback form of the blacklist call. Failures show a retry toast and report either the
        // SDK code with an empty message or -1 with the exception message; the callback may be
        // null.
        NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(isAdd, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember param) {
                        if (requestCallback != null) {
                            requestCallback.onSuccess(param);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");

                        if (requestCallback != null) {
                            requestCallback.onFail(code, "");
                        }

                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");

                        if (requestCallback != null) {
                            requestCallback.onFail(-1, exception.getMessage());
                        }
                    }
                });
    }

    /**
     * 设置房间管理员
     */
    public void markManagerListBySdk(String roomId, final String account, final boolean mark, final RequestCallback2<ChatRoomMember> requestCallback) {
        // On success the caller's callback runs first, then the local admin list is updated from
        // the returned member: added when mark is true, removed otherwise.
        NIMClient.getService(ChatRoomService.class).markChatRoomManager(mark, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember param) {
                        if (requestCallback != null) {
                            requestCallback.onSuccess(param);
                        }

                        if (mark) {
                            addManagerMember(param);
                        } else {
                            removeManagerMember(param);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");

                        if (requestCallback != null) {
                            requestCallback.onFail(code, "");
                        }

                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (requestCallback != null) {
                            requestCallback.onFail(-1, exception.getMessage());
                        }
                    }
                });
    }

    /**
     * 云信下麦
     *
     * @return
     */
    public void downMicroPhoneBySdk(final int micPosition, final RequestCallback2<String> requestCallback) {
        // Without a current room the method returns without calling the callback at all.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // 该麦位上的用户
        String downMicUid = AvRoomDataManager.get()
                .getRoomQueueMemberUidByMicPosition(micPosition);
        NIMChatRoomSDK.getChatRoomService()
                .pollQueue(String.valueOf(roomInfo.getRoomId()), String.valueOf(micPosition))
                .setCallback(new RequestCallback<Entry<String, String>>() {
                    @Override
                    public void onSuccess(Entry<String, String> param) {
                        if (requestCallback != null) {
                            requestCallback.onSuccess("下麦成功");
                        }
                        GiftValueMrg.get().requestDownMic(micPosition, downMicUid);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failures report -1 instead of the SDK code.
                        if (requestCallback != null) {
                            requestCallback.onFail(-1, "下麦失败");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (requestCallback != null) {
                            requestCallback.onFail(-1, "下麦异常:" + exception.getMessage());
                        }
                    }
                });
    }

    public Single<String> downMicroPhoneBySdk(int micPosition) {
        // Without a current room this returns null rather than an error Single, so callers must
        // check before subscribing.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return null;
        }
        // 该麦位上的用户
        String downMicUid = AvRoomDataManager.get().getRoomQueueMemberUidByMicPosition(micPosition);

        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                // syncRequest blocks, which is why the Single subscribes on the io scheduler; only
                // code 200 counts as success.
                RequestResult requestResult = NIMClient.syncRequest(NIMChatRoomSDK.getChatRoomService()
                        .pollQueue(String.valueOf(roomInfo.getRoomId()), String.valueOf(micPosition)));
                if (requestResult.exception != null) {
                    e.onError(requestResult.exception);
                } else {
                    if (requestResult.code == 200) {
                        e.onSuccess("下麦回调成功");
                    } else {
                        e.onError(new Throwable("错误码: " + requestResult.code));
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(s ->
                        GiftValueMrg.get().requestDownMic(micPosition, downMicUid));
    }


    /**
     * 发送拉黑消息
     */
    public Single<ChatRoomMessage> markBlackListBySdk(String roomId, String account, boolean isRemove, String nick) {
        // Builds the 18/182 blacklist notice with the handler's uid and both nicknames; receivers
        // turn it into event 64, and checkNoNeedMsg hides it when targetNick is empty. The cached
        // login user must be present for handleNick.
        RoomQueueMsgAttachment roomQueueMsgAttachment = new RoomQueueMsgAttachment(18, 182);
        roomQueueMsgAttachment.uid = String.valueOf(account);
        roomQueueMsgAttachment.handleUid = AuthModel.get().getCurrentUid();
        roomQueueMsgAttachment.targetNick = nick;
        roomQueueMsgAttachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();

        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), roomQueueMsgAttachment), false);
    }


    /**
     * 云信拉黑
     */
    public Single<String> markBlackListBySdk(String roomId, String account, boolean isAdd) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                // Blocking SDK request on the io scheduler; only code 200 succeeds, other codes
                // become an Exception naming the code.
                RequestResult requestResult = NIMClient.syncRequest(NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(isAdd, new MemberOption(roomId, account)));
                if (requestResult.exception != null) {
                    e.onError(requestResult.exception);
                } else {
                    if (requestResult.code == 200) {
                        e.onSuccess("黑名单处理回调成功");
                    } else {
                        e.onError(new Exception("错误码: " + requestResult.code));
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * sdk 踢人 无message
     *
     * @param roomId
     * @param uid
     * @param map
     * @return
     */
    public Single<String> kickMemberFromRoomBySdk(long roomId, long uid, Map<String, Object> map) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> e) throws Exception {
                // Kicks through the SDK with map passed as the kick's extension; no room message
                // is sent, unlike the overload that builds an 18/181 notice.
                NIMChatRoomSDK.getChatRoomService().kickMember(String.valueOf(roomId), String.valueOf(uid), map).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        e.onSuccess("踢人出房间回调成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        e.onError(new Exception("错误码: " + code));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        e.onError(exception);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 麦下发送踢出消息
     */
    public Single<ChatRoomMessage> kickMemberFromRoomBySdk(long roomId, long uid, String targetNick) {
        // Builds the 18/181 kick notice; receivers publish event 64 and list it unless targetNick
        // is empty. The cached login user must be present for handleNick.
        RoomQueueMsgAttachment roomQueueMsgAttachment = new RoomQueueMsgAttachment(18, 181);
        roomQueueMsgAttachment.uid = String.valueOf(uid);
        roomQueueMsgAttachment.handleUid = AuthModel.get().getCurrentUid();
        roomQueueMsgAttachment.targetNick = targetNick;
        roomQueueMsgAttachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();

        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), roomQueueMsgAttachment), false);
    }

    /**
     * 更新房间音质信息
     *
     * @param roomId
     * @return
     */
    public Single<ChatRoomMessage> updateAudiouality(long roomId) {
        // Sends 20/202 with the current room object; receivers list it only when the room's audio
        // quality is 2 and otherwise publish event 3 with the attachment.
        RoomInfoAttachment roomQueueMsgAttachment =
                new RoomInfoAttachment(20, 202);
        roomQueueMsgAttachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), roomQueueMsgAttachment), false);
    }

    public Single<ChatRoomMessage> closeOpenScreen(long roomId, RoomInfo roomInfo) {
        // Sends 20/203 with the given room; receivers fall into the default branch of first 20 and
        // publish event 3 with the attachment.
        RoomInfoAttachment roomQueueMsgAttachment =
                new RoomInfoAttachment(20, 203);
        roomQueueMsgAttachment.roomInfo = roomInfo;
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), roomQueueMsgAttachment), false);
    }

    /**
     * 更新房间礼物特效信息
     *
     * @param roomId
     * @return
     */
    public Single<ChatRoomMessage> updateGiftEffect(long roomId) {
        RoomInfoAttachment roomQueueMsgAttachment =
                new RoomInfoAttachment(20, 201);
        roomQueueMsgAttachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), roomQueueMsgAttachment), false);
    }


    /**
     * 更新麦位队列的扩展信息
     *
     * @param roomId
     * @param micPosition
     * @param mark        麦位扩展信息
     */
    public Single<Boolean> updateQueueEx(long roomId, int micPosition, String mark) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                // mark is stored as the seat's queue value through updateQueueEx; SDK failure
                // codes become an Exception naming the code.
                NIMChatRoomSDK.getChatRoomService()
                        .updateQueueEx(String.valueOf(roomId), String.valueOf(micPosition), mark, true)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                emitter.onSuccess(true);
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Exception("错误码: " + code));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onError(exception);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 邀请上麦
     */
    public Single<ChatRoomMessage> inviteMicroPhoneBySdk(final long micUid, int position) {
        // Without a room the Single fails with ErrorThrowable "50012" before anything is built.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }

        return Single.create(new SingleOnSubscribe<ChatRoomMessage>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMessage> e) throws Exception {
                // 8/81 with the invitee uid and seat; the invitee's client turns it into event 5.
                RoomQueueMsgAttachment roomQueueMsgAttachment = new RoomQueueMsgAttachment(8, 81);
                roomQueueMsgAttachment.uid = String.valueOf(micUid);
                roomQueueMsgAttachment.micPosition = position;

                e.onSuccess(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), roomQueueMsgAttachment));
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter(new Predicate<ChatRoomMessage>() {
                    @Override
                    public boolean test(ChatRoomMessage chatRoomMessage) throws Exception {
                        // 被邀请的人不在麦上，或自己是房主/管理员，且麦位有效
                        return (!AvRoomDataManager.get().isOnMic(micUid) ||
                                AvRoomDataManager.get().isRoomOwner() ||
                                AvRoomDataManager.get().isRoomAdmin()) &&
                                position != Integer.MIN_VALUE;
                    }
                })
                .toSingle()
                .flatMap(new Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>() {
                    @Override
                    public SingleSource<? extends ChatRoomMessage> apply(ChatRoomMessage chatRoomMessage) throws Exception {
                        return sendChatRoomMessage(chatRoomMessage, false);
                    }
                });
    }


    /**
     * 踢下麦
     */
    public Single<ChatRoomMessage> kickMicroPhoneBySdk(long micUid, String targetNick, long roomId) {
        // 8/82 with target and handler details; receivers list it and the target also gets event
        // 4.
        RoomQueueMsgAttachment roomQueueMsgAttachment = new RoomQueueMsgAttachment(8, 82);
        roomQueueMsgAttachment.uid = String.valueOf(micUid);
        roomQueueMsgAttachment.handleUid = AuthModel.get().getCurrentUid();
        roomQueueMsgAttachment.targetNick = targetNick;
        roomQueueMsgAttachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), roomQueueMsgAttachment);

        // 检测贵族信息
        int position = AvRoomDataManager.get().getMicPosition(micUid);
        RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        if (info != null) {
            String level = NobleUtil.getResource("level", info.mChatRoomMember);
            String noblename = NobleUtil.getNobleName(level);
            if (!NobleUtil.canKickMicroOrNot(level)) {
                return Single.error(new Exception(noblename + "不能被踢下麦"));
            }
        }

        return sendChatRoomMessage(msg, false);
    }

    /**
     * 发贵族房间进入消息
     */
    public Single<ChatRoomMessage> sendNobleInRoomMsgBySdk(NobleInfo nobleInfo, String nick, long uid) {
        // Without a room the Single fails with ErrorThrowable "50012".
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }

        return Single.create(new SingleOnSubscribe<ChatRoomMessage>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMessage> e) throws Exception {
                // 14/141 is the noble entering notice; receivers publish event 48.
                NobleAttachment roomNobleMsgAttachment = new NobleAttachment(14, 141);
                roomNobleMsgAttachment.uid = uid;
                roomNobleMsgAttachment.nick = nick;
                roomNobleMsgAttachment.nobleInfo = nobleInfo;
                e.onSuccess(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), roomNobleMsgAttachment));
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter(new Predicate<ChatRoomMessage>() {
                    @Override
                    public boolean test(ChatRoomMessage chatRoomMessage) throws Exception {
                        // Missing noble info, an empty nick or uid 0 leaves the Maybe empty, and
                        // toSingle fails with NoSuchElementException instead of sending.
                        return nobleInfo != null
                                && !TextUtils.isEmpty(nick)
                                && (uid != 0);
                    }
                })
                .toSingle()
                .flatMap(new Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>() {
                    @Override
                    public SingleSource<? extends ChatRoomMessage> apply(ChatRoomMessage chatRoomMessage) throws Exception {
                        return sendChatRoomMessage(chatRoomMessage, false);
                    }
                });
    }

    /**
     * 坐骑进入房间
     */
    public Single<ChatRoomMessage> sendCarPlayRoomMsgBySdk(CarInfo carInfo, long uid, String nick) {
        // Without a room the Single fails with ErrorThrowable "50012".
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }

        return Single.create(new SingleOnSubscribe<ChatRoomMessage>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMessage> e) throws Exception {
                // 15/159 is the mount entering notice carrying the mount's effect; receivers
                // publish event 51.
                CarAttachment carAttachment = new CarAttachment(15, 159);
                carAttachment.uid = uid;
                carAttachment.nick = nick;
                carAttachment.effect = carInfo.getEffect();
                e.onSuccess(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), carAttachment));
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter(new Predicate<ChatRoomMessage>() {
                    @Override
                    public boolean test(ChatRoomMessage chatRoomMessage) throws Exception {
                        // Same gate as the noble notice: missing car info, empty nick or uid 0
                        // fails the Single without sending.
                        return carInfo != null
                                && !TextUtils.isEmpty(nick)
                                && (uid != 0);
                    }
                })
                .toSingle()
                .flatMap(new Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>() {
                    @Override
                    public SingleSource<? extends ChatRoomMessage> apply(ChatRoomMessage chatRoomMessage) throws Exception {
                        return sendChatRoomMessage(chatRoomMessage, false);
                    }
                });
    }

    /**
     * 发送房间消息
     *
     * @param message 要发送的消息
     * @param resend  是否重发
     */

    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, final boolean resend) {
        // A null message throws IllegalArgumentException immediately rather than producing an
        // error Single.
        if (message == null)
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        return Single.create(new SingleOnSubscribe<ChatRoomMessage>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMessage> emitter) throws Exception {

                // 增加Extension
                Map<String, Object> messageExtensionMap = message.getLocalExtension();
                if (messageExtensionMap == null) {
                    messageExtensionMap = new HashMap<>();
                }
                UserInfo currentUserInfo = UserModel.get().getCacheLoginUserInfo();
                if (currentUserInfo != null) {
                    messageExtensionMap.put("roomNickName", currentUserInfo.getNick());
                    messageExtensionMap.put("roomAvatar", currentUserInfo.getAvatar());
                    ExtensionUtils.setupExtension(messageExtensionMap, currentUserInfo);
                }
                message.setLocalExtension(messageExtensionMap);
                message.setRemoteExtension(messageExtensionMap);
                // resend is passed to the SDK unchanged.
                NIMChatRoomSDK.getChatRoomService().sendMessage(message, resend)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                emitter.onSuccess(message);
                            }

                            @Override
                            public void onFailed(int code) {
                                // Every failure shows a toast and ends in IllegalStateException
                                // with an empty message, so callers cannot recover the SDK code
                                // from the error.
                                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "发送失败");
                                if (code == 13001) {
                                    emitter.onError(new IllegalStateException(""));
                                } else {
                                    emitter.onError(new IllegalStateException(""));
                                }
                            }

                            @Override
                            public void onException(Throwable exception) {
                                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "发送失败");
                                emitter.onError(new IllegalStateException(""));
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送消息
     *
     * @param message
     * @return
     */
    public Single<Boolean> sendMessage(IMMessage message) {
        // Never fails: SDK failures and exceptions both emit false, so callers check the Boolean
        // rather than handle errors. No schedulers are applied here; the sharing helpers add their
        // own.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                NIMClient.getService(MsgService.class).sendMessage(message, true)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                emitter.onSuccess(true);
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onSuccess(false);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onSuccess(false);
                            }
                        });
            }
        });
    }


    /**
     * 发送房间消息的回调
     *
     * @param chatRoomMessage 等待发送的消息
     * @param requestCallback 消息发送结果的回调
     */
    public void sendChatRoomMessage(final ChatRoomMessage chatRoomMessage, final RequestCallback2<ChatRoomMessage> requestCallback) {
        get().sendChatRoomMessage(chatRoomMessage, false).subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {

            // Success hands the callback the message that was passed in. Failures report code 0
            // with the throwable's message, which is empty for SDK send failures because
            // sendChatRoomMessage raises IllegalStateException("").
            @Override
            public void accept(ChatRoomMessage sentMessage, Throwable throwable) throws Exception {
                if (requestCallback != null) {
                    if (throwable == null) {
                        requestCallback.onSuccess(chatRoomMessage);
                    } else {
                        requestCallback.onFail(0, throwable.getMessage());
                    }
                }


            }
        });

    }

    /***
     * 根据 uuid 查询消息
     * @param uuid
     * @return
     */
    public IMMessage queryMessageByUuid(String uuid) {
        // Blocking lookup of a single uuid; returns the first match or null when nothing is
        // stored.
        List<String> uuids = new ArrayList<>();
        uuids.add(uuid);
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        if (messages != null && messages.size() > 0) {
            return messages.get(0);
        }
        return null;
    }

    /**
     * 保存消息到本地
     *
     * @param imMessage
     */
    public void saveMessageToLocal(IMMessage imMessage) {
        // Passes false for the SDK's notify flag and keeps the message's own time as the stored
        // time.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(imMessage, false, imMessage.getTime());
    }

    /**
     * 房间分享
     *
     * @param type
     * @param sessionId
     */
    public void sendSharingRoomMessage(int type, String sessionId) {
        // Needs a current room, whose title, owner uid and object are embedded. Router type 1 with
        // the owner uid lets the recipient open the room; the send is not awaited.
        InAppSharingRoomInfo sharingRoomInfo = new InAppSharingRoomInfo();

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        sharingRoomInfo.setInfo(roomInfo);
        sharingRoomInfo.setTitle(String.format("我想邀请你进入：%1$s, 和我一起愉快的玩耍~", roomInfo.getTitle()));
        sharingRoomInfo.setAvatar(userInfo != null ? userInfo.getAvatar() : "");
        sharingRoomInfo.setActionName("立即进入");
        sharingRoomInfo.setRouterType(1);
        sharingRoomInfo.setRouterValue(String.valueOf(roomInfo.getUid()));
        InAppSharingRoomAttachment inAppSharingRoomAttachment = new InAppSharingRoomAttachment();
        inAppSharingRoomAttachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        inAppSharingRoomAttachment.setInfo(sharingRoomInfo);

        sendMessage(MessageBuilder.createCustomMessage(sessionId, SessionType.get(type), inAppSharingRoomAttachment)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * 家族分享
     *
     * @param type
     * @param sessionId
     */
    public void sendSharingFamilyMessage(int type, String sessionId, FamilyInfo familyInfo) {
        // A Gson round trip copies the family so clearing groups, games and members below does not
        // modify the caller's object, and those lists are not carried in the message.
        Gson gson = new Gson();
        FamilyInfo sharingFamilyInfo = gson.fromJson(gson.toJson(familyInfo), FamilyInfo.class);
        sharingFamilyInfo.setGroups(new ArrayList<>());
        sharingFamilyInfo.setGames(new ArrayList<>());
        sharingFamilyInfo.setMembers(new ArrayList<>());
        InAppSharingFamilyInfo sharingFamilyInfos = new InAppSharingFamilyInfo();

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        sharingFamilyInfos.setInfo(sharingFamilyInfo);
        sharingFamilyInfos.setTitle(String.format("我想邀请你加入：%1$s, 和我一起愉快的玩耍~", sharingFamilyInfo.getFamilyName()));
        sharingFamilyInfos.setAvatar(userInfo != null ? userInfo.getAvatar() : "");
        sharingFamilyInfos.setActionName("立即加入");
        // Router type 10 with the family id opens the family on the recipient's side.
        sharingFamilyInfos.setRouterType(10);
        sharingFamilyInfos.setRouterValue(sharingFamilyInfo.getFamilyId());
        InAppSharingFamilyAttachment inAppSharingRoomAttachment = new InAppSharingFamilyAttachment();
        inAppSharingRoomAttachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        inAppSharingRoomAttachment.setInfo(sharingFamilyInfos);

        sendMessage(MessageBuilder.createCustomMessage(sessionId, SessionType.get(type), inAppSharingRoomAttachment)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * 声音分享
     *
     * @param type
     * @param sessionId
     * @param worksInfo
     */
    public void sendSharingVoiceMessage(int type, String sessionId, WorksInfo worksInfo) {
        // Router type 23 with the work id opens the shared voice work; after the send is started
        // the share is reported through ShareModel without waiting for the send.
        InAppSharingVoiceInfo sharingRoomInfo = new InAppSharingVoiceInfo();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        sharingRoomInfo.setInfo(worksInfo);
        sharingRoomInfo.setTitle("我给你分享了一段好声音");
        sharingRoomInfo.setAvatar(userInfo != null ? userInfo.getAvatar() : "");
        sharingRoomInfo.setRouterType(23);
        sharingRoomInfo.setRouterValue(worksInfo.getId());
        InAppSharingVoiceAttachment inAppSharingVoiceAttachment = new InAppSharingVoiceAttachment();
        inAppSharingVoiceAttachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        inAppSharingVoiceAttachment.setInfo(sharingRoomInfo);

        sendMessage(MessageBuilder.createCustomMessage(sessionId, SessionType.get(type), inAppSharingVoiceAttachment)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe();

        // 统计分享操作
        ShareModel.get().reportShareVoiceData(true, worksInfo.getId(), null);
    }

    public void sendSharingTeamMessage(int type, String sessionId, TeamInfo teamInfo) {
        // Router type 11 with the team id opens the team on the recipient's side; the send is not
        // awaited.
        InAppSharingTeamInfo sharingRoomInfo = new InAppSharingTeamInfo();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        sharingRoomInfo.setInfo(teamInfo);
        sharingRoomInfo.setTitle(String.format("我想邀请你加入：%1$s, 和我一起愉快的玩耍~", teamInfo.getName()));
        sharingRoomInfo.setAvatar(userInfo != null ? userInfo.getAvatar() : "");
        sharingRoomInfo.setActionName("立即加入");
        sharingRoomInfo.setRouterType(11);
        sharingRoomInfo.setRouterValue(teamInfo.getId());
        InAppSharingTeamAttachment inAppSharingTeamAttachment = new InAppSharingTeamAttachment();
        inAppSharingTeamAttachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        inAppSharingTeamAttachment.setInfo(sharingRoomInfo);

        sendMessage(MessageBuilder.createCustomMessage(sessionId, SessionType.get(type), inAppSharingTeamAttachment)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * 发送红包
     *
     * @param sessionId
     * @param luckyMoneyInfo
     */
    public void sendLuckyMoneyMessage(int type, String sessionId, String title, LuckyMoneyInfo luckyMoneyInfo) {
        // Marks the caller's LuckyMoneyInfo with claim status 1 before embedding it, so the
        // caller's object changes too.
        luckyMoneyInfo.setClaimStatus(1);
        LuckyMoneyAttachment luckyMoneyAttachment = new LuckyMoneyAttachment();
        luckyMoneyAttachment.setUid(title);
        luckyMoneyAttachment.setLuckyMoneyInfo(luckyMoneyInfo);
        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, SessionType.get(type), luckyMoneyAttachment);
        sendMessage(imMessage).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe();

        // 通知界面更新 消息
        MessageListPanelHelper.getInstance().notifyAddMessage(imMessage);
    }

    /**
     * 收到红包未领取
     *
     * @param sessionId
     * @param title
     * @param luckyMoneyInfo
     */
    public void receiveLuckyMoneyMessage(int type, String sessionId, String title, LuckyMoneyInfo luckyMoneyInfo) {
        // Sends a tips attachment; recipients drop it in the message filter unless they are its
        // sender or receiver.
        LuckyMoneyTipsAttachment tipsAttachment = new LuckyMoneyTipsAttachment();
        tipsAttachment.setUid(title);
        tipsAttachment.setLuckyMoneyInfo(luckyMoneyInfo);
        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, SessionType.get(type), tipsAttachment);
        sendMessage(imMessage).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe();

        // 通知界面更新 消息
        MessageListPanelHelper.getInstance().notifyAddMessage(imMessage);
    }

    /**
     * 更新红包消息
     *
     * @param messageId
     * @param luckyMoneyInfo
     */
    public void updateLuckyMoneyMessage(String messageId, LuckyMoneyInfo luckyMoneyInfo) {
        // A uuid with no stored message is ignored. Otherwise the local extension is replaced by
        // the converted lucky-money map and written back through updateIMMessage.
        IMMessage imMessage = queryMessageByUuid(messageId);
        if (imMessage != null) {
            imMessage.setLocalExtension(LuckyMoneyInfo.convertToMap(luckyMoneyInfo));

            NIMClient.getService(MsgService.class).updateIMMessage(imMessage);
        }
    }

    /**
     * 更新系统消息内容
     * 修改本地消息扩展字段，并保存到本地数据库中
     *
     * @param messageId
     * @param erbanSysMsgInfo
     */
    public void updateErbanSysMsgInfoMessage(String messageId, ErbanSysMsgInfo erbanSysMsgInfo) {
        // Same update path as updateLuckyMoneyMessage, storing the system message info as the
        // local extension.
        IMMessage imMessage = queryMessageByUuid(messageId);
        if (imMessage != null) {
            imMessage.setLocalExtension(ErbanSysMsgInfo.convertToMap(erbanSysMsgInfo));

            NIMClient.getService(MsgService.class).updateIMMessage(imMessage);
        }
    }

    private void noticeReceivedMonsterResult(MonsterHuntingResultAttachment monsterHuntingResultAttachment) {
        // Event 68 with the hunting result attachment.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(68).
                        setMonsterHuntingResultAttachment(monsterHuntingResultAttachment));
    }

    private void noticeReceivedMonsterStatus(MonsterStatusAttachment attachment) {
        // Event 67 with the monster status attachment, for both 171 and 172 notices.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(67).
                        setMonsterStatusAttachment(attachment));
    }

    /**
     * 通知有人攻击了怪物
     */
    private void noticeReceivedMonsterHuntingAttack(MonsterAttackAttachment monsterHuntingAttachment) {
        // Event 65 carrying only the attack info extracted from the attachment.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(65).
                        setMonsterAttackReceiveInfo(((MonsterAttackAttachment) monsterHuntingAttachment).getMonsterAttackReceiveInfo()));
    }

    /**
     * 通知全麦魔法
     *
     * @param multiMagicReceivedInfo
     */
    private void noticeReceivedAllMicMagic(MagicAllMicAttachment multiMagicReceivedInfo) {
        // Event 64 carrying only the all-seat magic info.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(64).
                        setMultiMagicReceivedInfo(multiMagicReceivedInfo.getMultiMagicReceivedInfo()));
    }

    /**
     * 通知单人魔法
     *
     * @param attachment
     */
    private void noticeReceivedSingleMagic(MagicAttachment attachment) {
        // Event 57 carrying only the single-target magic info.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(57)
                        .setMagicReceivedInfo(attachment.getMagicReceivedInfo()));
    }

    /**
     * 断线重连通知
     */
    public void noticeImNetReLogin(RoomQueueInfo roomQueueInfo) {
        // Event 36 with the seat cached when the connection dropped, or null when no seat was
        // cached.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(36)
                        .setRoomQueueInfo(roomQueueInfo));

    }

    /**
     * 设置成员信息
     *
     * @param isIn
     * @param account
     */
    private void noticeRoomMemberChange(boolean isIn, String account) {
        // Event 34 for arrival and 35 for departure, each with the account.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setAccount(account).
                        setEvent(isIn ? 34 : 35));
    }

    /**
     * 设置管理员变化信息
     *
     * @param isAdd   是否是增减的管理员
     * @param account
     */
    public void noticeManagerChange(boolean isAdd, String account) {
        // Event 11 when an admin is added and 12 when removed, with the account.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(isAdd ? 11 : 12).
                        setAccount(account));
    }

    public void noticeManagerChange() {
        // Event 11 with no account, for subscribers that reload the whole admin list.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(11));
    }

    /**
     * 设置接收消息
     *
     * @param chatRoomMessage
     */
    private void noticeReceiverMessageImmediately(ChatRoomMessage chatRoomMessage) {
        // Event 3 with the message; the same code is used by noticeUpdateRoomInfo with an
        // attachment instead of a message.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(3).
                        setChatRoomMessage(chatRoomMessage));
    }

    /**
     * 设置接收消息
     *
     * @param chatRoomMessage
     */
    private void noticeReceiverMessage(ChatRoomMessage chatRoomMessage) {
        // Feeds the message subject; only subscribers of getChatRoomMsgFlowable at that moment
        // receive it.
        IMNetEaseManager.get().
                getChatRoomMsgPublisher().
                onNext(chatRoomMessage);
    }

    /**
     * 更新进入消息
     */
    private void noticeEnterMessages() {
        // Event 1 with no payload.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(1));
    }

    /**
     * 踢人出房间
     *
     * @param chatRoomKickOutEvent
     * @param uid
     */
    public void noticeKickOutChatMember(ChatRoomKickOutEvent chatRoomKickOutEvent, String uid) {
        // Event 2 with the raw kick event and the kicked account from its extension.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(2).
                        setReason(chatRoomKickOutEvent).
                        setAccount(uid));
    }

    /**
     * 设置踢下麦消息
     *
     * @param micPosition mic position in mic list
     */
    private void noticeKickDownMic(final int micPosition) {
        // Event 4 with the seat the current user was kicked from.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(4).
                        setMicPosition(micPosition));
    }

    /**
     * 设置邀请上麦
     *
     * @param micPosition mic position in mic list
     */
    private void noticeInviteUpMic(final int micPosition, final String uid) {
        // Event 5 with the invited uid and the offered seat.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(5).
                        setAccount(uid).
                        setMicPosition(micPosition));
    }

    /**
     * 设置下麦消息
     *
     * @param attachment mic position in mic list
     */
    private void noticeDownMic(final String attachment, final String uid) {
        // A non-numeric seat key prints the stack trace and returns, so neither the event nor the
        // gift-value adjustment happens.
        int position = 0;
        try {
            position = Integer.valueOf(attachment);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(6).
                        setAccount(uid).
                        setMicPosition(position));
        // Gift values are adjusted after the event is published, for the same seat and account.
        GiftValueMrg.get().handleDownMic(position, uid);
    }

    /**
     * 更新麦位状态
     *
     * @param micPosition
     */
    private void noticeMicPosStateChange(int micPosition, RoomQueueInfo info) {
        // Event 7 with the position as passed in, which roomQueueMicUpdate sets to the seat key
        // plus one.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(7)
                        .setMicPosition(micPosition)
                        .setRoomQueueInfo(info));
    }

    /**
     * 通知拉黑
     *
     * @param uid
     */
    private void noticeChatMemberBlackAdd(String uid) {
        // Event 8 with the blacklisted account.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(8)
                        .setAccount(uid));
    }

    /**
     * 房间信息自定义通知
     *
     * @param attachment customAttachment
     */
    private void noticeUpdateRoomInfo(CustomAttachment attachment) {
        // Event 3 with the room-setting attachment, sharing the code with immediately shown
        // messages.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(3).
                        setCustomAttachment(attachment));
    }

    /**
     * 设置上麦消息
     *
     * @param micPosition mic position in mic list
     */
    private void noticeUpMic(final int micPosition, final String uid) {
        // Event 9 with the seat key and the new occupant.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(9).
                        setMicPosition(micPosition).
                        setAccount(uid));
    }

    private void noticeRoomEvent(ChatRoomMessage chatRoomMessage, int roomEvent) {
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(roomEvent).
                        setChatRoomMessage(chatRoomMessage));
    }

    /**
     * 设置下挤麦消息
     *
     * @param micPosition mic position in mic list
     * @param downMicAccount   userId in mic
     */
    private void noticeDownCrowdedMic(final int micPosition, final String downMicAccount) {
        // Event 37 with the seat and the displaced account, followed by the gift-value adjustment
        // for that account.
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .onNext(new RoomEvent()
                        .setEvent(37)
                        .setMicPosition(micPosition)
                        .setAccount(downMicAccount));

        GiftValueMrg.get().handleDownCrowdedMic(micPosition, downMicAccount);
    }

    private void noticeRoomInfoUpdate(RoomInfo roomInfo) {
        // Event 10 with the room object that has just replaced mCurrentRoomInfo.
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(10).
                        setRoomInfo(roomInfo));

    }

    private void noticeAuctionStart(AuctionInfo auctionInfo) {
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(17).
                        setAuctionInfo(auctionInfo));
    }

    private void noticeAuctionFinish(AuctionInfo auctionInfo) {
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(18).
                        setAuctionInfo(auctionInfo));
    }

    private void noticeAuctionUpdate(AuctionInfo auctionInfo) {
        IMNetEaseManager.get().
                getChatRoomEventObservable().
                onNext(new RoomEvent().
                        setEvent(19).
                        setAuctionInfo(auctionInfo));
    }

    private void noticeCarMemberIn(CarAttachment carAttachment) {
        // Event 51 with the mount attachment.
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .onNext(new RoomEvent()
                        .setEvent(51)
                        .setRoomCarMsgAttachment(carAttachment));
    }

    private void noticeNobleMemberIn(NobleAttachment roomNobleMsgAttachment) {
        // Event 48 with the noble entering attachment.
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .onNext(new RoomEvent()
                        .setEvent(48)
                        .setRoomNobleMsgAttachment(roomNobleMsgAttachment));
    }

    private void noticeOpenNoble(NobleAttachment roomNobleMsgAttachment) {
        // Event 49 with the noble opening attachment; box notices use the same code with a message
        // payload.
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .onNext(new RoomEvent()
                        .setEvent(49)
                        .setRoomNobleMsgAttachment(roomNobleMsgAttachment));
    }

    private void noticeQueueMemberInfoUpdate() {
        // Event 50 with no payload, asking subscribers to redraw seat members after an extension
        // update.
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .onNext(new RoomEvent()
                        .setEvent(50));
    }

    private void noticeDragonBarStart(ChatRoomMessage chatRoomMessage, int evevt) {
        // Publishes the code chosen in dealChatMessage (45, 46 or 48) with the message.
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .onNext(new RoomEvent()
                        .setEvent(evevt)
                        .setChatRoomMessage(chatRoomMessage));
    }

    private void noticeBox(ChatRoomMessage chatRoomMessage) {
        // Event 49 with the box message.
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .onNext(new RoomEvent()
                        .setEvent(49)
                        .setChatRoomMessage(chatRoomMessage));
    }

    private void noticeBoxCritAct(ChatRoomMessage chatRoomMessage, int event) {
        // Publishes the code chosen in dealChatMessage (60, 61 or 62) with the message.
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .onNext(new RoomEvent()
                        .setEvent(event)
                        .setChatRoomMessage(chatRoomMessage));
    }

    private void noticeBoxGift(ChatRoomMessage chatRoomMessage) {
        // Event 50 with the box gift message.
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .onNext(new RoomEvent()
                        .setEvent(50)
                        .setChatRoomMessage(chatRoomMessage));
    }


    /**
     * 发送统计
     */
    private void sendStatistics() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            long uid = AuthModel.get().getCurrentUid();
            long roomUid = roomInfo.getUid();
            String ticket = AuthModel.get().getTicket();
            Map<String, String> params = new HashMap<>(3);
            params.put("uid", String.valueOf(uid));
            params.put("roomUid", String.valueOf(roomUid));
            params.put("ticket", ticket);
            StatisticManager.Instance().sendStatisticToService(params);
        }

    }

    /**
     * 房间介绍
     *
     * @param chatRoomMessage
     */
    private void sendDescMessage(ChatRoomMessage chatRoomMessage) {
        // The room intro is shown only to entering members who are not the room owner, and only
        // when the entering account is the current user, so each client shows it once for its own
        // entry.
        if (AvRoomDataManager.get().isRoomOwner()) {
            return;
        }

        String fromAccount = chatRoomMessage.getFromAccount();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(fromAccount) && fromAccount.equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
            String roomTheme = roomInfo.getRoomDesc();
            String roomDescription = roomInfo.getIntroduction();
            // With both theme and introduction present the tip reads "[theme]" then a newline and
            // the introduction. Example: theme "Games" and intro "Rules" give "[Games]\nRules".
            // Otherwise a fixed hint pointing to the room topic is shown.
            if (!TextUtils.isEmpty(roomTheme) && !TextUtils.isEmpty(roomDescription)) {
                ChatRoomMessage msg = ChatRoomMessageBuilder.createTipMessage(roomDescription);
                msg.setContent("[" + roomTheme + "]"
                        + "\n" + roomDescription);
                addMessagesImmediately(msg);
            } else {
                ChatRoomMessage msg = ChatRoomMessageBuilder.createTipMessage("可点击房间话题查看本房间玩法");
                msg.setContent("可点击房间话题查看本房间玩法");
                addMessagesImmediately(msg);
            }
        }


    }
}
