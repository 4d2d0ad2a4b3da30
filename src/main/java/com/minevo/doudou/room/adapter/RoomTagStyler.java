/*
 * Picks a background drawable for a room tag label from the tag's exact text. Six pairs of tags
 * map to six drawables, and any other non-empty tag falls back to the drawable of the first pair.
 */
package com.minevo.doudou.room.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.minevo.doudou.R;

public class RoomTagStyler {
    /**
     * 设置房间标签的背景
     */
    public static void setTagBackground(Context context, String tag, TextView tvTagName) {
        // A null or empty tag returns early and leaves the view's current background in place.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // A switch on a String compares with equals, so only exact text matches a case.
        switch (tag) {
            case "相亲":
            case "处CP":
                tvTagName.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_ff90bb));
                break;
            case "游戏":
            case "娱乐":
                tvTagName.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_9e64ff));
                break;
            case "王者":
            case "吃鸡":
                tvTagName.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_ff9c1f));
                break;
            case "电台":
            case "真心话":
                tvTagName.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_00d180));
                break;
            case "聊天":
            case "音乐":
                tvTagName.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_02c0ff));
                break;
            case "陪玩":
            case "连麦睡":
                tvTagName.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_ff7dfc));
                break;
            // Unknown tags share the drawable used for the first pair.
            default:
                tvTagName.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_tag_ff90bb));
                break;
        }
    }
}
