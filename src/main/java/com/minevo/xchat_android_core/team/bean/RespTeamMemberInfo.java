/*
 * Lombok @Data holder; count can exceed the size of memberList, which covers only one page.
 */
package com.minevo.xchat_android_core.team.bean;

import java.util.List;

import lombok.Data;

/**
 * A page of members and the team's member count.
 */
@Data
public class RespTeamMemberInfo {
    private int count;
    private List<TeamMemberInfo> memberList;
}
