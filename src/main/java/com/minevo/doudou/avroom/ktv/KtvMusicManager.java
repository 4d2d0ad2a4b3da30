/*
 * Holds the KTV room's song queue (mData) and the song being sung (currMusic) as an enum
 * singleton. reset subscribes to KtvEvent on the event bus and fetches the room's music.
 * handleKtvEvent changes the queue by event type and then posts the new count. When the current
 * song belongs to this user, startMv starts playback and polls its progress to switch songs
 * automatically. The remaining methods wrap KtvModel requests for the current room and user.
 */
package com.minevo.doudou.avroom.ktv;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RtcEngineManager;
import com.minevo.xchat_android_core.room.ktv.KtvModel;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import com.minevo.xchat_android_core.room.ktv.bean.RoomMusicInfo;
import com.minevo.xchat_android_core.room.ktv.event.KtvEvent;
import com.minevo.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.bus.EventBus;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public enum KtvMusicManager {

    INSTANCE;

    private final ArrayList<MusicInfo> mData = new ArrayList<>();

    /**
     * 当前歌曲
     */
    private MusicInfo currMusic;

    /**
     * Each Disposable belongs to one chain. It is disposed before that chain is restarted, so
     * repeated calls never leave two copies running.
     */
    private Disposable dataDisposable;
    private Disposable ktvDisposable;
    private Disposable startDisposable;
    private Disposable switchDisposable;

    private double currPlayPos;

    public void reset() {
        dispose(ktvDisposable);
        ktvDisposable = EventBus.get().toObservable(KtvEvent.class)
                .subscribe((Consumer<KtvEvent>) this::handleKtvEvent);
        initData();
    }

    private void initData() {
        dispose(dataDisposable);
        // After storing the data, this chain looks for this user's own queued song, but only when
        // the owner is not on mic. If it finds one, all of this user's songs are deleted. If the
        // filter or search finds nothing, toSingle fails with NoSuchElementException, and the
        // empty error handler swallows it.
        dataDisposable = KtvModel.get()
                .getRoomMusic(SessionUtils.getRoomUid())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(this::setData)
                .filter((Predicate<RoomMusicInfo>) roomMusicInfo -> !AvRoomDataManager.get().isOwnerOnMic() && !CollectionUtils.isEmpty(roomMusicInfo.getUserChooseMusicVos()))
                .toObservable()
                .flatMap((Function<RoomMusicInfo, ObservableSource<MusicInfo>>) roomMusicInfo -> Observable.fromIterable(roomMusicInfo.getUserChooseMusicVos()))
                .filter((Predicate<MusicInfo>) musicInfo -> musicInfo.getUid() == SessionUtils.getUid())
                .firstElement()
                .toSingle()
                .flatMap((Function<MusicInfo, SingleSource<String>>) musicInfo -> deleteUserAllChooseMusic())
                .subscribe(s -> {
                }, throwable -> {
                });
    }

    public void setData(RoomMusicInfo data) {
        mData.clear();
        currMusic = data.getSingingMusicVo();
        if (!CollectionUtils.isEmpty(data.getUserChooseMusicVos())) {
            mData.addAll(data.getUserChooseMusicVos());
        }

        // Both events are posted even when the queue is empty, so listeners see a count of zero.
        EventBus.get().post(KtvEvent.newInstance(11, null));
        EventBus.get().post(new MusicCountEvent(mData.size()));
    }

    private void handleKtvEvent(KtvEvent ktvEvent) {
        com.coorchice.library.c.a.a(ktvEvent.toString());
        MusicInfo item = ktvEvent.getMusicInfo();
        switch (ktvEvent.getType()) {
            // A song is removed by equals, and this case then falls through into case 6 below.
            case 5:
                if (item != null) {
                    mData.remove(item);
                }
                // 继续删除该用户点的所有歌
            case 6: {
                // 删除该用户点的所有歌
                if (item != null) {
                    Iterator<MusicInfo> iterator = mData.iterator();
                    while (iterator.hasNext()) {
                        // Songs are matched by uid rather than by song, so every entry queued by
                        // that user is dropped.
                        if (iterator.next().getUid() == item.getUid()) {
                            iterator.remove();
                        }
                    }
                }
                break;
            }
            case 3: {
                if (item != null) {
                    mData.remove(item);
                }
                break;
            }
            case 4: {
                if (item != null) {
                    mData.add(item);
                }
                break;
            }
            // The previous current song leaves the queue, the new one becomes current (it may be
            // null), and any running push stops before startMv decides whether to play.
            case 2: {
                if (currMusic != null) {
                    mData.remove(currMusic);
                }
                currMusic = item;
                RtcEngineManager.get().stopPush();
                startMv(item);
                break;
            }
            case 1:
            case 7: {
                RtcEngineManager.get().stopPush();
                RtcEngineManager.get().setLive(false);
                mData.clear();
                currMusic = null;
                break;
            }
            case 12:
                com.coorchice.library.c.a.a("MUSIC_COMPLETE");
                break;
        }

        // The count is posted after every event type, including types with no case.
        EventBus.get().post(new MusicCountEvent(mData.size()));
    }

    private void startMv(MusicInfo item) {
        if (item == null) {
            return;
        }
        // Only the user who queued the song plays it.
        if (SessionUtils.getUid() != item.getUid()) {
            return;
        }
        dispose(startDisposable);
        // Setting -1 makes sure the first progress sample cannot equal the stored one.
        currPlayPos = -1;
        startDisposable = Observable.just(0)
                .subscribeOn(Schedulers.io())
                .delay(2L, TimeUnit.SECONDS)
                .takeWhile((Predicate<Integer>) integer -> KtvView.prepareShowing && SessionUtils.getUid() == getCurrMusic().getUid())
                // 开始播放
                .doOnNext((Consumer<Integer>) integer -> RtcEngineManager.get().startMv(item.getMusicUrl()))
                // 轮询播放进度
                .flatMap((Function<Integer, ObservableSource<Long>>) integer -> Observable.interval(0L, 1L, TimeUnit.SECONDS))
                .takeUntil((Predicate<Long>) tick1 -> !RtcEngineManager.get().isPush())
                .filter((Predicate<Long>) tick -> RtcEngineManager.get().getPlayPos() > 0.99
                        || RtcEngineManager.get().getPlayPos() > 0.94 && RtcEngineManager.get().isPlaying() && currPlayPos == (currPlayPos = RtcEngineManager.get().getPlayPos()))
                .take(1L)
                .subscribe(tick -> switchSong(false));
    }

    public Single<String> addMusic(MusicInfo music) {
        return KtvModel.get()
                .chooseMusic(music.getMusicId(), SessionUtils.getUid(), SessionUtils.getRoomUid());
    }

    public Single<String> popMusic(MusicInfo music) {
        return KtvModel.get().popMusic(music.getMusicId(), music.getUid(), SessionUtils.getRoomUid());
    }

    /**
     * 切换到下一首
     */
    public Single<String> switchMusic() {
        return KtvModel.get()
                .switchMusic(SessionUtils.getRoomUid());
    }

    /**
     * 删除指定单曲
     */
    public Single<String> deleteUserChooseMusic(MusicInfo music) {
        return KtvModel.get()
                .deleteUserChooseMusic(music.getMusicId(), music.getUid(), SessionUtils.getRoomUid());
    }

    /**
     * 移除全部点歌
     */
    public Single<String> deleteRoomAllChooseMusic() {
        return KtvModel.get()
                .deleteRoomAllChooseMusic(SessionUtils.getRoomUid());
    }

    /**
     * 删除自己的所有歌曲
     */
    public Single<String> deleteUserAllChooseMusic() {
        return deleteUserAllChooseMusic(SessionUtils.getRoomUid());
    }

    public Single<String> deleteUserAllChooseMusic(long roomUid) {
        // 网络请求+发送消息+发送本地广播
        return KtvModel.get()
                .deleteUserAllChooseMusic(SessionUtils.getUid(), roomUid)

                .doOnSuccess(s -> KtvHelper.sendMusicInfoMessage(273, null).subscribe(imMessage -> EventBus.get().post(KtvEvent.newInstance(6, null)),
                        throwable -> EventBus.get().post(KtvEvent.newInstance(6, null))));
    }

    /**
     * 点歌台(下一首)
     */
    public void switchSong(boolean useLocalMessage) {
        // The song is captured before switching so the outgoing message describes the song that
        // just ended.
        MusicInfo lastSong = getCurrMusic();

        dispose(switchDisposable);
        switchDisposable = INSTANCE.switchMusic()
                .flatMap((Function<String, SingleSource<ChatRoomMessage>>) s -> KtvHelper.sendMusicInfoMessage(useLocalMessage ? 279 : 2710, lastSong))
                .subscribe(imMessage -> {
                    IMNetEaseManager.get().addMessages(imMessage);
                }, throwable -> ToastUtils.show(throwable.getMessage()));
    }

    /**
     * 上报播放错误
     */
    public Single<String> musicError(int musicId, String clientId) {
        return KtvModel.get()
                .musicError(musicId, SessionUtils.getUid(), clientId);
    }

    private void dispose(@Nullable Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @NonNull
    public List<MusicInfo> getMusicList() {
        // This returns the live internal list, so a caller that changes it changes the queue.
        return mData;
    }

    @NonNull
    public MusicInfo getCurrMusic() {
        // getCurrMusic never returns null. With no current song it returns a fresh empty
        // MusicInfo, so uid comparisons simply fail to match.
        return currMusic == null ? new MusicInfo() : currMusic;
    }
}
