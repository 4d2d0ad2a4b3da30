/*
 * Keeps the gift catalog and sends gifts for rooms, the public chat hall and private chats, then
 * shows each gift in the room. Each send picks an HTTP endpoint. On success it records a
 * statistic, deducts the local gold or backpack count, and broadcasts a custom chat-room message.
 * Sent and received gift messages both pass through onSendRoomMessageSuccess, which filters them
 * by attachment codes and adds them to giftQueue. UiHandler drains that queue one item every 150
 * ms, turning each item into a RoomEvent plus a charm update. The cached catalog giftListInfo is
 * read by the lookups and replaced whenever a catalog fetch succeeds; server error codes are
 * routed to handleErr.
 */
package com.minevo.xchat_android_core.gift;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.exception.UnKnowException;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftListInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.RankGiftPanelInfo;
import com.minevo.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MultiLuckyGiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomBoxGiftAttachment;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Lazily created singleton reached through get(). The private constructor makes get() the only way
 * to obtain an instance.
 */
public class GiftModel extends BaseModel implements IGiftModel {

    /**
     * Retrofit proxy for the private Api interface. Every HTTP call in this class goes through it.
     */
    private Api api;
    /**
     * Marked volatile so the double-checked locking in get() never hands another thread a partly
     * constructed instance.
     */
    private static volatile IGiftModel model;
    /**
     * Gift catalog. It is first loaded from DemoCache and then replaced by each successful fetch.
     * It can be null or empty until one of those succeeds, so every reader checks it first.
     */
    private GiftListInfo giftListInfo;

    /**
     * FIFO of gift attachments waiting to be turned into room events. It is filled by
     * addGiftMessage and drained from the front by UiHandler.
     */
    private List<CustomAttachment> giftQueue;
    /**
     * Created last in the constructor. It spaces the processing of queued gifts 150 ms apart.
     */
    private UiHandler handler;

    /**
     * The cached catalog is read before the network fetch starts, so lookups have data at once;
     * the fetch result overwrites it later. The handler is built with the no-argument Handler
     * constructor, so it binds to the Looper of the thread that first calls get().
     */
    private GiftModel() {
        api = HttpRequestBuilder.create(Api.class);
        giftQueue = new ArrayList<>();
        giftListInfo = DemoCache.readGiftList();
        requestGiftInfos().subscribe();
        handler = new UiHandler(this);
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids locking on every call. The
     * second check, inside the lock, stops two threads from both constructing an instance.
     */
    public static IGiftModel get() {
        if (model == null) {
            synchronized (GiftModel.class) {
                if (model == null) {
                    model = new GiftModel();
                }
            }
        }
        return model;
    }

    /**
     * A delayed tick is scheduled only when the queue goes from empty to one item. While items
     * remain, the handler reschedules itself, so later additions never start a second chain. For
     * example, three gifts that arrive together are processed at about 150, 300 and 450 ms.
     */
    private void addGiftMessage(CustomAttachment customAttachment) {
        giftQueue.add(customAttachment);
        if (giftQueue.size() == 1) {
            handler.sendEmptyMessageDelayed(0, 150);
        }
    }

    /**
     * The Single is cold, so nothing is fetched until a caller subscribes. The catalog and its
     * disk cache are replaced only when the result reports success; a failed result leaves the old
     * catalog in place.
     */
    private Single<ServiceResult<GiftListInfo>> requestGiftInfos() {
        return api.requestGiftInfos().compose(new Transformer<>())
                .doOnSuccess(new Consumer<ServiceResult<GiftListInfo>>() {
                    @Override
                    public void accept(ServiceResult<GiftListInfo> giftListInfoServiceResult) throws Exception {
                        if (giftListInfoServiceResult.isSuccess()) {
                            giftListInfo = giftListInfoServiceResult.getData();
                            DemoCache.saveGiftList(giftListInfo);
                        }
                    }
                });
    }

    @Override
    public Single<ServiceResult<List<GiftInfo>>> requestBagGiftInfos() {
        // The current uid is sent as a decimal string in the query.
        long uid = AuthModel.get().getCurrentUid();
        return api.getGiftBagList(uid + "").compose(new Transformer<>());
    }

    @Override
    public List<GiftInfo> getGiftInfosByType() {
        if (giftListInfo == null || giftListInfo.getGift() == null || giftListInfo.getGift().size() <= 0) {
            requestGiftInfos().subscribe();
            return new ArrayList<>();
        }

        List<GiftInfo> giftInfoList = new ArrayList<>();
        for (int i = 0; i < giftListInfo.getGift().size(); i++) {
            GiftInfo giftInfo = giftListInfo.getGift().get(i);
            if (giftInfo.getGiftType() == 2) {
                giftInfoList.add(giftInfo);
            }
        }

        return giftInfoList;
    }

    @Override
    public List<GiftInfo> getGiftInfosByType(int giftType) {
        if (giftListInfo == null || giftListInfo.getGift() == null || giftListInfo.getGift().size() <= 0) {
            requestGiftInfos().subscribe();
            return new ArrayList<>();
        }
        List<GiftInfo> giftInfoList = new ArrayList<>();
        for (int i = 0; i < giftListInfo.getGift().size(); i++) {
            GiftInfo giftInfo = giftListInfo.getGift().get(i);
            if (giftInfo.getGiftType() == giftType) {
                giftInfoList.add(giftInfo);
            }
        }
        return giftInfoList;
    }

    @Override
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        if (messages != null && messages.size() > 0) {
            for (ChatRoomMessage message : messages) {
                onSendRoomMessageSuccess(message);
            }
        }
    }

    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            // The cast assumes that every custom-type message carries a CustomAttachment.
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getSecond() == 33 ||
                    attachment.getSecond() == 34 || attachment.getSecond() == 122
                    || attachment.getFirst() == 3
                    || attachment.getFirst() == 12
                    || attachment.getSecond() == 266) {
                addGiftMessage(attachment);
            }
        }
    }

    /**
     * The order of checks matters because the second code is tested before the first. A (3,33)
     * attachment therefore fires event 81, not the personal event 52. A (3,34) or (3,31)
     * attachment reaches the first==3 branch and fires event 52. Both (12,121) and the box
     * attachment (26,266) reach the last branch, which fires event 53.
     */
    private void parseChatRoomAttachment(CustomAttachment customAttachment) {
        if (customAttachment.getSecond() == 33) {
            //单人送礼
            GiftAttachment giftAttachment = (GiftAttachment) customAttachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(81).setGiftReceiveInfo(giftAttachment.getGiftReceiveInfo()));
            //更新魅力值
            GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getGiftReceiveInfo()));
        } else if (customAttachment.getSecond() == 122) {
            //整麦礼物
            MultiLuckyGiftAttachment multiLuckyGiftAttachment = (MultiLuckyGiftAttachment) customAttachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(82).setMultiLuckyGiftReceiveInfos(multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfos()));
            //更新魅力值
            if (multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfos().size() > 0) {
                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformBaseGiftValue(multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfos().get(0)));
            }
        } else if (customAttachment.getFirst() == 3) {
            //个人礼物
            GiftAttachment giftAttachment = (GiftAttachment) customAttachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(52)
                    .setGiftReceiveInfo(giftAttachment.getGiftReceiveInfo()));
            //更新魅力值
            GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getGiftReceiveInfo()));
        } else if (customAttachment.getFirst() == 12 || customAttachment.getSecond() == 266) {
            //多人礼物
            MultiGiftAttachment giftAttachment = (MultiGiftAttachment) customAttachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(53)
                    .setMultiGiftReceiveInfo(giftAttachment.getMultiGiftReceiveInfo()));
            //更新魅力值
            GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getMultiGiftReceiveInfo()));
        }
    }

    /**
     * Maps the gift type to the attachment's second code: type 3 gives 33, type 8 gives 34,
     * anything else gives 31. The first code is always 3. If the server's gift info is missing or
     * has no URL, it is replaced from the local catalog, which may yield null when the id is
     * unknown.
     */
    private void sendGiftMessage(GiftReceiveInfo giftReceiveInfo, int giftType) {
        RoomInfo localRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        // Nothing is sent when the user is not in a room or there is no receive info.
        if (localRoomInfo == null || giftReceiveInfo == null) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();
        int giftAttachMentId;
        if (giftType == 3) {
            giftAttachMentId = 33;
        } else if (giftType == 8) {
            giftAttachMentId = 34;
        } else {
            giftAttachMentId = 31;
        }
        GiftAttachment customAttachment = new GiftAttachment(3, giftAttachMentId);
        customAttachment.setUid(String.valueOf(currentUid));
        customAttachment.setGiftReceiveInfo(giftReceiveInfo);
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        if (giftInfo == null
                || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
            giftInfo = findGiftInfoById(giftReceiveInfo.getGiftId());
        }
        giftReceiveInfo.setGift(giftInfo);

        sendMsg(customAttachment, localRoomInfo.getRoomId());
    }

    /**
     * Builds a (12,121) attachment and fills in missing gift info from the catalog, in the same
     * way as sendGiftMessage.
     */
    private void sendMultiGiftMessage(MultiGiftReceiveInfo multiGiftReceiveInfos) {
        RoomInfo localRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        if (localRoomInfo == null || multiGiftReceiveInfos == null) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();

        MultiGiftAttachment customAttachment = new MultiGiftAttachment(12, 121);
        customAttachment.setUid(String.valueOf(currentUid));
        customAttachment.setMultiGiftAttachment(multiGiftReceiveInfos);
        GiftInfo giftInfo = multiGiftReceiveInfos.getGift();
        if (giftInfo == null
                || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
            giftInfo = findGiftInfoById(multiGiftReceiveInfos.getGiftId());
        }
        multiGiftReceiveInfos.setGift(giftInfo);

        sendMsg(customAttachment, localRoomInfo.getRoomId());
    }

    @SuppressLint("CheckResult")
    private void sendMultiLuckyGiftMessage(List<MultiLuckyGiftReceiveInfo> multiLuckyGiftReceiveInfos) {
        RoomInfo localRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        if (localRoomInfo == null || multiLuckyGiftReceiveInfos == null) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();

        MultiLuckyGiftAttachment customAttachment = new MultiLuckyGiftAttachment();
        customAttachment.setUid(String.valueOf(currentUid));
        customAttachment.setMultiLuckyGiftReceiveInfos(multiLuckyGiftReceiveInfos);

        sendMsg(customAttachment, localRoomInfo.getRoomId());
    }

    @SuppressLint("CheckResult")
    private void sendBoxMultiGiftMessage(MultiGiftReceiveInfo multiGiftReceiveInfos) {
        RoomInfo localRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        if (localRoomInfo == null || multiGiftReceiveInfos == null) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();
        MultiGiftAttachment customAttachment = new MultiGiftAttachment(26, 266);
        customAttachment.setUid(String.valueOf(currentUid));
        customAttachment.setMultiGiftAttachment(multiGiftReceiveInfos);

        sendMsg(customAttachment, localRoomInfo.getRoomId());
    }

    /**
     * The order is deliberate. The message is first added to the local message list, then passed
     * through onSendRoomMessageSuccess so the sender's own animation is queued at once, and only
     * then sent over IM. The send result is not observed.
     */
    private void sendMsg(CustomAttachment customAttachment, long roomId) {
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), customAttachment);

        IMNetEaseManager.get().addMessages(chatRoomMessage);
        onSendRoomMessageSuccess(chatRoomMessage);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false).subscribe();
    }

    @Override
    public Single<ServiceResult<GiftReceiveInfo>> sendRoomGift(GiftInfo giftInfo, long targetUid, long roomId, int num, int type, String msg, boolean isBag) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        final int goldPrice = giftInfo.getGoldPrice();
        final int giftType = giftInfo.getGiftType();
        final int giftId = giftInfo.getGiftId();
        // The normal request is built first and is replaced when isBag is set. Retrofit's Single
        // is cold, so the replaced request is never executed.
        Single<ServiceResult<GiftReceiveInfo>> observable = api.sendGift(giftType, giftId, targetUid, currentUid, num, ticket, type, roomId, msg);
        if (isBag) {
            observable = api.sendBagGift(giftType, giftId, targetUid, currentUid, num, ticket, type, roomId, msg);
        }
        return observable.compose(new Transformer<>())
                .doOnSuccess(new Consumer<ServiceResult<GiftReceiveInfo>>() {
                    @Override
                    public void accept(ServiceResult<GiftReceiveInfo> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            addRoomGiftStat();
                            if (isBag) {
                                PayModel.get().changeGiftBagMsg(giftId, num);
                            } else {
                                PayModel.get().minusGold(goldPrice * num);
                            }

                            // When the returned gift id differs from the requested one and the
                            // type is not 3, no room message is broadcast.
                            if (serviceResult.getData().getGiftId() == giftId || giftType == 3) {
                                sendGiftMessage(serviceResult.getData(), giftType);
                            }
                        } else {
                            handleErr(serviceResult);
                        }
                    }
                });
    }

    private void addRoomGiftStat() {
        StatUtil.onEvent(" room_gift", "房间_送礼成功");
    }

    @Override
    public Single<ServiceResult<GiftReceiveInfo>> sendPersonalGiftInPublicChatHall(int giftType, int giftId, long uid, int giftNum, String tabType, boolean isBag) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        Single observable = api.sendGift(giftType, giftId, uid, currentUid, giftNum, ticket, 5, Long.parseLong(InitialModel.get().getPublicChatHallUid()), tabType);
        if (isBag) {
            observable = api.sendBagGift(giftType, giftId, uid, currentUid, giftNum, ticket, 5, Long.parseLong(InitialModel.get().getPublicChatHallUid()), tabType);
        }
        return observable.compose(new Transformer<>())
                .flatMap(new Function<ServiceResult, SingleSource<? extends ServiceResult>>() {
                    @Override
                    public SingleSource<? extends ServiceResult> apply(ServiceResult o) throws Exception {
                        if (o.isSuccess()) {
                            return Single.just(o);
                        } else if (o.getCode() == 2103) {
                            return Single.error(new BalanceNotEnoughExeption(o.getMessage()));
                        } else if (o.getCode() == 8000) {
                            return Single.error(new GiftOutOfDateException(o.getMessage()));
                        }
                        return Single.error(new UnKnowException());
                    }
                });
    }

    @Override
    public Single<ServiceResult<MultiGiftReceiveInfo>> sendRoomMultiGift(int giftId, List<Long> targetUids, long roomId, int num, int goldPrice, String tabType, boolean isBag) {
        if (targetUids != null && targetUids.size() > 0) {
            long currentUid = AuthModel.get().getCurrentUid();
            String ticket = AuthModel.get().getTicket();

            StringBuilder tartgerUidsStr = new StringBuilder();

            for (int i = 0; i < targetUids.size(); i++) {
                Long targerUid = targetUids.get(i);
                tartgerUidsStr.append(targerUid.longValue());
                tartgerUidsStr.append(",");
            }
            tartgerUidsStr.deleteCharAt(tartgerUidsStr.length() - 1);

            Single<ServiceResult<MultiGiftReceiveInfo>> observable = api.sendMultiGift(giftId, tartgerUidsStr.toString(), currentUid, num, ticket, roomId, tabType);
            if (isBag) {
                observable = api.sendMultiBagGift(giftId, tartgerUidsStr.toString(), currentUid, num, ticket, roomId, tabType);
            }
            return observable.compose(new Transformer<>())
                    .doOnSuccess(new Consumer<ServiceResult<MultiGiftReceiveInfo>>() {
                        @Override
                        public void accept(ServiceResult<MultiGiftReceiveInfo> serviceResult) throws Exception {
                            if (serviceResult.isSuccess()) {
                                addRoomGiftStat();
                                if (isBag) {
                                    PayModel.get().changeGiftBagMsg(giftId, num * targetUids.size());
                                } else {
                                    PayModel.get().minusGold(goldPrice * num * targetUids.size());
                                }
                                // The broadcast is sent only when the server confirms the same
                                // gift id that was requested.
                                if (serviceResult.getData().getGiftId() == giftId) {
                                    sendMultiGiftMessage(serviceResult.getData());
                                }
                            } else {
                                handleErr(serviceResult);
                            }
                        }
                    });
        } else {
            return Single.error(new Throwable("targetUids is useless"));
        }
    }

    @Override
    public Single<ServiceResult<List<MultiLuckyGiftReceiveInfo>>> sendLuckyBagToWholeMicro(int giftId, List<Long> targetUids, long roomId, int giftNum, int goldPrice) {
        if (targetUids != null && targetUids.size() > 0) {
            long currentUid = AuthModel.get().getCurrentUid();

            StringBuilder tartgerUidsStr = new StringBuilder();
            for (int i = 0; i < targetUids.size(); i++) {
                Long targerUid = targetUids.get(i);
                tartgerUidsStr.append(targerUid.longValue());
                tartgerUidsStr.append(",");
            }
            tartgerUidsStr.deleteCharAt(tartgerUidsStr.length() - 1);

            String ticket = AuthModel.get().getTicket();
            return api.sendLuckyBagToWholeMicro(giftId, tartgerUidsStr.toString(), currentUid, giftNum, ticket, roomId)
                    .compose(new Transformer<>())
                    .doOnSuccess(new Consumer<ServiceResult<List<MultiLuckyGiftReceiveInfo>>>() {
                        @Override
                        public void accept(ServiceResult<List<MultiLuckyGiftReceiveInfo>> serviceResult) throws Exception {
                            if (serviceResult.isSuccess()) {
                                addRoomGiftStat();
                                PayModel.get().minusGold(goldPrice * giftNum * targetUids.size());
                                sendMultiLuckyGiftMessage(serviceResult.getData());
                            } else {
                                handleErr(serviceResult);
                            }
                        }
                    });
        } else {
            return Single.error(new Throwable("targetUids is useless"));
        }
    }

    @Override
    public Single<ServiceResult<MultiGiftReceiveInfo>> sendWholeMicroGift(ChatRoomMessage msg, List<Long> targetUids, long roomId, String tabType) {
        if (targetUids != null && targetUids.size() > 0) {
            long currentUid = AuthModel.get().getCurrentUid();
            String ticket = AuthModel.get().getTicket();
            StringBuilder tartgerUidsStr = new StringBuilder();

            for (int i = 0; i < targetUids.size(); i++) {
                Long targerUid = targetUids.get(i);
                tartgerUidsStr.append(targerUid.longValue());
                tartgerUidsStr.append(",");
            }
            tartgerUidsStr.deleteCharAt(tartgerUidsStr.length() - 1);

            RoomBoxGiftAttachment attachment = (RoomBoxGiftAttachment) msg.getAttachment();
            return api.sendWholeMicroGift(tartgerUidsStr.toString(), currentUid, attachment.getCode(),
                    attachment.getRecordId(), roomId, ticket, tabType)
                    .compose(new Transformer<>())
                    .doOnSuccess(new Consumer<ServiceResult<MultiGiftReceiveInfo>>() {
                        @Override
                        public void accept(ServiceResult<MultiGiftReceiveInfo> serviceResult) throws Exception {
                            if (serviceResult.isSuccess()) {
                                addRoomGiftStat();
                                sendBoxMultiGiftMessage(serviceResult.getData());
                            } else {
                                handleErr(serviceResult);
                            }
                        }
                    });
        } else {
            return Single.error(new Throwable("targetUids is useless"));
        }
    }

    /**
     * Code 2103 posts room event 16. Code 8000 posts event 54 and refetches the catalog, the same
     * code the chat-hall and private paths turn into GiftOutOfDateException. Any other code shows
     * the server's error message as a short toast.
     */
    private <T> void handleErr(ServiceResult<T> serviceResult) {
        if (serviceResult.getCode() == 2103) {
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(16));
        } else if (serviceResult.getCode() == 8000) {
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(54));
            requestGiftInfos().subscribe();
        } else {
            Toast.makeText(BasicConfig.INSTANCE.getAppContext(), serviceResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public Single<ServiceResult<GiftReceiveInfo>> sendPersonalGift(int giftType, int giftId, long targetUid, int giftNum, String tabType, boolean isBag) {
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        Single observable = api.sendGift(giftType, giftId, targetUid, currentUid, giftNum, ticket, 2, null, tabType);
        if (isBag) {
            observable = api.sendBagGift(giftType, giftId, targetUid, currentUid, giftNum, ticket, 2, 0L, tabType);
        }
        return observable.compose(new Transformer<>())
                .flatMap(new Function<ServiceResult, SingleSource<? extends ServiceResult>>() {
                    @Override
                    public SingleSource<? extends ServiceResult> apply(ServiceResult o) throws Exception {
                        if (o.isSuccess()) {
                            StatUtil.onEvent(" privatechat_gift", "私聊_送礼物");
                            return Single.just(o);
                        } else if (o.getCode() == 2103) {
                            return Single.error(new BalanceNotEnoughExeption(o.getMessage()));
                        } else if (o.getCode() == 8000) {
                            return Single.error(new GiftOutOfDateException(o.getMessage()));
                        }
                        return Single.error(new UnKnowException());
                    }
                });
    }

    @Override
    @Nullable
    public GiftInfo findGiftInfoById(int giftId) {
        if (giftListInfo != null && giftListInfo.getGift() != null) {
            for (int i = 0; i < giftListInfo.getGift().size(); i++) {
                GiftInfo giftInfo = giftListInfo.getGift().get(i);
                if (giftInfo.getGiftId() == giftId) {
                    return giftInfo;
                }
            }
        }
        return null;
    }

    @Override
    public Single<RankGiftPanelInfo> getRankGiftPanel(long uid) {
        return api.getRankGiftPanel(UserUtils.getCurrentRoomUid())
                .compose(RxHelper.<ServiceResult<RankGiftPanelInfo>>handleSchedulers())
                .compose(RxHelper.<RankGiftPanelInfo>handleBeanData());
    }


    /**
     * Retrofit declarations for the gift endpoints. Each method returns a cold Single that
     * performs the request only when subscribed.
     */
    private interface Api {
        @GET("/hit-call/giftPanel")
        Single<ServiceResult<RankGiftPanelInfo>> getRankGiftPanel(
                @Query("roomUid") long roomId);

        @GET("/gift/v2/list")
        Single<ServiceResult<GiftListInfo>> requestGiftInfos();

        /**
         * roomUid is a boxed Long so that the private-chat path can pass null and have the field
         * left out. The chat-hall and room paths pass a real room id.
         */
        @POST("/gift/v2/send")
        @FormUrlEncoded
        Single<ServiceResult<GiftReceiveInfo>> sendGift(@Field("giftType") int giftType,
                                                   @Field("giftId") int giftId,
                                                   @Field("targetUid") long targetUid,
                                                   @Field("uid") long uid,
                                                   @Field("giftNum") int giftNum,
                                                   @Field("ticket") String ticket,
                                                   @Field("type") int type,
                                                   @Field("roomUid") Long roomUid,
                                                   @Field("msg") String tabType);

        @POST("/gift/v2/sendBackpackGift")
        @FormUrlEncoded
        Single<ServiceResult<GiftReceiveInfo>> sendBagGift(@Field("giftType") int giftType,
                                                      @Field("giftId") int giftId,
                                                      @Field("targetUid") long targetUid,
                                                      @Field("uid") long uid,
                                                      @Field("giftNum") int giftNum,
                                                      @Field("ticket") String ticket,
                                                      @Field("type") int type,
                                                      @Field("roomUid") long roomUid,
                                                      @Field("msg") String tabType);

        @POST("/gift/v2/sendWholeMicroGift")
        @FormUrlEncoded
        Single<ServiceResult<MultiGiftReceiveInfo>> sendWholeMicroGift(@Field("targetUids") String targetUid,
                                                                  @Field("uid") long uid,
                                                                  @Field("code") String type,
                                                                  @Field("recordId") long recordId,
                                                                  @Field("roomUid") long roomUid,
                                                                  @Field("ticket") String ticket,
                                                                  @Field("msg") String msg);

        @POST("gift/v2/sendWholeMicro")
        @FormUrlEncoded
        Single<ServiceResult<MultiGiftReceiveInfo>> sendMultiGift(@Field("giftId") int giftId,
                                                             @Field("targetUids") String targetUid,
                                                             @Field("uid") long uid,
                                                             @Field("giftNum") int giftNum,
                                                             @Field("ticket") String ticket,
                                                             @Field("roomUid") long roomUid,
                                                             @Field("msg") String msg);

        @POST("/gift/v2/sendBackpackGiftToWholeMicro")
        @FormUrlEncoded
        Single<ServiceResult<MultiGiftReceiveInfo>> sendMultiBagGift(@Field("giftId") int giftId,
                                                                @Field("targetUids") String targetUid,
                                                                @Field("uid") long uid,
                                                                @Field("giftNum") int giftNum,
                                                                @Field("ticket") String ticket,
                                                                @Field("roomUid") long roomUid,
                                                                @Field("msg") String msg);

        @POST("gift/v2/sendLuckyBagToWholeMicro")
        @FormUrlEncoded
        Single<ServiceResult<List<MultiLuckyGiftReceiveInfo>>> sendLuckyBagToWholeMicro(@Field("giftId") int giftId,
                                                                                   @Field("targetUids") String targetUid,
                                                                                   @Field("uid") long uid,
                                                                                   @Field("giftNum") int giftNum,
                                                                                   @Field("ticket") String ticket,
                                                                                   @Field("roomUid") long roomUid);

        @GET("backpack/listUserBackpack")
        Single<ServiceResult<List<GiftInfo>>> getGiftBagList(@Query("uid") String uid);
    }

    /**
     * Static, and holds the model through a WeakReference, so pending delayed messages do not keep
     * the model strongly referenced.
     */
    private static class UiHandler extends Handler {
        WeakReference<GiftModel> mReference;

        UiHandler(GiftModel model) {
            mReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the model has been collected, the tick ends without rescheduling, which stops the
            // chain.
            GiftModel model = mReference.get();
            if (model == null) {
                return;
            }

            super.handleMessage(msg);
            // Processes at most one attachment per tick and reschedules only while items remain.
            // When the queue empties, the chain stops until addGiftMessage starts it again.
            if (model.giftQueue.size() > 0) {
                CustomAttachment customAttachment = model.giftQueue.remove(0);
                if (customAttachment != null) {
                    model.parseChatRoomAttachment(customAttachment);
                }
            }
            if (model.giftQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }
}
