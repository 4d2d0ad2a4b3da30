/*
 * Lombok @Data holder for one group chat; it is Serializable, so it can be put whole into Intent
 * extras or a Bundle. id and tid are separate keys, and TeamModel caches by tid.
 */
package com.minevo.xchat_android_core.team.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A family group chat: id is the server's, tid the IM team's. role is the current user's:
 * 1 owner, 2 manager, 3 member. promt: message notices on; verify: joining needs approval.
 */
@Data
public class TeamInfo implements Serializable {
    private String id;
    private String tid;
    private String name;
    private String icon;
    private String familyId;
    private long uid;
    private int role;
    private int memberCount;
    private int managerCount;
    private int disabledCount;
    private boolean promt;
    private boolean verify;
}
