/*
 * Lombok data holder for one ranking entry, with its id kept as a string.
 */
package com.minevo.xchat_android_core.family.bean.response;

import lombok.Data;

/**
 * A family on the family ranking.
 */
@Data
public class RankingFamilyInfo {
    private String id;
    private String name;
    private String icon;
}
