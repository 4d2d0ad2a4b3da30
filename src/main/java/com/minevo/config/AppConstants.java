package com.minevo.config;

/**
 * The app's fixed official accounts (uids).
 */
public class AppConstants {
    /**
     * 系统账号: sends the system notices; its avatar and rows open nothing.
     */
    public static final long SYSTEM_UID = 10000L;
    /**
     * 小秘书: the official helper account, never blacklisted.
     */
    public static final long SECRETARY_UID = 10001L;
    /**
     * The app's own (official) account in follow lists.
     */
    public static final long SELF_UID = SYSTEM_UID;
}
