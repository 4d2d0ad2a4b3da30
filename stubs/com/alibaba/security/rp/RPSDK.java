// Stand-in for Alibaba's RPSDK (face verification): answers not verified (AUDIT_NOT) unless a test's answerNext said otherwise.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RPSDK {
    public enum AUDIT {AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION}

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    private static AUDIT next;

    /** A test's call: the next verification answers this. */
    public static synchronized void answerNext(AUDIT audit) {
        next = audit;
    }

    /**
     * No verification screen opens and context goes unused; the real SDK launches its own activity
     * from it.
     */
    public static void start(String verifyToken, Context context, RPCompletedListener listener) {
        AUDIT audit;
        synchronized (RPSDK.class) {
            audit = TextUtils.isEmpty(verifyToken) ? AUDIT.AUDIT_EXCEPTION : next != null ? next : AUDIT.AUDIT_NOT;
            next = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuditResult(audit, audit.name()));
    }
}
