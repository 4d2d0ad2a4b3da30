/*
 * Serializable tax bean nested in InitInfo, with Lombok-generated accessors.
 */
package com.minevo.xchat_android_core.initial.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class TaxInfo implements Serializable {
    private double rate;
    private String tips;
}
