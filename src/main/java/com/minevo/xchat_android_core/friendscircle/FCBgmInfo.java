/*
 * Describes one background track returned by the bgm list and group calls. It has Lombok getters
 * and setters for every field, including the two flags the list sets locally.
 */
package com.minevo.xchat_android_core.friendscircle;

import lombok.Getter;
import lombok.Setter;

/**
 * A background music track (duration in s). select and playing are the list's UI state, so
 * instances compare by identity.
 */
@Getter
@Setter
public class FCBgmInfo {
    private String name;
    private String url;
    private String cover;
    private String uploader;
    private int duration;
    private boolean select;
    private boolean playing;
}
