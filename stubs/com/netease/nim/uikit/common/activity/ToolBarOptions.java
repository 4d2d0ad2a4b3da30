// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    public int titleId;
    public String titleString;
    public int logoId;
    public int navigateId;
    public boolean isNeedNavigate = true;
}
