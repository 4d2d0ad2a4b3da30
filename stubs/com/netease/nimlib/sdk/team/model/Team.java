// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** A snapshot of a team as one account sees it. */
@Getter
@AllArgsConstructor
public class Team implements Serializable {
    private final String id;
    private final String name;
    private final TeamTypeEnum type;
    private final int memberCount;
    private final boolean myTeam;
}
