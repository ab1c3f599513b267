/*
 * WebViewClient for a secondary WebView that never shows content itself. The first real URL it is
 * asked to load goes to the main WebView when internal, or to openExternal otherwise. The
 * secondary view is then destroyed.
 */
package app.booking;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ir.galdavex.professional.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import app.web.UrlUtils;

public final class RedirectWebViewClient extends WebViewClient {
    public final MainActivity activity;
    public final WebView webView;

    public RedirectWebViewClient(MainActivity mainActivity, WebView webView) {
        this.activity = mainActivity;
        this.webView = webView;
    }

    /**
     * Both branches end by destroying the secondary view, so it handles at most one redirect.
     */
    public final void redirectOrOpen(String url) {
        if (UrlUtils.isInternalUrl(url)) {
            WebView webView = this.activity.webView;
            if (webView != null) {
                webView.loadUrl(url);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
        } else {
            this.activity.openExternal(url);
        }
        this.webView.destroy();
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Intrinsics.checkNotNullParameter(webView, "view");
        // about:blank and null are skipped, because a new WebView may start on them before the
        // real target arrives.
        if (url == null || url.equals("about:blank")) {
            return;
        }
        redirectOrOpen(url);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        String uri = webResourceRequest.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
        redirectOrOpen(uri);
        // Returning true means the secondary view never loads the URL itself.
        return true;
    }
}
