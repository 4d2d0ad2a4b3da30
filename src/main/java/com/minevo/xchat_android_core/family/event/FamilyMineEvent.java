/*
 * Chained setters let this be built and posted in one expression; FamilyModel resyncs when it
 * arrives.
 */
package com.minevo.xchat_android_core.family.event;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A system message changed the user's own family: type is the server's action type.
 */
@Data
@Accessors(chain = true)
public class FamilyMineEvent {
    private String familyId;
    private int type;
}
