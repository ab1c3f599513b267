/*
 * Native side of the page's push bridge. It keeps a revision counter that MainWebViewClient
 * increments on each page start, plus the pending permission task and path. It works out the
 * permission state and posts JSON replies to the page through ReplyProxy. Replies carry the
 * revision current when their request was made, so postResult can discard answers meant for a page
 * that is gone.
 */
package app.booking;

import kotlin.collections.SetsKt;
import android.content.Context;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;

import ir.galdavex.professional.MainActivity;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.webbridge.ReplyProxy;
import app.push.webbridge.WebFeatures;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class PushBridge {
    public final MainActivity activity;
    public final ActivityResultLauncher permissionLauncher;
    public final WidgetStore pushStore;
    public PermissionResultTask pendingCallback;
    public String pendingPath;
    /**
     * Incremented on every main-frame page start; replies are accepted only while it still equals
     * their captured value.
     */
    public long revision;
    public String token;

    public PushBridge(MainActivity mainActivity, ActivityResultLauncher permissionLauncher) {
        Intrinsics.checkNotNullParameter(permissionLauncher, "permissionLauncher");
        this.activity = mainActivity;
        this.permissionLauncher = permissionLauncher;
        this.pushStore = new WidgetStore(mainActivity, 0);
    }

    // Replies are dropped once the page has navigated (revision changed) or the activity is gone
    public static final void postResult(long requestRevision, PushBridge pushBridge, String id, ReplyProxy replyProxy, boolean ok, JSONObject payload) throws JSONException {
        // This check runs before the payload is touched, so a dropped reply leaves its payload
        // unchanged.
        if (requestRevision != pushBridge.revision || pushBridge.activity.isDestroyed()) {
            return;
        }
        // put returns the same object, so id and ok are written into the caller's payload.
        JSONObject put = payload.put("id", id).put("ok", ok);
        if (!put.has("permission")) {
            // The current permission state is added only when the caller has not supplied one, as
            // PermissionResultTask does.
            put.put("permission", pushBridge.permissionState());
        }
        String json = payload.toString();
        if (WebFeatures.POST_MESSAGE.isSupported()) {
            replyProxy.boundary.postMessage(json);
            return;
        }
        // Without WebView message support the reply is not sent; the method throws instead.
        throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }

    public static void postResultEmpty(long requestRevision, PushBridge pushBridge, String id, ReplyProxy replyProxy, boolean ok) throws JSONException {
        postResult(requestRevision, pushBridge, id, replyProxy, ok, new JSONObject());
    }

    public final String permissionState() {
        Context context;
        // Returns "granted" whenever the check on the activity context passes, regardless of API
        // level.
        if (x.v_2.a(new x.a0_2(context = this.activity).b)) {
            return "granted";
        }
        // Below API 33, or once permissionAsked has been stored, any state other than granted is
        // "denied". "default" is returned only on API 33 or later before the first request.
        if (Build.VERSION.SDK_INT < 33 || context.getSharedPreferences("ozia-native-push", Context.MODE_PRIVATE).getBoolean("permissionAsked", false)) {
            return "denied";
        }
        return "default";
    }

    public final void handleUrlPath(String url) {
        String path;
        Object obj;
        try {
            // A null URL is parsed as an empty string. A URL that fails to parse leaves path null,
            // which matches none of the auth paths.
            obj = new URI(url == null ? "" : url).getPath();
        } catch (Throwable t) {
            obj = ResultKt.createFailure(t);
        }
        if (obj instanceof Result.Failure) {
            path = null;
        } else {
            path = (String) obj;
        }
        // Auth pages clear pendingPath and call bumpRevision on the push store.
        if (SetsKt.setOf(new String[]{"/login", "/activate", "/auth-unavailable"}).contains(path) || (path != null && path.startsWith("/login/"))) {
            this.pendingPath = null;
            this.pushStore.bumpRevision();
        }
    }
}
