/*
 * Builds a RoomTabFragment with tabId stored under tab_id, which its onCreate reads.
 */
@file:JvmName("RoomTabFragmentFactory")
package com.minevo.doudou.room.view

import android.os.Bundle

fun newInstance(tabId: Int): RoomTabFragment {
    val args = Bundle()
    args.putInt("tab_id", tabId)
    val fragment = RoomTabFragment()
    fragment.arguments = args
    return fragment
}
