// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
public class TeamMember implements Serializable {
    private final String tid;
    private final String account;
    @Setter
    private TeamMemberType type;
    @Setter
    private boolean mute;

    public TeamMember(String tid, String account, TeamMemberType type) {
        this.tid = tid;
        this.account = account;
        this.type = type;
    }
}
