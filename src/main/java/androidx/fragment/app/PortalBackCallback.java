package androidx.fragment.app;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import ir.galdavex.professional.MainActivity;

/**
 * System back goes back in the portal's history, and leaves the app once there is none.
 */
public final class PortalBackCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public PortalBackCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        WebView webView = this.activity.webView;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            this.activity.finish();
        }
    }
}
