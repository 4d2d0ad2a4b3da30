/*
 * Serializable family record with Lombok accessors, in the form the own-family and family-details
 * requests return it. groups reuses the team bean, games stays a list of untyped objects, and
 * members uses FamilyMemberInfo.
 */
package com.minevo.xchat_android_core.family.bean;

import com.minevo.xchat_android_core.team.bean.TeamInfo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A family: its group chats, games and members; openMoney / openGame switch on the family
 * currency and games.
 */
@Data
public class FamilyInfo implements Serializable {
    private String familyId;
    private String familyName;
    private String familyIcon;
    private int memberCount;
    private boolean openMoney;
    private boolean openGame;
    private List<TeamInfo> groups;
    private List<Object> games;
    private List<FamilyMemberInfo> members;
}
