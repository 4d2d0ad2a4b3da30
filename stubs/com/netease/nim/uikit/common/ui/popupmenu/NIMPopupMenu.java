// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.common.ui.popupmenu;

/**
 * Only the listener type exists here, while the kit's class is a popup window that lists the
 * items.
 */
public class NIMPopupMenu {
    public interface MenuItemClickListener {
        void onItemClick(PopupMenuItem item);
    }
}
