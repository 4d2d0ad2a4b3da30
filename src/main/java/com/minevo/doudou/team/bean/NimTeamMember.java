/*
 * Serializable bean whose getters, setters, equals and hashCode come from Lombok's @Data.
 */
package com.minevo.doudou.team.bean;

import java.io.Serializable;

import lombok.Data;

/** A team member picked (e.g. for an @ in the team chat): team, account and name in the team. */
@Data
public class NimTeamMember implements Serializable {
    private String tid;
    private String account;
    private String teamNick;
}
