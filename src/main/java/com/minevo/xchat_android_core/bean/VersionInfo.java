/*
 * Data holder for the version check reply, with Lombok-generated accessors.
 */
package com.minevo.xchat_android_core.bean;

import lombok.Data;

/**
 * Version check reply; status 2 means this version is under market review.
 */
@Data
public class VersionInfo {
    private int status;
}
