// Stand-in for the LinkedME deep-link SDK: b() is the instance, a(boolean) sets whether a link opens at once; no links arrive.
package com.microquation.linkedme.android;

public class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();
    public boolean immediate;

    public static LinkedME b() {
        return INSTANCE;
    }

    public void a(boolean immediate) {
        this.immediate = immediate;
    }
}
