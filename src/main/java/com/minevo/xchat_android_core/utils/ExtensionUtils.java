/*
 * Builds a map per user holding the avatar, gender, new-user flag, defUser and the tag list. The
 * noble, level and headwear objects, when present, then add their own entries through toMap. The
 * map is stored in extension under the uid as a string.
 */
package com.minevo.xchat_android_core.utils;

import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts the sender's display fields into a chat-room message extension, under the sender's uid,
 * where NobleUtil and the view holders read them.
 */
public class ExtensionUtils {
    public static void setupExtension(Map<String, Object> extension, UserInfo userInfo) {
        // A fresh map on each call, so every message gets its own.
        Map<String, Object> user = new HashMap<>();
        user.put(UserInfo.AVATAR, userInfo.getAvatar());
        user.put(UserInfo.GENDER, userInfo.getGender());
        user.put(UserInfo.IS_NEW_USER, userInfo.isNewUser());
        user.put("defUser", userInfo.getDefUser());
        // With no tags the key is left out entirely, rather than stored as null.
        if (userInfo.getUserTagList() != null) {
            user.put(UserInfo.USER_TAG_LIST, userInfo.getUserTagList());
        }
        if (userInfo.getNobleInfo() != null) {
            // toMap's return value replaces user, so whatever map it returns is the one stored.
            // The three are applied in the order noble, level, headwear.
            user = userInfo.getNobleInfo().toMap(user);
        }
        if (userInfo.getUserLevelVo() != null) {
            user = userInfo.getUserLevelVo().toMap(user);
        }
        if (userInfo.getUserHeadwear() != null) {
            user = userInfo.getUserHeadwear().toMap(user);
        }
        // Keyed by String.valueOf(uid): uid 123 goes under "123", replacing any earlier entry for
        // that user in the same extension.
        extension.put(String.valueOf(userInfo.getUid()), user);
    }
}
