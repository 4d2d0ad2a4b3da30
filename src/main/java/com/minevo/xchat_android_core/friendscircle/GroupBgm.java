/*
 * Pairs one music catalog's id and name with a list of its tracks, as returned by works/bgm/group.
 * The nested Catalog is Lombok data too.
 */
package com.minevo.xchat_android_core.friendscircle;

import java.util.List;

import lombok.Data;

/**
 * A category of background music with its first tracks.
 */
@Data
public class GroupBgm {
    private Catalog catalog;
    private List<FCBgmInfo> musicList;

    @Data
    public static class Catalog {
        private String id;
        private String name;
    }
}
