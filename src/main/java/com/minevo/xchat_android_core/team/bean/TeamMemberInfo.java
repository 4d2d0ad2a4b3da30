/*
 * Lombok @Data holder for one member row; teamNick is kept apart from nick, and uid apart from the
 * IM account.
 */
package com.minevo.xchat_android_core.team.bean;

import lombok.Data;

/**
 * A member of a group chat: role 2 manager, 3 member; disable means muted.
 */
@Data
public class TeamMemberInfo {
    private String id;
    private long uid;
    private String account;
    private String nick;
    private String teamNick;
    private int role;
    private boolean disable;
}
