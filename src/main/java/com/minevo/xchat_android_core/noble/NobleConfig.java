/*
 * Maps one noble level to the resource names it may use. NobleDataManager indexes these by level,
 * so of two configs with the same level only the later one is kept.
 */
package com.minevo.xchat_android_core.noble;

import java.util.List;

import lombok.Data;

/** The resource names one noble level may use; each list holds the choices for that resource. */
@Data
public class NobleConfig {
    private int level;
    private List<String> badge;
    private List<String> cardBg;
    private List<String> zoneBg;
    private List<String> openEffect;
    private List<String> banner;
    private List<String> headWear;
    private List<String> halo;
    private List<String> bubble;
    private List<String> recommend;
}
