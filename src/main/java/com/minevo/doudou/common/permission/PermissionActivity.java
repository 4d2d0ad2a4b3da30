/*
 * checkPermission collects the permissions not yet granted and runs the callback at once when none
 * are missing. Otherwise it stores the callback and reason and asks the system.
 * onRequestPermissionsResult then runs the stored callback only if every permission asked for was
 * granted, and toasts the reason if not.
 */
package com.minevo.doudou.common.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.minevo.xchat_android_library.utils.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an action once the user has granted every permission it needs, asking for the missing
 * ones first; a refusal shows the given reason instead.
 */
public class PermissionActivity extends RxAppCompatActivity {
    private static final int REQUEST_PERMISSIONS = 0x7B;
    /**
     * Only one request is held at a time: a new checkPermission before the answer replaces the
     * stored callback and reason.
     */
    private PermissionCallback pendingCallback;
    private int pendingReason;

    public interface PermissionCallback {
        void superPermission();
    }

    protected void checkPermission(PermissionCallback callback, int reasonRes, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.superPermission();
            return;
        }
        pendingCallback = callback;
        pendingReason = reasonRes;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = pendingCallback;
        // Results for other request codes, or arriving with no stored callback, are ignored.
        if (requestCode != REQUEST_PERMISSIONS || callback == null) return;
        // Cleared before the results are checked, so a refusal drops the action and a later
        // checkPermission asks again.
        pendingCallback = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(this, getString(pendingReason));
                return;
            }
        }
        callback.superPermission();
    }
}
