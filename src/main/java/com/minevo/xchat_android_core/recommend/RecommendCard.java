/*
 * Serializable Lombok holder of one card's validity window and remaining uses.
 */
package com.minevo.xchat_android_core.recommend;

import java.io.Serializable;

import lombok.Data;

/**
 * A recommend-slot card: usable count times between the two times (ms).
 */
@Data
public class RecommendCard implements Serializable {
    private long validStartTime;
    private long validEndTime;
    private int count;
}
