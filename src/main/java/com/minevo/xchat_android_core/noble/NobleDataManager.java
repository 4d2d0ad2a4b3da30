/*
 * Keeps a process-wide singleton of two level-keyed maps plus a resource folder path. Each setter
 * replaces a whole map inside one synchronized call, and the readers synchronize on the same
 * instance. Another thread therefore never sees a map that is half cleared or half filled.
 */
package com.minevo.xchat_android_core.noble;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Holds the noble rights (from the start-up config) and the per-level resource configs with the
 * folder they were unpacked to. Lookups of an unknown level give null.
 */
public class NobleDataManager {

    private static final NobleDataManager INSTANCE = new NobleDataManager();

    private final Map<Integer, NobleRight> rights = new HashMap<>();
    private final Map<Integer, NobleConfig> configs = new HashMap<>();
    @Getter
    @Setter
    private String resourcePath;

    public static NobleDataManager get() {
        return INSTANCE;
    }

    /**
     * Clears first, so levels missing from the new list disappear. A null list leaves the map
     * empty, and for duplicate levels the later entry wins.
     */
    public synchronized void setNobleRights(List<NobleRight> list) {
        rights.clear();
        if (list != null) {
            for (NobleRight right : list) {
                rights.put(right.getLevel(), right);
            }
        }
    }

    public synchronized void setNobleConfigs(List<NobleConfig> list) {
        configs.clear();
        if (list != null) {
            for (NobleConfig config : list) {
                configs.put(config.getLevel(), config);
            }
        }
    }

    public synchronized NobleRight getNobleRight(int level) {
        return rights.get(level);
    }

    public synchronized NobleConfig getNobleConfig(int level) {
        return configs.get(level);
    }

    /**
     * Counts the distinct levels in the configs, not in the rights, so the two may differ.
     */
    public synchronized int getNobleCounts() {
        return configs.size();
    }
}
