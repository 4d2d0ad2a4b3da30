/*
 * Keeps user profiles in step with the server. It fetches single or batched profiles over a
 * Retrofit API, stores them in an in-memory map and in the local database, and announces results
 * on the EventBus. Reads go to memory first, then the database, then the network, and network
 * results are written back to both stores. The logged-in user's profile lives in currentUserInfo:
 * saveUserInfo and the edit callbacks set it, and logout clears it. Login, logout and refresh
 * requests arrive as main-thread EventBus events, and a main-thread Handler clears that user's
 * mute flag when a mute period ends.
 */
package com.minevo.xchat_android_core.user;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.OldHttpObserver;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.auth.event.LogoutEvent;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.RequestError;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.bean.response.result.GiftWallListResult;
import com.minevo.xchat_android_core.bean.response.result.UserListResult;
import com.minevo.xchat_android_core.bean.response.result.UserResult;
import com.minevo.xchat_android_core.noble.NobleUtil;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;
import com.minevo.xchat_android_core.user.bean.NewUserInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.bean.UserRecommendRoomInfo;
import com.minevo.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.minevo.xchat_android_core.user.event.CurrentUserInfoCompleteFailEvent;
import com.minevo.xchat_android_core.user.event.NeedCompleteInfoEvent;
import com.minevo.xchat_android_core.user.event.OtherUserInfoEvent;
import com.minevo.xchat_android_core.user.event.RequestCurrentUserInfoEvent;
import com.minevo.xchat_android_core.user.event.RequestUserInfoMapEvent;
import com.minevo.xchat_android_core.user.event.RequestUserInfoUpdateErrorEvent;
import com.minevo.xchat_android_core.user.event.RequestUserInfoUpdateEvent;
import com.minevo.xchat_android_core.utils.net.BeanObserver;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;
import com.minevo.xchat_android_library.utils.StringUtils;
import com.minevo.xchat_android_library.utils.codec.CodecUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Process-wide implementation of IUserModel; the constructor is private, so the only instance
 * comes from get().
 */
public class UserModel extends BaseModel implements IUserModel {
    public static final int TYPE_HOME = 1;
    public static final int TYPE_ATTENTION = 2;

    private static final String TAG = "UserModel";

    /**
     * Memory cache keyed by uid and shared by all lookups. Only saveCache writes it, and saveCache
     * skips null profiles and uids of 0 or below, which matters because ConcurrentHashMap rejects
     * null keys and values.
     */
    private Map<Long, UserInfo> mInfoCache = new ConcurrentHashMap<>(new HashMap<>());
    /**
     * Profile of the logged-in user. It is replaced by saveUserInfo and by a successful profile
     * completion or update, and set to null on logout. That is why the mute handler and the
     * failed-refresh branch check it for null.
     */
    private UserInfo currentUserInfo;

    private final Api api;
    /**
     * Main-looper handler used only to end a mute. Any message clears the mute flag on whatever
     * profile is current when it fires and saves that profile to the database.
     * updateCurrentUserInfo posts these messages with what 0.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (currentUserInfo != null) {
                currentUserInfo.setMute(false);
                userDbCore.saveDetailUserInfo(currentUserInfo);
            }
        }
    };

    /**
     * Database store for detailed profiles and the second tier behind mInfoCache; the fetch paths
     * that cache a profile also write it here.
     */
    private IUserDbModel userDbCore;

    /**
     * Separate uid-to-profile store read and written only by getUserInfo and addUserInfo. onLogout
     * does not clear it, so it only knows profiles fetched through getUserInfo.
     */
    private LongSparseArray<UserInfo> mUserInfoMap = new LongSparseArray<>();

    private UserModel() {
        api = HttpRequestBuilder.create(Api.class);
        userDbCore = UserDbModel.get();
        EventBus.getDefault().register(this);
    }

    /**
     * The holder class loads on the first call, so construction and EventBus registration happen
     * then, once per process.
     */
    public static IUserModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Runs on the main thread, reads the uid from AuthModel at event time and starts a refresh of
     * that user's profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        onLogin(AuthModel.get().getCurrentUid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        onLogout();
    }

    /**
     * Starts a refresh of the current user's profile; listeners get the result through the
     * UserInfo object that updateCurrentUserInfo posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestCurrentUserInfo(RequestCurrentUserInfoEvent event) {
        updateCurrentUserInfo().subscribe();
    }

    /**
     * A uid of 0 or below, or a null profile, is ignored, so profiles that lack a uid never reach
     * the cache.
     */
    private void saveCache(long uid, UserInfo userInfo) {
        if (uid > 0 && userInfo != null) {
            mInfoCache.put(uid, userInfo);
        }
    }

    /**
     * Subscribes only to start the request; updateCurrentUserInfo handles success, and a failure
     * is just logged.
     */
    public void onLogin(long uid) {
        updateCurrentUserInfo(uid).subscribe(userInfo -> {
        }, throwable -> Log.e(TAG, "onLogin: updateCurrentUserInfo failed", throwable));
    }

    /**
     * Drops only the current profile. mInfoCache, the database and mUserInfoMap keep their
     * entries, and a pending unmute message is not removed.
     */
    public void onLogout() {
        currentUserInfo = null;
    }

    @Override
    public Single<UserInfo> updateCurrentUserInfo() {
        return updateCurrentUserInfo(AuthModel.get().getCurrentUid());
    }

    /**
     * Fetches the given user's profile and treats it as the current user. A valid reply is saved
     * and a mute timer is armed; the Single then succeeds only if both nick and avatar are set.
     * Otherwise it fails, after posting NeedCompleteInfoEvent, or a LogoutEvent when no current
     * user was known. On success the profile is saved again and posted on the EventBus as the
     * UserInfo object itself.
     */
    private Single<UserInfo> updateCurrentUserInfo(long uid) {
        return api.requestUserInfo(String.valueOf(uid))
                .flatMap(result -> {
                    if (result != null && result.isSuccess() && result.getData() != null) {
                        UserInfo userInfo = result.getData();
                        // The reply may lack its uid. Filling it in from the request lets
                        // saveCache store the profile, since saveCache drops uid 0.
                        if (userInfo.getUid() == 0) {
                            userInfo.setUid(uid);
                        }
                        saveUserInfo(userInfo);
                        // Any pending unmute is removed first, so only one stays queued. The delay
                        // is the mute end time minus this reply's server timestamp, taken as
                        // milliseconds. For example, an end of 1,060,000 with a timestamp of
                        // 1,000,000 unmutes after 60,000 ms. An end time already passed gives a
                        // negative delay, which Handler treats as 0, so the unmute runs at once.
                        if (userInfo.isMute()) {
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, userInfo.getMuteEndTime() - result.getTimestamp());
                        }

                        // The profile is already saved and current here, so an incomplete profile
                        // still stays in cache and database; only the returned Single differs.
                        if (!TextUtils.isEmpty(userInfo.getNick())
                                && !TextUtils.isEmpty(userInfo.getAvatar())) {
                            return Single.just(result.getData());
                        } else {
                            EventBus.getDefault().post(new NeedCompleteInfoEvent());
                            return Single.error(new Throwable("need nick and avatar"));
                        }
                    } else {
                        // A bad reply logs out only when no profile was loaded before. The
                        // LogoutEvent reaches onLogoutEvent, which clears currentUserInfo.
                        if (currentUserInfo == null) {
                            EventBus.getDefault().post(new LogoutEvent());
                        }
                        return Single.error(new Throwable("invalid userInfo"));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(userInfo -> {
                    // Saved a second time after RxHelper.handleSchedulers, then posted so UserInfo
                    // subscribers see the fresh current profile.
                    saveUserInfo(userInfo);
                    EventBus.getDefault().post(userInfo);
                });
    }

    /**
     * Writes the profile to memory and the database and makes it the current user's profile
     * whoever it belongs to, so passing another user's profile replaces the current one.
     */
    @Override
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null)
            return;

        saveCache(userInfo.getUid(), userInfo);
        userDbCore.saveDetailUserInfo(userInfo);
        currentUserInfo = userInfo;
    }

    /**
     * Plain search request with page size and number sent as strings; results are neither cached
     * nor stored.
     */
    @Override
    public Single<UserInfo> searchUserInfo(String key, int pageSize, int pageNo) {
        return api.searchUserInfo(key,
                String.valueOf(pageSize),
                String.valueOf(pageNo))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Fetches another user's profile without touching currentUserInfo. On success it is cached
     * under the requested userId rather than the returned uid, saved to the database and posted as
     * OtherUserInfoEvent.
     */
    @Override
    public Single<UserInfo> requestUserInfo(final long userId) {
        return api.requestUserInfo(String.valueOf(userId))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        saveCache(userId, userInfo);
                        userDbCore.saveDetailUserInfo(userInfo);
                        EventBus.getDefault().post(new OtherUserInfoEvent(userInfo));
                    }
                });
    }

    /**
     * A uid of 0 or below fails at once without a request. Otherwise it fetches, completes the
     * noble data, writes the result to all three stores and posts OtherUserInfoEvent.
     */
    @Override
    public Single<UserInfo> getUserInfo(final long uid, boolean isForceRefresh) {
        if (uid <= 0)
            return Single.error(new Exception("uid不合法"));

        // indexOfKey is negative for an absent uid, so only a uid fetched here before is served
        // from memory, with no network call.
        if (!isForceRefresh && mUserInfoMap.indexOfKey(uid) >= 0) { //不强制刷新，先读缓存
            return Single.just(mUserInfoMap.get(uid));
        }

        return api.requestUserInfo(String.valueOf(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(result -> {
                    // Runs on the main thread because observeOn comes before flatMap. A reply
                    // without data becomes an error, since a Single cannot emit null.
                    UserInfo userInfo = result.getData();
                    if (userInfo != null) {
                        // The object NobleUtil returns is what gets cached, stored and emitted,
                        // not the raw server object.
                        userInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                        saveCache(uid, userInfo);
                        userDbCore.saveDetailUserInfo(userInfo);
                        EventBus.getDefault().post(new OtherUserInfoEvent(userInfo));
                        // addUserInfo keeps an existing entry. A forced refresh still returns
                        // fresh data and updates mInfoCache and the database, but mUserInfoMap
                        // keeps the profile stored first.
                        addUserInfo(userInfo);
                        return Single.just(userInfo);
                    } else {
                        return Single.error(new Exception("服务器返回的userInfo字段为空"));
                    }
                });
    }

    /**
     * Inserts only when the uid is absent and ignores null profiles.
     */
    private void addUserInfo(UserInfo userInfo) {
        if (userInfo == null)
            return;

        if (mUserInfoMap.indexOfKey(userInfo.getUid()) < 0)
            mUserInfoMap.put(userInfo.getUid(), userInfo);
    }

    /**
     * Same lookup without forcing a server refresh.
     */
    @Nullable
    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        return getCacheUserInfoByUid(uid, false);
    }

    /**
     * 从缓存拿userInfo,若缓存中并没有该userInfo,从服务器端请求
     *
     * @param unCache 是否同时从服务器刷新
     */
    @Override
    public UserInfo getCacheUserInfoByUid(long uid, boolean unCache) {
        // Fetches the database model again if the field is null; if it is still null at the second
        // check below, the lookup returns null.
        if (userDbCore == null) {
            userDbCore = UserDbModel.get();
        }
        if (uid == 0) {
            return null;
        }
        // The lookup tries memory, then the database, and returns at once. On a miss it returns
        // null while a request runs in the background. That request's result lands in mInfoCache
        // and the database and is announced by OtherUserInfoEvent, so callers should listen for
        // that event instead of calling again right away.
        UserInfo userInfo = mInfoCache.get(uid);
        if (userInfo == null) {  //若cache里没找到，就从本地数据库找
            if (userDbCore == null) {
                userDbCore = UserDbModel.get();
            }
            if (userDbCore == null) {
                return null;
            }
            userInfo = userDbCore.queryDetailUserInfo(uid);
        }
        // With unCache true the request fires even when a profile was found, so the caller gets
        // the stored value now and the new one through the event.
        if (userInfo == null || unCache) {   //若本地数据库没找到，就从服务器请求
            requestUserInfo(uid).subscribe();
        }
        return userInfo;
    }

    /**
     * 根据uid列表，去服务器端批量得到用户资料，以便更新本地的缓存和数据库
     */
    @Override
    public void requestUserInfoMapByUidList(@NonNull List<Long> uidListToQuery, LinkedHashMap<Long, UserInfo> userInfoList) {
        // Empty input posts RequestUserInfoMapEvent with the map as given, which may be null. A
        // caller with no uids left to fetch also reports its locally found profiles this way.
        if (uidListToQuery == null || uidListToQuery.size() < 1) {
            EventBus.getDefault().post(new RequestUserInfoMapEvent(userInfoList));
            return;
        }
        LinkedHashMap<Long, UserInfo> userInfoListF = userInfoList == null ?
                new LinkedHashMap<>(uidListToQuery.size()) : userInfoList;
        // Uids go out in batches of at most 50, each sent only after the previous reply. With 120
        // uids: the first call sends 50 and leaves 70, the next sends 50 and leaves 20, and the
        // last sends 20 and leaves 0; then the filled map is posted.
        final int leftCount = uidListToQuery.size();
        int tempCount = leftCount;
        if (tempCount > 50) {
            tempCount = 50;
        }


        // subList returns views onto the caller's list, and later batches are views of views. The
        // list must therefore not be structurally changed while batches are pending.
        List<Long> tempRequestUidList = uidListToQuery.subList(0, tempCount);
        int leftCountToDeal = leftCount - tempCount;
        final int tempCountF = tempCount;
        // Joins the uids with commas, so [7, 8, 9] becomes "7,8,9" for the uids query of the list
        // endpoint.
        String uids = StringUtils.join(tempRequestUidList, ",");
        api.getUserInfoListUrl(uids)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BeanObserver<List<UserInfo>>() {

                    @Override
                    public void onSuccess(List<UserInfo> userInfoBeans) {
                        // An empty batch reply ends the chain with no post, so listeners get no
                        // result for that request.
                        if (userInfoBeans == null || userInfoBeans.size() < 1) {
                            return;
                        }
                        for (UserInfo info : userInfoBeans) {
                            saveCache(info.getUid(), info);
                            userDbCore.saveDetailUserInfo(info);
                            // Entries are keyed by the returned uid. Server results therefore
                            // follow the locally found entries, in the order the server lists
                            // them; a uid already present is overwritten but keeps its place.
                            userInfoListF.put(info.getUid(), info);
                        }
                        // The completion post is the LinkedHashMap itself, not a
                        // RequestUserInfoMapEvent as in the empty-input case, so subscribers need
                        // to handle both types.
                        if (leftCountToDeal <= 0) {
                            EventBus.getDefault().post(userInfoListF);
                        } else {
                            requestUserInfoMapByUidList(uidListToQuery.subList(tempCountF, leftCount), userInfoListF);
                        }
                    }

                    // A failed batch posts no event and ends the chain, so later batches are never
                    // sent.
                    @Override
                    public void onErrorMsg(String s) {

                    }
                });
    }

    /**
     * 根据uid列表，去服务器端批量得到用户资料，以便更新本地的缓存和数据库
     */
    @Override
    public void requestUserInfoMapByUidList(@NonNull List<Long> uidListToQuery, LinkedHashMap<Long, UserInfo> userInfoList, int type) {
        // Same batching as the method above, but it posts no event: empty input just returns, and
        // the last batch posts nothing. Results only go to memory, the database and the given map,
        // and the type value is only handed on to later batches.
        if (uidListToQuery == null || uidListToQuery.size() < 1) {
            return;
        }
        LinkedHashMap<Long, UserInfo> userInfoListF = userInfoList == null ?
                new LinkedHashMap<>(uidListToQuery.size()) : userInfoList;
        final int leftCount = uidListToQuery.size();
        int tempCount = leftCount;
        if (tempCount > 50) {
            tempCount = 50;
        }

        List<Long> tempRequestUidList = uidListToQuery.subList(0, tempCount);
        int leftCountToDeal = leftCount - tempCount;
        final int tempCountF = tempCount;
        String uids = StringUtils.join(tempRequestUidList, ",");
        api.getUserInfoListUrl(uids)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BeanObserver<List<UserInfo>>() {

                    @Override
                    public void onSuccess(List<UserInfo> userInfoBeans) {
                        if (userInfoBeans == null || userInfoBeans.size() < 1) {
                            return;
                        }
                        for (UserInfo info : userInfoBeans) {
                            saveCache(info.getUid(), info);
                            userDbCore.saveDetailUserInfo(info);
                            userInfoListF.put(info.getUid(), info);
                        }
                        if (leftCountToDeal > 0) {
                            requestUserInfoMapByUidList(uidListToQuery.subList(tempCountF, leftCount), userInfoListF, type);
                        }
                    }

                    @Override
                    public void onErrorMsg(String s) {

                    }
                });
    }

    /**
     * Sends all uids, comma-joined, in one request without batching; the results are returned but
     * not cached or stored.
     */
    @Override
    public Single<List<UserInfo>> loadUserInfoByUids(List<String> uids) {
        String uids1 = StringUtils.join(uids, ",");

        return api.getUserInfoListUrl(uids1)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 按照一定的顺序，依次从内存缓存、本地数据库、服务器请求用户信息
     */
    @Override
    public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList) {
        // Fills the result from memory and the database right away, then asks the server for any
        // uid found in neither. The same map is returned now and filled later by the batch
        // callbacks on the main thread.
        if (uidList == null || uidList.size() < 1) {
            return new LinkedHashMap<>();
        }
        LinkedHashMap<Long, UserInfo> userInfoList = new LinkedHashMap<>();
        Log.d("UserModel", "uidListsize===" + uidList.size());
        ArrayList<Long> remainList = new ArrayList<>();
        for (int i = 0, m = uidList.size(); i < m; i++) {
            Long uid = uidList.get(i);

            // Each element must be non-null, since the ConcurrentHashMap lookup throws on a null
            // key.
            UserInfo info = mInfoCache.get(uid);
            if (info == null) {
                info = userDbCore.queryDetailUserInfo(uid);       //若cache里没找到，就从本地数据库找
            }
            if (info != null) {   //只把有效的放回去
                userInfoList.put(uid, info);
            }
            // For uids [1, 2, 3], with 1 in memory, 2 in the database and 3 in neither, the
            // returned map holds 1 and 2, and only 3 is requested from the server.
            if (info == null) {   //若本地数据库也没找到，则放到需要从服务器读取的列表当中。
                remainList.add(uid);

            }
        }
        if (remainList.size() > 0) {
            Log.d("UserModel", "getCacheThenServerUserInfoMapByUidList: 111111111111");
        }

        // Called even when remainList is empty, which posts RequestUserInfoMapEvent with the local
        // map at once. Otherwise the filled map is posted after the last batch.
        requestUserInfoMapByUidList(remainList, userInfoList);
        return userInfoList;
    }

    /**
     * 按照一定的顺序，依次从内存缓存、本地数据库、服务器请求用户信息
     */
    @NonNull
    @Override
    public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, int i) {
        // Same local-then-server lookup, but the server step uses the variant that posts no
        // events. Callers see server entries only by reading the returned map again or the cache.
        if (uidList == null || uidList.size() < 1) {
            return new LinkedHashMap<>();
        }
        LinkedHashMap<Long, UserInfo> userInfoList = new LinkedHashMap<>();
        Log.d("UserModel", "uidListsize===" + uidList.size());
        ArrayList<Long> remainList = new ArrayList<>();
        for (int j = 0; j < uidList.size(); j++) {
            Long uid = uidList.get(j);

            UserInfo info = mInfoCache.get(uid);
            if (info == null) {
                info = userDbCore.queryDetailUserInfo(uid);       //若cache里没找到，就从本地数据库找
            }
            if (info != null) {   //只把有效的放回去
                userInfoList.put(uid, info);
            }
            if (info == null) {   //若本地数据库也没找到，则放到需要从服务器读取的列表当中。
                remainList.add(uid);

            }
        }
        if (remainList.size() > 0) {
            Log.d("UserModel", "getCacheThenServerUserInfoMapByUidList: 111111111111");
        }

        requestUserInfoMapByUidList(remainList, userInfoList, i);
        return userInfoList;
    }

    /**
     * 从缓存拿当前用户的userInfo
     */
    @Nullable
    @Override
    public UserInfo getCacheLoginUserInfo() {
        // Reads the uid from AuthModel at call time; like getCacheUserInfoByUid, it may return
        // null and start a background fetch.
        return getCacheUserInfoByUid(AuthModel.get().getCurrentUid());
    }

    /**
     * Completes the profile without a share code.
     */
    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid) {
        requestCompleteUserInfo(userInfo,shareChannel, shareUid, roomUid, null);
    }

    /**
     * 保存当前用户的Info到服务器
     */
    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid, String shareCode) {
        if (StringUtils.isEmpty(String.valueOf(userInfo.getUid()))) {
            return;
        }
        // Empty strings become null, so Retrofit leaves those form fields out instead of sending
        // them blank. Gender is sent only when positive.
        String ticket = AuthModel.get().getTicket();
        String birth = StringUtils.isEmpty(userInfo.getBirthStr()) ? null : String.valueOf(userInfo.getBirthStr());
        String nick = StringUtils.isEmpty(userInfo.getNick()) ? null : userInfo.getNick();
        String avatar = StringUtils.isEmpty(userInfo.getAvatar()) ? null : userInfo.getAvatar();
        String gender = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender()) : null;
        String shareChannelFinal = StringUtils.isEmpty(shareChannel) ? null : shareChannel;
        String shareUidFinal = StringUtils.isEmpty(shareUid) ? null : shareUid;
        String roomUidFinal = StringUtils.isEmpty(roomUid) ? null : roomUid;
        // roomUid is sent only when it is all digits: "10086" is kept, "room5" is dropped.
        if (roomUidFinal!=null) {
            if (!isNumeric(roomUidFinal)) {
                roomUidFinal = null;
            }
        }

        // The last five arguments are signature, voice, voice duration, region and description,
        // which this call never sends. shareCode goes through as given.
        api.updateUserInfo(ticket, String.valueOf(userInfo.getUid()), birth, nick, avatar, gender, shareChannelFinal, shareUidFinal, roomUidFinal, shareCode, null, null, null, null, null)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<UserInfo>() {
                    @Override
                    public void onFail(RequestError error) {
                        // A failure only posts the error text; nothing is cached or changed.
                        EventBus.getDefault().post(new CurrentUserInfoCompleteFailEvent(error.getErrorStr()));
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // The returned profile becomes current and is stored. Then the UserInfo
                        // object is posted, followed by CurrentUserInfoCompleteEvent.
                        saveCache(userInfo.getUid(), userInfo);
                        userDbCore.saveDetailUserInfo(userInfo);
                        currentUserInfo = userInfo;
                        EventBus.getDefault().post(userInfo);
                        EventBus.getDefault().post(new CurrentUserInfoCompleteEvent());
                        // A recommended-room lookup follows. A room is posted only when its uid is
                        // positive, and errors are just logged.
                        loadRecommendRoom(String.valueOf(userInfo.getUid()))
                                .subscribe(new BiConsumer<UserRecommendRoomInfo, Throwable>() {
                                    @Override
                                    public void accept(UserRecommendRoomInfo userRecommendRoomInfo, Throwable throwable) throws Exception {
                                        if (throwable != null) {
                                            Logger.e(throwable.getMessage());
                                        } else if (userRecommendRoomInfo.getRecommendRoomUid() > 0) {
                                            EventBus.getDefault().post(userRecommendRoomInfo);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * The pattern matches zero or more digits over the whole string: "123" matches, "12a" does
     * not, and an empty string matches too.
     */
    public boolean isNumeric(String city) {
        Pattern compile = Pattern.compile("[0-9]*");
        Matcher matcher = compile.matcher(city);
        return matcher.matches();
    }

    /**
     * Sends the editable fields, then fetches the profile again by the uid in the update reply.
     * The stored current profile is therefore the server's full copy, not the update reply.
     */
    @Override
    public Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo) {
        if (StringUtils.isEmpty(String.valueOf(userInfo.getUid()))) {
            return Single.error(new Throwable("empty uid"));
        }

        String ticket = AuthModel.get().getTicket();
        String birth = StringUtils.isEmpty(userInfo.getBirthStr()) ? null : String.valueOf(userInfo.getBirthStr());
        String nick = StringUtils.isEmpty(userInfo.getNick()) ? null : userInfo.getNick();
        String signture = StringUtils.isEmpty(userInfo.getSignture()) ? null : userInfo.getSignture();
        String userVoice = StringUtils.isEmpty(userInfo.getUserVoice()) ? null : userInfo.getUserVoice();
        // Voice duration is sent only when positive.
        String voiceDura = userInfo.getVoiceDura() > 0 ? String.valueOf(userInfo.getVoiceDura()) : null;
        String avatar = StringUtils.isEmpty(userInfo.getAvatar()) ? null : userInfo.getAvatar();
        String region = StringUtils.isEmpty(userInfo.getRegion()) ? null : userInfo.getRegion();
        // Unlike the other text fields, an empty description is not turned into null, so an empty
        // string is still sent.
        String userDesc = userInfo.getUserDesc();
        String gender = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender()) : null;
        // The four sharing fields in the middle are always null here.
        return api.updateUserInfo(ticket, String.valueOf(userInfo.getUid()), birth, nick, avatar, gender, null
                , null, null, null, signture, userVoice, voiceDura, region, userDesc)
                .compose(RxHelper.handleBeanData())
                .flatMap(new Function<UserInfo, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserInfo userInfo) throws Exception {
                        return api.requestUserInfo(String.valueOf(userInfo.getUid())).compose(RxHelper.handleBeanData());
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(currentUserInfo -> {
                    saveCache(currentUserInfo.getUid(), currentUserInfo);
                    userDbCore.saveDetailUserInfo(currentUserInfo);
                    // The lambda parameter hides the field, which is why the assignment names this
                    // explicitly.
                    this.currentUserInfo = currentUserInfo;
                    EventBus.getDefault().post(currentUserInfo);
                    EventBus.getDefault().post(new RequestUserInfoUpdateEvent());
                })
                .doOnError(throwable -> {
                    // A failure in either the update or the refetch posts
                    // RequestUserInfoUpdateErrorEvent with the throwable's message.
                    EventBus.getDefault().post(new RequestUserInfoUpdateErrorEvent(throwable.getMessage()));
                });
    }

    /**
     * Uploads a photo for the logged-in user. On success it refreshes the whole current profile so
     * the photo list comes from the server, without waiting for that refresh.
     */
    @Override
    public Single<String> requestAddPhoto(String photoStr) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();

        Single<String> s = api.addPhoto(ticket, photoStr, String.valueOf(uid))
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(s1 -> {
                    updateCurrentUserInfo(uid).subscribe();
                });
        return s;
    }

    /**
     * Unlike requestAddPhoto, this does not refresh the current profile afterwards.
     */
    @Override
    public Single<String> requestDeletePhoto(long pid) {
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();

        return api.deletePhoto(ticket, String.valueOf(uid), String.valueOf(pid))
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * uid and orderType are sent as strings, and the unwrapped list is returned.
     */
    @Override
    public Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int orderType) {
        return api.giftWall(String.valueOf(uid), String.valueOf(orderType))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Returns the raw ServiceResult with no bean unwrapping, so the caller checks success itself.
     */
    @Override
    public Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int page, int pageSize) {
        return api.getNerUserList(page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Subscribes on io and observes on the main thread. A result that is not successful becomes an
     * error carrying the server message.
     */
    private Single<UserRecommendRoomInfo> loadRecommendRoom(final String uid) {
        return api.loadRecommendRoom(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ServiceResult<UserRecommendRoomInfo>, SingleSource<? extends UserRecommendRoomInfo>>() {
                    @Override
                    public SingleSource<? extends UserRecommendRoomInfo> apply(ServiceResult<UserRecommendRoomInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                });
    }

    /**
     * Both passwords pass through CodecUtils.encode before sending. Success yields a fixed
     * confirmation string instead of server data; failure carries the server message.
     */
    @Override
    public Single<String> resetPayPwd(String oldPwd, String newPwd) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String oldPasswd = CodecUtils.encode(oldPwd);
        String newPasswd = CodecUtils.encode(newPwd);
        String ticket = AuthModel.get().getTicket();

        return api.resetPayPwd(uid, oldPasswd, newPasswd, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("重置成功");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Same flow as resetPayPwd, with only the new password.
     */
    @Override
    public Single<String> setPayPwd(String newPwd) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String newPasswd = CodecUtils.encode(newPwd);
        String ticket = AuthModel.get().getTicket();

        return api.setPayPwd(uid, newPasswd, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            return Single.just("设置成功");
                        } else {
                            return Single.error(new Throwable(serviceResult.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());

    }

    /**
     * Sends AuthModel's uid as a long form field and unwraps the returned string.
     */
    @Override
    public Single<String> getShareCode() {

        return api.getShareCode(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());

    }

    /**
     * pids is sent unchanged and the uid comes from UserUtils; the result is unwrapped as a
     * string.
     */
    @Override
    public Single<String> setOrder(String pids) {
        return api.setOrder(UserUtils.getUserUid(), pids).compose(RxHelper.handleSchedulers()).compose(RxHelper.handleStringData());
    }

    /**
     * Sends the flag as a boolean form field under the name status.
     */
    @Override
    public Single<String> setPrivacy(boolean showLuckyGiftWallStatus) {
        return api.setPrivacy(UserUtils.getUserUid(), showLuckyGiftWallStatus).compose(RxHelper.handleSchedulers()).compose(RxHelper.handleStringData());
    }

    /**
     * Fetches the recently-given-to user list and unwraps it; nothing is cached.
     */
    @Override
    public Single<List<UserInfo>> getGiveUserList() {
        return api.getGiveUserList().compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }


    /**
     * Retrofit declarations for the user endpoints. Their wrapped results are unwrapped by
     * RxHelper or checked with isSuccess in the methods above, except getNerUserList, which hands
     * the wrapper to the caller.
     */
    private interface Api {

        /**
         * 上传照片
         */
        @POST("/photo/v2/upload")
        Single<ServiceResult<String>> addPhoto(@Query("ticket") String ticket,
                                               @Query("photoStr") String photoStr,
                                               @Query("uid") String uid);

        /**
         * 删除照片
         */
        @POST("/photo/delPhoto")
        Single<ServiceResult<String>> deletePhoto(@Query("ticket") String ticket,
                                                  @Query("uid") String uid,
                                                  @Query("pid") String pid);

        /**
         * 根据uid查找用户信息
         */
        @GET("/user/get")
        Single<UserResult> requestUserInfo(@Query("uid") String uid);

        /**
         * 根据多个uid批量查找用户信息
         */
        @GET("/user/list")
        Single<UserListResult> getUserInfoListUrl(@Query("uids") String uids);

        /**
         * 根据关键字查询
         */
        @GET("/search/user")
        Single<UserResult> searchUserInfo(@Query("key") String key,
                                          @Query("pageSize") String pageSize,
                                          @Query("pageNo") String pageNo);

        /**
         * 更新用户信息
         */
        @FormUrlEncoded
        @POST("user/v2/update")
        Single<UserResult> updateUserInfo(@Field("ticket") String ticket,
                                          @Field("uid") String uid,
                                          @Field("birth") String birth,
                                          @Field("nick") String nick,
                                          @Field("avatar") String avatar,
                                          @Field("gender") String gender,
                                          @Field("shareChannel") String shareChannel,
                                          @Field("shareUid") String shareUid,
                                          @Field("roomUid") String roomUid,
                                          @Field("shareCode") String shareCode,
                                          @Field("signture") String signture,
                                          @Field("userVoice") String userVoice,
                                          @Field("voiceDura") String voiceDura,
                                          @Field("region") String region,
                                          @Field("userDesc") String userDesc);

        /**
         * 获取用户的推荐房间
         */
        @GET("/user/recommend/room")
        Single<ServiceResult<UserRecommendRoomInfo>> loadRecommendRoom(@Query("uid") String uid);

        /**
         * 修改支付密码
         */
        @POST("user/paymentPasswd/modify")
        Single<ServiceResult<String>> resetPayPwd(@Query("uid") String uid,
                                                  @Query("oldPasswd") String oldPasswd,
                                                  @Query("newPasswd") String newPasswd,
                                                  @Query("ticket") String ticket);

        /**
         * 设置支付密码
         */
        @POST("user/paymentPasswd/reset")
        Single<ServiceResult<String>> setPayPwd(@Query("uid") String uid,
                                                @Query("newPasswd") String newPasswd,
                                                @Query("ticket") String ticket);

        /**
         * 获取推广码
         */
        @FormUrlEncoded
        @POST("user/shareCode")
        Single<ServiceResult<String>> getShareCode(@Field("uid") long uid);

        /**
         * 设置照片顺序
         */
        @FormUrlEncoded
        @POST("photo/setOrder")
        Single<ServiceResult<String>> setOrder(@Field("uid") long uid, @Field("pids") String pids);

        /**
         * 用户礼物墙
         */
        @GET("/giftwall/get")
        Single<GiftWallListResult> giftWall(@Query("uid") String uid, @Query("orderType") String orderType);

        /**
         * 隐私设置
         */
        @FormUrlEncoded
        @POST("user/privacy")
        Single<ServiceResult<String>> setPrivacy(@Field("uid") long uid, @Field("status") boolean status);

        /**
         * 新用户列表
         */
        @GET("user/list/new")
        Single<ServiceResult<List<NewUserInfo>>> getNerUserList(@Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * 最近赠送的用户列表
         */
        @GET("user/gold/give/recent")
        Single<ServiceResult<List<UserInfo>>> getGiveUserList();


    }

    /**
     * Lazy holder: the JVM builds INSTANCE when get() first touches this class.
     */
    private static final class Helper {
        public static final IUserModel INSTANCE = new UserModel();
    }
}
