/*
 * Deferred reply to a page's notification-permission request. PushBridge stores this task as
 * pendingCallback, and MainActivityResultCallback invokes it once the permission dialog returns.
 * It then posts the current state to the page through postResult, using the revision captured when
 * the request was made.
 */
package app.booking;

import org.json.JSONObject;

import app.push.webbridge.ReplyProxy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultTask implements Function0 {
    public final PushBridge bridge;
    public final long requestId;
    public final String requestKey;
    public final ReplyProxy callback;

    public PermissionResultTask(long requestId, String requestKey, ReplyProxy callback, PushBridge pushBridge) {
        this.bridge = pushBridge;
        this.requestId = requestId;
        this.requestKey = requestKey;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        try {
            PushBridge pushBridge = this.bridge;
            // Any state other than "granted" is reported as "denied". Example: "default" becomes
            // "denied".
            JSONObject result = new JSONObject().put("permission", !pushBridge.permissionState().equals("granted") ? "denied" : "granted");
            Intrinsics.checkNotNullExpressionValue(result, "put(...)");
            PushBridge.postResult(this.requestId, pushBridge, this.requestKey, this.callback, true, result);
            return Unit.INSTANCE;
        } catch (Throwable t) {
            // Checked exceptions such as JSONException are rethrown unchanged, because invoke
            // cannot declare them.
            throw rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
