/*
 * Holds one recommended user and a local selection flag. unchecked() returns the same flag as
 * Lombok's isUnchecked(), under a shorter name.
 */
package com.minevo.xchat_android_core.friendscircle.bean;

import lombok.Data;

/**
 * A recommended user to follow; unchecked once the user deselects them.
 */
@Data
public class FCAttentionUserInfo {
    private long uid;
    private String nick;
    private String avatar;
    private boolean unchecked;

    public boolean unchecked() {
        return unchecked;
    }
}
