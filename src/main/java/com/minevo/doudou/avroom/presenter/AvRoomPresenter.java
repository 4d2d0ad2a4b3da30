/*
 * Drives a voice room's life cycle for its view: entering, exiting, fetching room info and action
 * dialogs, and polling the online count. Entering runs one RxJava chain. loadRoomExtension unpacks
 * the NetEase enter result into the shared AvRoomDataManager state, parseMicQueueUids fills each
 * mic position's member from the queue entries, and fetchMicQueueMembers refreshes those members
 * from the chat room. The main thread then either starts RTC or maps the failure in
 * handleEnterError. All room state lives in the AvRoomDataManager singleton, not in the presenter.
 * The online count timer starts in onCreatePresenter and is disposed in onDestroyPresenter.
 */
package com.minevo.doudou.avroom.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.util.Entry;
import com.minevo.doudou.avroom.view.IAvRoomView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.statistic.LogFactory;
import com.minevo.xchat_android_core.statistic.StatisticManager;
import com.minevo.xchat_android_core.statistic.protocol.LogProtocol;
import com.minevo.xchat_android_library.base.PresenterEvent;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.net.http.callback.RequestCallback2;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AvRoomPresenter extends BaseMvpPresenter<IAvRoomView> {

    private final AvRoomModel roomModel = new AvRoomModel();
    private final Gson gson = new Gson();
    /**
     * Handle of the repeating online count poll, captured in onSubscribe so that
     * onDestroyPresenter can dispose it; it is null before the timer subscribes and after
     * disposal.
     */
    private Disposable onlineNumberTimer;

    /**
     * 设置聊天室
     */
    public void enterRoom(final RoomInfo roomInfo, int roomType, String password) {
        // A null room is reported as not found, and nothing in the shared room state changes.
        if (roomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().showRoomNotFound();
            }
            return;
        }

        // Refuses entry when the room's uid equals the public chat hall uid, which is parsed only
        // when it is non-empty; the synthetic "13002" message routes through handleEnterError to
        // the not-found branch.
        if (!TextUtils.isEmpty(PublicChatHallDataManager.get().getPublicChatHallUid()) && Objects.equals(roomInfo.getUid(), Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid()))) {
            handleEnterError(new Throwable("13002"));
            return;
        }

        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Entering the room whose uid is already current does nothing, so no second enter request
        // is made; any other current room is exited first. exitRoom is asynchronous, so the shared
        // fields below are overwritten before the exit request answers.
        if (mCurrentRoomInfo != null) {
            if (mCurrentRoomInfo.getUid() == roomInfo.getUid()) {
                return;
            } else {
                exitRoom();
            }
        }

        // The room, avatar, nick and phrases are stored before the enter request starts, so
        // loadRoomExtension can write onlineNum into mCurrentRoomInfo and handleEnterError can
        // read its uid.
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        AvRoomDataManager.get().avatar = roomInfo.getAvatar();
        AvRoomDataManager.get().nick = roomInfo.getNick();
        AvRoomDataManager.get().phrases = roomInfo.getPhrases();
        // Order matters: loadRoomExtension must put the mic positions into mMicQueueMemberMap
        // before parseMicQueueUids runs, because that step only fills positions already present.
        // An error from any stage, including parse exceptions thrown inside these functions,
        // reaches handleEnterError. The chain is bound to the presenter's DESTROY event.
        roomModel.enterRoom(roomInfo.getRoomId(), 3, roomType, password)
                .compose(this.<EnterChatRoomResultData>bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap((Function<EnterChatRoomResultData, ObservableSource<List<Entry<String, String>>>>) this::loadRoomExtension)
                .map((Function<List<Entry<String, String>>, List<String>>) this::parseMicQueueUids)
                .flatMap((Function<List<String>, ObservableSource<SparseArray<RoomQueueInfo>>>) this::fetchMicQueueMembers)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queueInfoMap -> AvRoomPresenter.this.onEnterRoomSuccess(roomInfo, queueInfoMap)
                        , throwable -> AvRoomPresenter.this.handleEnterError(throwable));
    }


    private void onEnterRoomSuccess(RoomInfo roomInfo, SparseArray<RoomQueueInfo> queueInfoMap) throws Exception {
        long currentUid = AuthModel.get().getCurrentUid();
        // RTC starts only after the chat room and mic queue are loaded, using the logged-in uid; a
        // VERBOSE IM log with type "1" records the room uid and user uid before the view is told.
        RtcEngineManager.get().startRtcEngine(currentUid);
        StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                .append("roomUid", String.valueOf(roomInfo.getUid()))
                .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                .append("type", "1"));
        if (getMvpView() != null) {
            getMvpView().enterRoomSuccess();
        }
    }

    /**
     * Maps a failure to a view callback by the exact text of the throwable's message. A null
     * message becomes "null" through String.valueOf and falls to the default branch, and "500"
     * sends nothing to the view. Whatever the branch, a RoomEvent with event 20 is posted at the
     * end.
     */
    private void handleEnterError(Throwable throwable) {
        throwable.printStackTrace();

        String roomUid = "";
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            roomUid = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        }

        switch (String.valueOf(throwable.getMessage())) {
            case "404":
            case "13002":
                if (getMvpView() != null) {
                    getMvpView().showRoomNotFound();
                }
                break;
            case "403":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "无权限");
                }
                break;
            case "500":
                break;
            case "13001":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "IM主连接状态异常");
                }
                break;
            case "13003":
                if (getMvpView() != null) {
                    getMvpView().showEnterRoomRejected();
                }
                break;
            case "414":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "参数错误");
                }
                break;
            // "-1101" is the message loadRoomExtension raises for a missing enter result, room
            // info, extension or mic queue; only this branch also calls exitRoom before reporting
            // the failure.
            case "-1101":
                exitRoom();
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "登录状态异常,请尝试重新登录!" + throwable.getMessage());
                }
                break;
            default:
                String notice = "登录状态异常,请尝试重新登录!" + throwable.getMessage();
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, notice);
                }
        }
        // Posted after every branch, including "500", so subscribers of the chat room event stream
        // see event 20 for each failed entry.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent().setEvent(20));
    }

    /**
     * Emits the shared mic queue map directly when no uid was parsed. Otherwise it fetches those
     * accounts from the chat room, switches to the main thread, and lets refreshQueueMembers merge
     * each member's extension before emitting the same map instance.
     */
    private Observable<SparseArray<RoomQueueInfo>> fetchMicQueueMembers(List<String> micQueueUids) {
        if (CollectionUtils.isEmpty(micQueueUids)) {
            return Observable.just(AvRoomDataManager.get().mMicQueueMemberMap);
        } else {
            return IMNetEaseManager.get().fetchRoomMembersByIds(micQueueUids)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap((Function<List<ChatRoomMember>, SingleSource<SparseArray<RoomQueueInfo>>>) AvRoomPresenter::refreshQueueMembers)

                    .toObservable();
        }
    }

    /**
     * Runs on the main thread because of the observeOn in fetchMicQueueMembers, and updates the
     * shared map in place through updateQueueChatRoomMemberExtension; the emitted SparseArray is
     * the manager's own field reference.
     */
    private static SingleSource<SparseArray<RoomQueueInfo>> refreshQueueMembers(List<ChatRoomMember> chatRoomMembers) throws Exception {
        for (ChatRoomMember member : chatRoomMembers) {
            AvRoomDataManager.get().updateQueueChatRoomMemberExtension(member);
        }
        return Single.just(AvRoomDataManager.get().mMicQueueMemberMap);
    }

    /**
     * Fills the members of the known mic queue positions from the queue entries.
     *
     * @return the user ids found in the entries.
     */
    private List<String> parseMicQueueUids(List<Entry<String, String>> extensions) {
        List<String> uids = new ArrayList<>();

        if (!CollectionUtils.isEmpty(extensions)) {
            JsonParser jsonParser = new JsonParser();
            for (Entry<String, String> e : extensions) {
                // Keys are mic position numbers held as strings, and a non-numeric key throws,
                // which fails the whole enter chain. Positions that loadRoomExtension did not
                // create are skipped.
                int key = Integer.parseInt(e.key);

                RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(key);
                if (queueInfo == null) {
                    continue;
                }
                // Each value must parse as a JSON object, and uid is read as an int and used both
                // as the member account and in the returned list. For example, key "2" with
                // {"uid":1001,"nick":"a"} sets position 2's member to account "1001" with nick "a"
                // and adds "1001". An entry without uid still replaces the member but adds nothing
                // to fetch.
                JsonObject json = jsonParser.parse(e.value).getAsJsonObject();
                if (json == null) {
                    continue;
                }
                ChatRoomMember chatRoomMember = new ChatRoomMember();

                if (json.has("uid")) {
                    int uid = json.get("uid").getAsInt();
                    uids.add(String.valueOf(uid));
                    chatRoomMember.setAccount(String.valueOf(uid));
                }
                if (json.has("nick")) {
                    chatRoomMember.setNick(json.get("nick").getAsString());
                }
                if (json.has("avatar")) {
                    chatRoomMember.setAvatar(json.get("avatar").getAsString());
                }
                if (json.has("gender")) {
                    queueInfo.gender = json.get("gender").getAsInt();
                }
                queueInfo.mChatRoomMember = chatRoomMember;
                // queueInfo is the object already stored under key, so this put leaves the same
                // instance in place.
                AvRoomDataManager.get().mMicQueueMemberMap.put(key, queueInfo);
            }
        }

        return uids;
    }

    @Nullable
    private ObservableSource<List<Entry<String, String>>> loadRoomExtension(EnterChatRoomResultData data) {
        // The raw enter result is saved before validation, so it is kept even when this stage
        // fails with "-1101".
        AvRoomDataManager.get().mEnterChatRoomResultData = data;
        if (data == null) {
            return Observable.error(new Throwable("-1101"));
        }
        ChatRoomInfo roomInfo = data.getRoomInfo();
        if (roomInfo == null) {
            return Observable.error(new Throwable("-1101"));
        }
        // The online count from the enter result goes into the room stored by enterRoom; it is
        // copied again below because that room may be replaced.
        AvRoomDataManager.get().mCurrentRoomInfo.onlineNum = roomInfo.getOnlineUserCount();

        Map<String, Object> extension = roomInfo.getExtension();
        if (extension == null) {
            return Observable.error(new Throwable("-1101"));
        }

        String roomStr = (String) extension.get("roomInfo");
        if (!TextUtils.isEmpty(roomStr)) {
            // When the extension carries a roomInfo JSON string, the parsed room replaces the
            // current one. Its roomId comes from the chat room info and its onlineNum from the
            // value just set, overriding whatever the JSON held for them.
            RoomInfo parsedRoomInfo = gson.fromJson(roomStr, RoomInfo.class);
            parsedRoomInfo.setRoomId(Long.valueOf(roomInfo.getRoomId()));
            parsedRoomInfo.onlineNum = AvRoomDataManager.get().mCurrentRoomInfo.onlineNum;
            AvRoomDataManager.get().mCurrentRoomInfo = parsedRoomInfo;
        }

        // Queue state json,
        String json = (String) extension.get("micQueue");
        // An empty or missing micQueue fails entry with "-1101" at the end of this method. When it
        // is present, gift value observers are cleared and the JSON is read as a map from a
        // position string to a RoomMicInfo JSON string.
        if (!TextUtils.isEmpty(json)) {
            // 跟新麦上观察者
            GiftValueMrg.get().clearObsever();
            Map<String, String> queueJson = gson.fromJson(json,
                    new TypeToken<Map<String, String>>() {
                    }.getType());

            Set<Map.Entry<String, String>> entries = queueJson.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // Each position gets a fresh RoomQueueInfo with no member yet, and
                // parseMicQueueUids fills the member later. Positions absent from this JSON are
                // not removed from mMicQueueMemberMap here.
                int key = Integer.parseInt(entry.getKey());
                RoomMicInfo mic = gson.fromJson(entry.getValue(), RoomMicInfo.class);
                RoomQueueInfo queueInfo = new RoomQueueInfo(mic, null);
                AvRoomDataManager.get().mMicQueueMemberMap.put(key, queueInfo);
            }
            // The queue entries this request emits are what parseMicQueueUids receives next.
            return roomModel.queryRoomMicInfo(roomInfo.getRoomId());
        }

        return Observable.error(new Throwable("-1101"));
    }

    /**
     * exit the current room
     */
    public void exitRoom() {
        // Asynchronous: on success the view is told through onRoomExited, and a failure produces
        // no view callback.
        roomModel.exitRoom2(new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo result) {
                AvRoomPresenter.this.onRoomExited(result);
            }

            @Override
            public void onFail(int code, String error) {

            }
        });

    }

    /**
     * Passes the view the room held in AvRoomDataManager at the moment the exit request answers.
     */
    private void onRoomExited(RoomInfo lastRoomInfo) {
        if (getMvpView() != null) {
            getMvpView().exitRoomSuccess(AvRoomDataManager.get().mCurrentRoomInfo);
        }
    }

    public void loadRoomInfo(String targetUid) {
        // An empty uid returns without any view callback.
        if (TextUtils.isEmpty(targetUid)) {
            return;
        }
        roomModel.requestRoomInfoFromService(targetUid, new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo result) {
                onRoomInfoLoaded(result);
            }

            @Override
            public void onFail(int code, String error) {
                // A failure reaches the view with the server's message and is logged as an ERROR
                // business event with its code and reason.
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoFail(error);
                }
                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_ROOM_GET)
                        .append("targetUid", targetUid)
                        .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                        .append("error", "{code:" + code + "  reason:" + error + "}"));
            }

            public void onRoomInfoLoaded(RoomInfo roomInfo) {
                // A room id of 0 counts as no room: the view shows not found, and an ERROR
                // business log records the target uid and the current uid.
                if (roomInfo != null && roomInfo.getRoomId() != 0) {
                    if (getMvpView() != null) {
                        getMvpView().requestRoomInfoSuccess(roomInfo);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showRoomNotFound();
                    }
                    StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_ROOM_GET)
                            .append("targetUid", targetUid)
                            .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                            .append("error", "{code:" + "  reason: RoomInfo == null || RoomInfo.getRoomId() == 0}"));
                }
            }
        });
    }

    public void loadActionDialogs(int type) {
        roomModel.getActionDialog(type, new RequestCallback2<List<ActionDialogInfo>>() {
            @Override
            public void onSuccess(List<ActionDialogInfo> result) {
                onActionDialogsLoaded(result);
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().showActionDialogFail(error);
                }
            }

            public void onActionDialogsLoaded(List<ActionDialogInfo> result) {
                if (getMvpView() != null) {
                    getMvpView().showActionDialog(result);
                }
            }
        });
    }

    public void loadNormalChatMembers() {
        // Without a current room, no request is made.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();
        roomModel.getNormalChatMember(String.valueOf(roomInfo.getRoomId()), uid);
    }

    /**
     * 开始在线人数定时
     */
    private void startOnlineNumberTimer() {
        // Polls every 10 seconds on the io scheduler, the first time after 10 seconds. Each tick
        // starts its own online count query, so a slow query can overlap the next tick.
        Observable.interval(10, 10, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        onlineNumberTimer = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTimerTick(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onTimerTick(Long aLong) {
                        // Ticks before entry are skipped. The room is read again on every tick, so
                        // after a switch the new room is the one polled.
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (roomInfo == null) {
                            return;
                        }
                        roomModel.startGetOnlineMemberNumberJob(roomInfo.getRoomId())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(AvRoomPresenter.this.<ChatRoomInfo>bindUntilEvent(PresenterEvent.DESTROY))
                                .subscribe(new Consumer<ChatRoomInfo>() {
                                    @Override
                                    public void accept(ChatRoomInfo object) throws Exception {
                                        onOnlineCountLoaded(object);
                                    }

                                    public void onOnlineCountLoaded(ChatRoomInfo roomQueryInfo) throws Exception {
                                        if (roomQueryInfo == null) {
                                            return;
                                        }

                                        int onlineUserCount = roomQueryInfo.getOnlineUserCount();
                                        // The count is written to the shared room only if one is
                                        // still current, then pushed to the view; query errors are
                                        // only printed.
                                        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                            AvRoomDataManager.get().mCurrentRoomInfo.onlineNum = onlineUserCount;
                                        }

                                        if (getMvpView() != null) {
                                            getMvpView().updateOnlineNumber(onlineUserCount);
                                        }
                                    }
                                }, Throwable::printStackTrace);
                    }

                });
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // Stops the interval; without this, the io ticks would keep querying after the presenter
        // is gone.
        if (onlineNumberTimer != null) {
            onlineNumberTimer.dispose();
            onlineNumberTimer = null;
        }
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);
        // The online count poll begins as soon as the presenter is created, before any room is
        // entered; ticks do nothing until mCurrentRoomInfo is set.
        startOnlineNumberTimer();
    }
}
