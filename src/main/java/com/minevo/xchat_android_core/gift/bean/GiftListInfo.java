/*
 * Wraps the server's list of gifts under the key gift, and the whole wrapper is Serializable.
 */
package com.minevo.xchat_android_core.gift.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GiftListInfo implements Serializable {
    private List<GiftInfo> gift;
}
