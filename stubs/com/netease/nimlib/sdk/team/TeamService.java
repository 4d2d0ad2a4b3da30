// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/** Teams as the logged-in account sees and changes them. */
public class TeamService {
    public Team queryTeamBlock(String teamId) {
        return NimServer.team(NimServer.me(), teamId);
    }

    public InvocationFuture<List<Team>> queryTeamList() {
        return new InvocationFuture<>(ResponseCode.RES_SUCCESS, NimServer.teams(NimServer.me()), null);
    }

    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        return new InvocationFuture<>(ResponseCode.RES_SUCCESS, NimServer.teamMembers(teamId), null);
    }

    public InvocationFuture<Void> addMembers(String teamId, List<String> accounts) {
        return NimServer.addTeamMembers(NimServer.me(), teamId, accounts);
    }

    public InvocationFuture<Void> removeMember(String teamId, String account) {
        return NimServer.removeTeamMember(NimServer.me(), teamId, account);
    }

    public InvocationFuture<Void> quitTeam(String teamId) {
        return NimServer.removeTeamMember(NimServer.me(), teamId, NimServer.me());
    }

    public InvocationFuture<Void> dismissTeam(String teamId) {
        return NimServer.dismissTeam(NimServer.me(), teamId);
    }

    public InvocationFuture<Void> setManager(String teamId, String account, boolean manager) {
        return NimServer.setTeamManager(NimServer.me(), teamId, account, manager);
    }

    public InvocationFuture<Void> muteTeamMember(String teamId, String account, boolean mute) {
        return NimServer.muteTeam(NimServer.me(), teamId, account, mute);
    }

    public InvocationFuture<Void> muteAllTeamMember(String teamId, boolean mute) {
        return NimServer.muteTeam(NimServer.me(), teamId, null, mute);
    }
}
