/*
 * Two-value enum naming the Product and Test UriSetting options.
 */
package com.minevo.xchat_android_core;

public class Env {
    public enum UriSetting {
        Product, Test
    }
}
