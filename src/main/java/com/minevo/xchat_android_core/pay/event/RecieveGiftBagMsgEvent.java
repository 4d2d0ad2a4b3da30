/*
 * Immutable event, and Lombok @Data generates a constructor taking giftId and count.
 */
package com.minevo.xchat_android_core.pay.event;

import lombok.Data;

/**
 * count pieces of the bag gift giftId were used up.
 */
@Data
public class RecieveGiftBagMsgEvent {
    private final int giftId;
    private final int count;
}
