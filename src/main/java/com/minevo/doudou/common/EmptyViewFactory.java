/*
 * Builds a centred text view with an icon above it for empty lists. create picks the icon and text
 * from the type, the network state and the hint.
 */
package com.minevo.doudou.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.xchat_android_library.utils.NetworkUtils;
import com.minevo.xchat_android_library.utils.ScreenUtils;

/**
 * The views shown by empty lists. Type 0, and any type while offline, is the network error; the
 * others say there is nothing (2 adds that the search found nothing) unless a hint is given.
 */
public class EmptyViewFactory {

    public static View create(Context context, int type) {
        return create(context, type, null);
    }

    public static View create(Context context, int type, String hint) {
        // The network state is read once here, so the view keeps the message it was built with
        // even if the network changes.
        boolean offline = type == 0 || !NetworkUtils.isNetworkAvailable(context);
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 10));
        view.setCompoundDrawablesWithIntrinsicBounds(0, offline ? R.drawable.empty_ktv_no_net : R.drawable.content_empty, 0, 0);
        // Examples: type 1 while offline gives the network error; type 2 online without a hint
        // gives the no-search-result text; a hint replaces only the text that is not an error.
        view.setText(offline ? "网络异常，请检查网络设置" : hint != null ? hint : type == 2 ? "没有搜索结果" : "暂无数据");
        return view;
    }

    public static View createEmptyView(Context context, int type) {
        return create(context, type);
    }
}
