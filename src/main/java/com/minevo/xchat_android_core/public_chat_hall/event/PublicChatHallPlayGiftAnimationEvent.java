/*
 * Carries one GiftReceiveInfo, and Lombok adds a chained setter and a getter for it.
 */
package com.minevo.xchat_android_core.public_chat_hall.event;

import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PublicChatHallPlayGiftAnimationEvent {
    private GiftReceiveInfo giftReceiveInfo;
}
