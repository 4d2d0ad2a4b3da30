// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

/** A snapshot of a team as one account sees it. */
public class Team implements Serializable {
    private final String id;
    private final String name;
    private final TeamTypeEnum type;
    private final String creator;
    private final int memberCount;
    private final boolean myTeam;
    private final boolean allMute;

    public Team(String id, String name, TeamTypeEnum type, String creator, int memberCount, boolean myTeam, boolean allMute) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.creator = creator;
        this.memberCount = memberCount;
        this.myTeam = myTeam;
        this.allMute = allMute;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TeamTypeEnum getType() {
        return type;
    }

    public String getCreator() {
        return creator;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isMyTeam() {
        return myTeam;
    }

    public boolean isAllMute() {
        return allMute;
    }
}
