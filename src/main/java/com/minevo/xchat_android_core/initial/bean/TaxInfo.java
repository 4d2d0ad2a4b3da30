package com.minevo.xchat_android_core.initial.bean;

import lombok.Data;

/**
 * Gson reads rate and tips by field name; Lombok generates the accessors.
 */
@Data
public class TaxInfo {
    private double rate;
    private String tips;
}
