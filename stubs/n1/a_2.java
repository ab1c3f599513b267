// Stand-in for the WebView support library's WebViewCompat.addWebMessageListener (shrunk name n1.a_2):
// the stand-in WebView keeps each registered listener adapter (a WebBridgeHandler) under its name, for
// n1.PageStandIn to post to. The renderer itself is not rebuilt.
package n1;

import android.webkit.WebView;

import app.push.webbridge.WebBridgeHandler;

import bridges.BridgeMessageListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class a_2 {
    static final Map<WebView, Map<String, WebBridgeHandler>> LISTENERS = new WeakHashMap<>();

    public static void a(WebView view, String jsObjectName, Set<String> allowedOriginRules, BridgeMessageListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.computeIfAbsent(view, v -> new HashMap<>()).put(jsObjectName, new WebBridgeHandler(0, listener));
        }
    }
}
