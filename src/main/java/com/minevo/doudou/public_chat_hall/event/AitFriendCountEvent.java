/*
 * Lombok @Data with chained accessors makes each setter return the event, so it can be built in
 * one expression.
 */
package com.minevo.doudou.public_chat_hall.event;

import lombok.Data;
import lombok.experimental.Accessors;

/** A friend was picked (type "0") or unpicked ("1") for an @ in the public chat hall. */
@Data
@Accessors(chain = true)
public class AitFriendCountEvent {
    private String type;
    private String id;
    private String name;
}
