/*
 * Serializable sharing payload whose getters, setters, equals, hashCode and toString come from
 * Lombok's @Data.
 */
package com.minevo.xchat_android_core.share.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class InAppSharingInfo<T> implements Serializable {
    private T info;
    private String title;
    private String avatar;
    private String actionName;
    private String routerValue;
    private int routerType;
}
