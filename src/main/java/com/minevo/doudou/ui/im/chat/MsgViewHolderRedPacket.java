/*
 * Behaves exactly like MsgViewHolderText, including falling back to the message content when the
 * attachment carries no data.
 */
package com.minevo.doudou.ui.im.chat;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** Shown as text; a tap follows the message's router. */
public class MsgViewHolderRedPacket extends MsgViewHolderText {

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
