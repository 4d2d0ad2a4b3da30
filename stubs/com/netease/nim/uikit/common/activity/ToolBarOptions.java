// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    public String titleString;
    /**
     * navigateId starts at 0 here, so setToolBar shows no navigation icon unless one is set, while
     * the kit's options start with its own back icon.
     */
    public int navigateId;
    public boolean isNeedNavigate = true;
}
