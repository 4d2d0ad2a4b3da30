/*
 * Server result of casting a magic on one user: caster, target, magic, count and animation
 * settings.
 */
package com.minevo.xchat_android_core.magic.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MagicReceivedInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private int magicId;
    private int number;
    private String pathAnim;
    private String explodeAnim;
    private boolean needShowExplodeEffect;
    private int position;
}
