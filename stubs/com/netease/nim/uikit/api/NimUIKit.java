// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public final class NimUIKit {
    private static final ContactChangedObservable contactObservable = new ContactChangedObservable();
    private static final TeamChangedObservable teamObservable = new TeamChangedObservable();
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();

    /** Friends and blacklist live in the app's backend; whoever changes them announces it here. */
    public static class ContactChangedObservable {
        private final List<ContactChangedObserver> observers = new ArrayList<>();

        public synchronized void registerObserver(ContactChangedObserver o, boolean register) {
            observers.remove(o);
            if (register) observers.add(o);
        }

        private synchronized List<ContactChangedObserver> all() {
            return new ArrayList<>(observers);
        }

        public void notifyAddToBlackList(List<String> accounts) {
            for (ContactChangedObserver o : all()) o.onAddUserToBlackList(accounts);
        }

        public void notifyRemoveFromBlackList(List<String> accounts) {
            for (ContactChangedObserver o : all()) o.onRemoveUserFromBlackList(accounts);
        }
    }

    /** Passes the server's team changes of the logged-in account on to the screens. */
    public static class TeamChangedObservable {
        private final List<TeamDataChangedObserver> teamObservers = new ArrayList<>();
        private final List<TeamMemberDataChangedObserver> memberObservers = new ArrayList<>();

        TeamChangedObservable() {
            NimServer.observe(NimServer.TEAM_UPDATE, (Observer<List<Team>>) t -> {
                for (TeamDataChangedObserver o : new ArrayList<>(teamObservers)) o.onUpdateTeams(t);
            }, true);
            NimServer.observe(NimServer.TEAM_REMOVE, (Observer<Team>) t -> {
                for (TeamDataChangedObserver o : new ArrayList<>(teamObservers)) o.onRemoveTeam(t);
            }, true);
            NimServer.observe(NimServer.TEAM_MEMBER_UPDATE, (Observer<List<TeamMember>>) m -> {
                for (TeamMemberDataChangedObserver o : new ArrayList<>(memberObservers)) o.onUpdateTeamMember(m);
            }, true);
            NimServer.observe(NimServer.TEAM_MEMBER_REMOVE, (Observer<List<TeamMember>>) m -> {
                for (TeamMemberDataChangedObserver o : new ArrayList<>(memberObservers)) o.onRemoveTeamMember(m);
            }, true);
        }

        public void registerTeamDataChangedObserver(TeamDataChangedObserver o, boolean register) {
            teamObservers.remove(o);
            if (register) teamObservers.add(o);
        }

        public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver o, boolean register) {
            memberObservers.remove(o);
            if (register) memberObservers.add(o);
        }
    }

    public static class UserInfoObservable {
        private final List<UserInfoObserver> observers = new ArrayList<>();

        UserInfoObservable() {
            NimServer.observe(NimServer.USER_INFO, (Observer<List<String>>) accounts -> {
                for (String a : accounts) {
                    NimUserInfoCache.getInstance().getUserInfoFromRemote(a, null);
                }
                for (UserInfoObserver o : new ArrayList<>(observers)) o.onUserInfoChanged(accounts);
            }, true);
        }

        public void registerObserver(UserInfoObserver o, boolean register) {
            observers.remove(o);
            if (register) observers.add(o);
        }
    }

    public static class TeamProvider {
        public Team getTeamById(String teamId) {
            return NimServer.team(NimServer.me(), teamId);
        }

        /**
         * Answers from the current account's teams held by NimServer, with RES_TEAM_ENOTEXIST when
         * the team is absent, where the kit's provider asks the server for the team.
         */
        public void fetchTeamById(String teamId, SimpleCallback<Team> callback) {
            Team t = getTeamById(teamId);
            new InvocationFuture<>(t == null ? ResponseCode.RES_TEAM_ENOTEXIST : ResponseCode.RES_SUCCESS, t, null)
                    .setCallback(new RequestCallbackWrapper<Team>() {
                        @Override
                        public void onResult(int code, Team result, Throwable exception) {
                            callback.onResult(code == ResponseCode.RES_SUCCESS, result, code);
                        }
                    });
        }
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String account);
    }

    /** There are no robot accounts here. */
    public interface RobotInfoProvider {
        NimRobotInfo getRobotByAccount(String account);
    }

    /** Images are loaded by the app's own loader; the kit keeps no image cache to build. */
    public static class ImageLoaderKit {
        public void buildImageCache() {
        }
    }

    /** The application calls this once, before any other use of the kit. */
    public static void init(Context context) {
        // Only the application context is kept in this stub; the kit's init also builds its data
        // caches and registers its observers.
        NimUIKitImpl.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return NimUIKitImpl.context;
    }

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization c) {
        NimUIKitImpl.commonP2PSessionCustomization = c;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization c) {
        NimUIKitImpl.commonTeamSessionCustomization = c;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> holder) {
        NimUIKitImpl.registerMsgItemViewHolder(attach, holder);
    }

    public static void setSessionListener(SessionEventListener listener) {
        NimUIKitImpl.sessionListener = listener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        NimUIKitImpl.contactEventListener = listener;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactObservable;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return teamObservable;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static TeamProvider getTeamProvider() {
        return new TeamProvider();
    }

    public static UserInfoProvider getUserInfoProvider() {
        return account -> NimUserInfoCache.getInstance().getUserInfo(account) != null
                ? NimUserInfoCache.getInstance().getUserInfo(account) : NimServer.userInfo(account);
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return account -> null;
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return new ImageLoaderKit();
    }
}
