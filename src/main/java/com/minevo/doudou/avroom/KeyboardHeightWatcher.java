/*
 * Detects the soft keyboard opening or closing in an activity by comparing the visible display
 * frame height of the window's decor view on each global layout pass. The change in height is
 * reported to a weakly held listener. attach creates a watcher and sets its listener, and the
 * layout callback reads that listener on every pass. The first height measured while a listener is
 * alive becomes the baseline and is not reported.
 */
package com.minevo.doudou.avroom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class KeyboardHeightWatcher {
    /**
     * Held weakly so the watcher does not keep the listener alive; once the listener is collected,
     * each layout pass returns early. It is set only through setListener, which attach calls after
     * construction.
     */
    private WeakReference<KeyboardListener> listenerRef;
    private View rootView;
    /**
     * Last height used as the baseline for comparison; zero means no baseline has been recorded
     * yet.
     */
    private int previousHeight;

    public KeyboardHeightWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardListener listener = listenerRef.get();
                if (listener == null) {
                    return;
                }

                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int currentHeight = rect.height();

                // The first pass with a live listener only records the baseline, so no event fires
                // at startup.
                if (previousHeight == 0) {
                    previousHeight = currentHeight;
                    return;
                }
                if (previousHeight == currentHeight) {
                    return;
                }

                // A change of more than 200px in visible height counts as the keyboard showing or hiding
                if (previousHeight - currentHeight > 200) {
                    // Example: baseline 1800 and current 1000 reports opened with 800. A change of
                    // 200 or less leaves the baseline as it was, so small shifts are measured
                    // against the old height rather than accumulating into a false event.
                    listener.onKeyboardOpened(previousHeight - currentHeight);
                    previousHeight = currentHeight;
                } else if (currentHeight - previousHeight > 200) {
                    listener.onKeyboardClosed(currentHeight - previousHeight);
                    previousHeight = currentHeight;
                }
            }
        });
    }

    private void setListener(KeyboardListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public interface KeyboardListener {
        void onKeyboardOpened(int keyboardHeight);

        void onKeyboardClosed(int keyboardHeight);
    }

    public static void attach(Activity activity, KeyboardListener listener) {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(activity);
        watcher.setListener(listener);
    }
}
