/*
 * @Data generates getters, setters, equals, hashCode and toString for the three fields.
 */
package com.minevo.xchat_android_core.initial;

import java.io.Serializable;

import lombok.Data;

/**
 * The splash picture and where tapping it leads (link, opened as type says).
 */
@Data
public class SplashComponent implements Serializable {
    private String pict;
    private String link;
    private int type;
}
