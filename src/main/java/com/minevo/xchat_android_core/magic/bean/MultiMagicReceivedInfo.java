/*
 * Server result of casting a magic on several seats at once; it matches the single result but
 * holds a list of targets.
 */
package com.minevo.xchat_android_core.magic.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MultiMagicReceivedInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private List<Long> targetUids;
    private int magicId;
    private int number;
    private String pathAnim;
    private String explodeAnim;
    private boolean needShowExplode;
    private int position;
}
