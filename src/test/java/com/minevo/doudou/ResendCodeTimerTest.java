/*
 * Checks ResendCodeTimer on a plain TextView by advancing the paused main looper's clock. After
 * half a second the view is disabled and shows the first countdown text. After 61 more seconds it
 * is enabled again with the resend text.
 */
package com.minevo.doudou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.minevo.doudou.ui.login.ResendCodeTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResendCodeTimerTest {

    @Test
    public void countsDownThenOffersResend() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        new ResendCodeTimer(view, 60000, 1000).start();
        // Half a second is enough for the first tick, which shows the full 60 seconds.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(view.isEnabled());
        assertEquals("60秒后重试", view.getText().toString());
        // 61 seconds runs past the 60000 ms total, so the finish step has run.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(view.isEnabled());
        assertEquals("重新获取", view.getText().toString());
    }
}
