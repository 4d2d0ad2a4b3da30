// Stand-in for Bugly's Beta (upgrade service): there is no upgrade server, so a manual check finds no
// newer version and tells the user so with a toast.
package com.tencent.bugly.beta;

import android.app.ActivityThread;
import android.widget.Toast;

public class Beta {
    public static void checkUpgrade() {
        Toast.makeText(ActivityThread.currentApplication(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
