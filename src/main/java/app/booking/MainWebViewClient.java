/*
 * Main WebViewClient of MainActivity. On page start and on history updates it keeps PushBridge and
 * WidgetStore in step with the current URL. It switches between the loading and error overlays. It
 * keeps non-internal URLs out of the main WebView by stopping them or sending them to
 * openExternal. Both bridges must be assigned before any navigation; if either is missing, every
 * navigation callback throws.
 */
package app.booking;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ir.galdavex.pro.R;
import ir.galdavex.professional.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import app.web.UrlUtils;

public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.webkit.WebViewClient
    public final void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        Intrinsics.checkNotNullParameter(webView, "view");
        MainActivity mainActivity = this.activity;
        PushBridge pushBridge = mainActivity.pushBridge;
        if (pushBridge != null) {
            // This also runs for history changes that do not start a new page load, so auth paths
            // are detected there too.
            pushBridge.handleUrlPath(url);
            WidgetStore widgetStore = mainActivity.widgetBridge;
            if (widgetStore != null) {
                widgetStore.onNavigated(url);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("widgetBridge");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("pushBridge");
        throw null;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "view");
        MainActivity mainActivity = this.activity;
        // This skips the finish when an error is showing, or when the finished URL is no longer
        // the view's current URL, for example because a redirect has already moved on.
        if (mainActivity.errorShown || !Intrinsics.areEqual(url, webView.getUrl())) {
            return;
        }
        // Cookies are written to storage once each page has loaded.
        CookieManager.getInstance().flush();
        // The loading overlay is hidden only when the page content is ready to draw;
        // PageLoadedCallback repeats the URL and error checks at that time.
        webView.postVisualStateCallback(0L, new PageLoadedCallback(mainActivity, url, webView));
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Intrinsics.checkNotNullParameter(webView, "view");
        MainActivity mainActivity = this.activity;
        PushBridge pushBridge = mainActivity.pushBridge;
        if (pushBridge != null) {
            // Bumping revision makes postResult drop replies to requests made by the previous
            // page.
            pushBridge.revision++;
            pushBridge.pendingCallback = null;
            pushBridge.pendingPath = null;
            pushBridge.handleUrlPath(url);
            WidgetStore widgetStore = mainActivity.widgetBridge;
            if (widgetStore != null) {
                widgetStore.onNavigated(url);
                // A null or external URL in the main frame is stopped, and the error view is shown
                // instead.
                if (url == null || !UrlUtils.isInternalUrl(url)) {
                    webView.stopLoading();
                    MainActivity.showError(mainActivity);
                    return;
                }
                // Error state is cleared before the loading view is shown.
                mainActivity.errorShown = false;
                mainActivity.findViewById(R.id.error).setVisibility(View.GONE);
                mainActivity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("widgetBridge");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pushBridge");
        throw null;
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        Intrinsics.checkNotNullParameter(webResourceError, "error");
        // Errors on subresources such as images or scripts are ignored; only main-frame failures
        // replace the page.
        if (webResourceRequest.isForMainFrame()) {
            MainActivity.showError(this.activity);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        Intrinsics.checkNotNullParameter(webResourceResponse, "response");
        // Only server errors replace the page. Example: a 503 shows the error view, while a 404
        // page is displayed as served.
        if (webResourceRequest.isForMainFrame() && webResourceResponse.getStatusCode() >= 500) {
            MainActivity.showError(this.activity);
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        // A non-internal subframe load is blocked by returning true, and nothing is opened outside
        // the app.
        if (!webResourceRequest.isForMainFrame()) {
            String uri = webResourceRequest.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
            return !UrlUtils.isInternalUrl(uri);
        }
        String mainFrameUrl = webResourceRequest.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(mainFrameUrl, "toString(...)");
        // Internal main-frame URLs load in place. Others go to openExternal and are cancelled
        // here.
        if (UrlUtils.isInternalUrl(mainFrameUrl)) {
            return false;
        }
        this.activity.openExternal(mainFrameUrl);
        return true;
    }
}
