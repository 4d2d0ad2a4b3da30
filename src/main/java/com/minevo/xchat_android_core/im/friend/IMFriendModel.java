/*
 * A singleton that registers on the default EventBus when built, fetches the friend list over HTTP
 * at start if a uid is set and again on each login, and empties both sets on logout. refresh
 * replaces the friend set and setFriend edits it; both end in publish, which pushes a copy of the
 * whole list to the relationship observable. closedTips lives only in memory.
 */
package com.minevo.xchat_android_core.im.friend;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LoginEvent;
import com.minevo.xchat_android_core.auth.event.LogoutEvent;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RelationShipEvent;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.HttpRequestBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The current user's friends (users who follow each other), loaded at login and kept in step with
 * follows; every change is published as RelationShipEvent 2 with all friends. Also remembers the
 * chats whose "not a friend" tips were closed.
 */
public class IMFriendModel extends BaseModel {

    interface Api {
        @GET("fans/friends")
        Single<ServiceResult<List<String>>> getFriends(@Query("uid") long uid);
    }

    /**
     * Built eagerly when the class loads, so the EventBus registration and first refresh happen on
     * first use of IMFriendModel.
     */
    private static final IMFriendModel INSTANCE = new IMFriendModel();
    private final Api api = HttpRequestBuilder.create(Api.class);
    /**
     * LinkedHashSet keeps the order accounts were added, which getMyFriendsAccounts carries into
     * its list; duplicates from the server collapse to one.
     */
    private final Set<String> friends = new LinkedHashSet<>();
    private final Set<String> closedTips = new HashSet<>();

    private IMFriendModel() {
        EventBus.getDefault().register(this);
        // A uid of 0 is taken as logged out, so no request is made until a LoginEvent arrives.
        if (AuthModel.get().getCurrentUid() != 0) refresh();
    }

    public static IMFriendModel get() {
        return INSTANCE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        friends.clear();
        closedTips.clear();
    }

    public void refresh() {
        api.getFriends(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .subscribe(accounts -> {
                    // The set is cleared only after a successful fetch; on error the old list
                    // stays and the error is only printed.
                    friends.clear();
                    friends.addAll(accounts);
                    publish();
                }, Throwable::printStackTrace);
    }

    /** After a follow or unfollow: whether the user is now a friend. */
    public void setFriend(String account, boolean friend) {
        // Set.add and Set.remove return true only when the set changed, so publish runs only on a
        // real change; adding an account already present sends nothing.
        if (friend ? friends.add(account) : friends.remove(account)) publish();
    }

    private void publish() {
        RelationShipEvent event = new RelationShipEvent();
        event.event = 2;
        event.accounts = getMyFriendsAccounts();
        IMNetEaseManager.get().getRelationShipEventObservable().onNext(event);
    }

    public List<String> getMyFriendsAccounts() {
        return new ArrayList<>(friends);
    }

    public boolean isMyFriend(String account) {
        return friends.contains(account);
    }

    public void addCloseTipsAccount(String account) {
        closedTips.add(account);
    }

    public boolean hasCloseTips(String account) {
        return closedTips.contains(account);
    }
}
