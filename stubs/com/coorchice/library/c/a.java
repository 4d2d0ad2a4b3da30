// Stand-in for SuperTextView (com.coorchice.library): its debug logger.
package com.coorchice.library.c;

import android.util.Log;

public class a {
    public static void a(String msg) {
        Log.d("SuperTextView", msg);
    }
}
