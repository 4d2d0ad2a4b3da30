/*
 * Carries a user's wealth level and the two level icons, and copies the icons into a chat-room
 * member's extension map.
 */
package com.minevo.xchat_android_core.level;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/** 用户的财富（exper）与魅力（charm）等级及其图标 */
@Data
public class UserLevelVo implements Serializable {
    private int experLevelSeq;
    private String experUrl;
    private String charmUrl;

    /** 把等级图标写进聊天室成员的扩展字段 */
    public Map<String, Object> toMap(Map<String, Object> map) {
        // Writes into the caller's map and returns that same map, so calls can chain; existing
        // keys are overwritten and experLevelSeq is not written.
        map.put("experUrl", experUrl);
        map.put("charmUrl", charmUrl);
        return map;
    }
}
