package f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import ir.galdavex.professional.MainActivity;

/**
 * Kind 1 receives PUSH_RECEIVED while MainActivity is started and tells the page, as onResume does,
 * with its own event name.
 */
public final class PushReceivedReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public PushReceivedReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WebView webView = ((MainActivity) this.target).webView;
        if (webView != null) {
            webView.evaluateJavascript("window.dispatchEvent(new Event('ozia-native-push-received'))", null);
        }
    }
}
