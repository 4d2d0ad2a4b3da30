/*
 * Holds a shared popup-menu click handler that clears a chat session's history after the user
 * confirms. Only the menu item tagged 2 does anything. It opens an OK/Cancel dialog. On OK, the
 * SDK's stored history for the item's session and session type is cleared, and the message list
 * panel is then told to drop that session's messages.
 */
package com.minevo.doudou.ui.session;

import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.popupmenu.NIMPopupMenu;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.minevo.xchat_android_core.im.MessageListPanelHelper;

/**
 * 聊天辅助操作
 */
public class SessionMenuHelper {

    private static NIMPopupMenu.MenuItemClickListener clearHistoryListener = new NIMPopupMenu.MenuItemClickListener() {
        @Override
        public void onItemClick(final PopupMenuItem item) {
            switch (item.getTag()) {
                case 2:
                    EasyAlertDialogHelper.createOkCancelDiolag(item.getContext(), null, "确定要清空吗？", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {
                        }

                        @Override
                        public void doOkAction() {
                            // Storage is cleared first and the open list is told afterwards, so
                            // the panel matches the emptied history; Cancel changes nothing.
                            NIMClient.getService(MsgService.class).clearChattingHistory(item.getSessionId(), item.getSessionTypeEnum());
                            MessageListPanelHelper.getInstance().notifyClearMessages(item.getSessionId());
                        }
                    }).show();
                    break;
                default:
                    break;
            }
        }
    };


}
