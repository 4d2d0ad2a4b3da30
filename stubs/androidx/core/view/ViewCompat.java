// Stand-in for androidx.core (not served): the member that the served flexbox library calls.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
