/*
 * Holds a single diamond count; Lombok's @Data generates its accessors, equals and toString.
 */
package com.minevo.xchat_android_core.withdraw.bean;

import lombok.Data;

/**
 * Diamonds left after a withdrawal.
 */
@Data
public class ExchangerInfo {
    public double diamondNum;
}
