/*
 * GroupItemDecoration calls both methods with adapter positions during every offset and draw pass.
 * A null view from getGroupView skips that header.
 */
package com.minevo.doudou.ui.widget.decoration;

import android.view.View;

/**
 * What GroupItemDecoration asks about the item at a position: its group (items in a row with the
 * same name form a group) and the view that heads that group.
 */
public interface GroupHeaderCallback {
    String getGroupName(int position);

    View getGroupView(int position);
}
