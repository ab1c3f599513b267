/*
 * Serves two activity-result launchers of MainActivity, chosen by mode. Mode 0 handles a
 * permission result by running the push bridge's pending PermissionResultTask. Any other mode
 * hands the picked Uri to the WebView file-chooser callback.
 */
package app.booking;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultCallback;

import ir.galdavex.professional.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityResultCallback implements ActivityResultCallback {
    public final int mode;
    public final MainActivity activity;

    public MainActivityResultCallback(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (mode) {
            case 0:
                // The boolean is not used. PermissionResultTask re-reads the permission state
                // itself through permissionState.
                Boolean granted = (Boolean) obj;
                PushBridge pushBridge = this.activity.pushBridge;
                if (pushBridge != null) {
                    PermissionResultTask pendingCallback = pushBridge.pendingCallback;
                    if (pendingCallback != null) {
                        pendingCallback.invoke();
                    }
                    // The pending task is cleared after it runs, so one result triggers it at most
                    // once.
                    pushBridge.pendingCallback = null;
                    return;
                }
                // Reached only when the activity's pushBridge has not been assigned yet.
                Intrinsics.throwUninitializedPropertyAccessException("pushBridge");
                throw null;
            default:
                Uri uri = (Uri) obj;
                MainActivity mainActivity = this.activity;
                ValueCallback<Uri[]> valueCallback = mainActivity.fileCallback;
                if (valueCallback != null) {
                    // A null Uri is passed on as a null array, which WebView treats as a cancelled
                    // selection.
                    valueCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
                }
                // The callback is dropped after one delivery, so the next file chooser starts
                // clean.
                mainActivity.fileCallback = null;
                return;
        }
    }
}
