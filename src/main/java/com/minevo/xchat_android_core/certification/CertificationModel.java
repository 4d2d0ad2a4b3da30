/*
 * Reads the verification type from the cached start-up settings through an eagerly made singleton.
 */
package com.minevo.xchat_android_core.certification;

import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.bean.InitInfo;

/**
 * Real-name verification policy, from the start-up settings.
 */
public class CertificationModel {
    private static final CertificationModel INSTANCE = new CertificationModel();

    public static CertificationModel get() {
        return INSTANCE;
    }

    /**
     * 1: an uncertified user must verify before opening a room; 2: verifying is offered; 0 (also
     * before the settings arrive): no check.
     */
    public int getCertificationType() {
        // Looks up the cached settings on every call and stores nothing here, so the answer
        // changes as soon as the settings arrive.
        InitInfo info = InitialModel.get().getCacheInitInfo();
        return info == null ? 0 : info.getCertificationType();
    }
}
