// Stand-in for DanmakuFlameMaster (master.flame.danmaku): a layer that holds the comment views flying over it.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The library's DanmakuView extends View and draws comments without child views.
 */
public class DanmakuView extends FrameLayout {
    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the view: stops and removes every comment. */
    public void e() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).animate().cancel();
        removeAllViews();
    }
}
