/*
 * Wraps the rooms of one hot-list page, which arrive under the key listRoom.
 */
package com.minevo.xchat_android_core.home.bean;

import java.util.List;

import lombok.Data;

/**
 * A page of the hot room list.
 */
@Data
public class HomeInfo {
    private List<HomeRoom> listRoom;
}
