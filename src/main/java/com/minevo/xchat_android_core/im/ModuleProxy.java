/*
 * Contract for a chat module: it sends IM messages, filters the message list, handles footer
 * clicks and long press, and expands or collapses the input panel.
 */
package com.minevo.xchat_android_core.im;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface ModuleProxy {
    boolean sendMessage(IMMessage msg);

    /**
     * By default the list is returned unchanged.
     */
    default List<IMMessage> filterMessage(List<IMMessage> messages) {
        return messages;
    }

    void onItemFooterClick(IMMessage message);

    /**
     * 是否开启长按
     */
    boolean isLongClickEnabled();

    /**
     * Input panel whether expand.
     */
    void onInputPanelExpand();

    void shouldCollapseInputPanel();
}
