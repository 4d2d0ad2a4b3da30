// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/** Teams as the logged-in account sees them. */
public class TeamService {
    public Team queryTeamBlock(String teamId) {
        return NimServer.team(NimServer.me(), teamId);
    }

    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        return new InvocationFuture<>(ResponseCode.RES_SUCCESS, NimServer.teamMembers(teamId), null);
    }
}
