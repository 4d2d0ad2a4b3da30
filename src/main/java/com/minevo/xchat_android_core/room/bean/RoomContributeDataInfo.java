/*
 * Lombok bean wrapping the ranking as a list of RoomRankItem entries.
 */
package com.minevo.xchat_android_core.room.bean;

import java.util.List;

import lombok.Data;

@Data
public class RoomContributeDataInfo {
    private List<RoomRankItem> rankings;
}
