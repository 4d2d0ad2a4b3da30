/*
 * Identical to MsgViewHolderText in both text choice and tap routing; only its type differs.
 */
package com.minevo.doudou.ui.im.chat;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** A system message of the friend circle, shown as text; a tap follows its router. */
public class SysMsgMengShengTopicViewHolder extends MsgViewHolderText {

    public SysMsgMengShengTopicViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
