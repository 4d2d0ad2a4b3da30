// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

public class NimToolBarOptions extends ToolBarOptions {
    public NimToolBarOptions() {
        navigateId = android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material;
    }
}
