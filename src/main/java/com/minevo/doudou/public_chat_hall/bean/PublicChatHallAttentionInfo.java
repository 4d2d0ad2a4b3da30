/*
 * Pairs an AttentionInfo record with a mutable selection flag that starts false. Nothing here
 * keeps the flag in step with the record, so callers set both, and toString prints the two
 * together.
 */
package com.minevo.doudou.public_chat_hall.bean;

import com.minevo.xchat_android_core.user.bean.AttentionInfo;

public class PublicChatHallAttentionInfo {

    private AttentionInfo attentionInfo;
    private boolean isSelected;

    public AttentionInfo getAttentionInfo() {
        return attentionInfo;
    }

    public void setAttentionInfo(AttentionInfo attentionInfo) {
        this.attentionInfo = attentionInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public String toString() {
        return "PublicChatHallAttentionInfo{" +
                "attentionInfo=" + attentionInfo +
                ", isSelected=" + isSelected +
                '}';
    }
}
