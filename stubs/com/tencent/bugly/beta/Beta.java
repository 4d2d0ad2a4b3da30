// Stand-in for Bugly's Beta (upgrade service): there is no upgrade server, so a check finds no new version and shows nothing.
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade() {
    }
}
