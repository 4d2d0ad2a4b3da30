/*
 * Serializable value for one car as the shop or the garage lists it. Lombok generates accessors,
 * equals and hashCode over every field, so two cars are equal only when all their fields match.
 */
package com.minevo.xchat_android_core.decoration.car.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A car (entry effect), in the shop or owned. status 3 means usable, 1 off sale, others expired;
 * labelType 0/1 plain or new, 2 discounted (originalPrice shown); a limitDesc replaces the days.
 */
@Data
public class CarInfo implements Serializable {
    private int carId;
    private String name;
    private String pic;
    private String effect;
    private int price;
    private int renewPrice;
    private int originalPrice;
    private int days;
    private int remainingDay;
    private int status;
    private int labelType;
    private String limitDesc;
    private String redirectLink;
    private boolean using;
}
