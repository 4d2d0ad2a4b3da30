/*
 * One block of the rooms home answer: its type code and the HomeRoom entries that belong to it.
 */
package com.minevo.xchat_android_core.home.bean;

import java.util.List;

import lombok.Data;

/**
 * A block of the rooms home page: type 1 banners, 3 hot rooms, 11 the ranked room.
 */
@Data
public class RoomHomeInfo {
    private int type;
    private List<HomeRoom> data;
}
