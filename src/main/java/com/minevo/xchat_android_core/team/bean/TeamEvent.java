/*
 * Chained setters let it be built in one expression: new
 * TeamEvent().setOperation(op).setMsgUuid(id).
 */
package com.minevo.xchat_android_core.team.bean;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A change to a team chat: operation says what, msgUuid the message to refresh.
 */
@Data
@Accessors(chain = true)
public class TeamEvent {
    private int operation;
    private String msgUuid;
}
