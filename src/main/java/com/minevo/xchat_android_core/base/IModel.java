package com.minevo.xchat_android_core.base;

/**
 * Marker shared by the data-layer models.
 */
public interface IModel {
}
