// Stand-in for the portal page's script (the renderer is not rebuilt): posts a message to a bridge
// that the app registered on the WebView, from a given origin and frame, and collects the replies the
// app posts back. Used by the start command and the tests.
package n1;

import android.net.Uri;
import android.webkit.WebView;

import app.push.webbridge.WebBridgeHandler;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class PageStandIn {
    /** Posts data to the named bridge; the returned list fills with the replies as they arrive. */
    public static List<String> post(WebView view, String bridgeName, String origin, boolean mainFrame, String data) throws Exception {
        WebBridgeHandler adapter;
        synchronized (a_2.LISTENERS) {
            Map<String, WebBridgeHandler> bridges = a_2.LISTENERS.get(view);
            adapter = bridges == null ? null : bridges.get(bridgeName);
        }
        if (adapter == null) {
            throw new IllegalStateException("No bridge named " + bridgeName);
        }
        List<String> replies = Collections.synchronizedList(new ArrayList<>());
        Object[] peer = new Object[1];
        InvocationHandler message = (proxy, method, args) -> switch (method.getName()) {
            case "getData" -> data;
            case "getPorts" -> new InvocationHandler[0];
            default -> null;
        };
        InvocationHandler reply = (proxy, method, args) -> {
            if (method.getName().equals("postMessage")) {
                replies.add((String) args[0]);
            } else if (method.getName().equals("getOrCreatePeer")) {
                if (peer[0] == null) {
                    peer[0] = ((java.util.concurrent.Callable<?>) args[0]).call();
                }
                return peer[0];
            }
            return null;
        };
        adapter.onPostMessage(view, message, Uri.parse(origin), mainFrame, reply);
        return replies;
    }
}
