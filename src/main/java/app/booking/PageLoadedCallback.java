/*
 * WebView visual-state callback that hides the loading overlay once the page it was created for is
 * ready to draw. It skips this if an error is shown, if the view has moved to another URL, or if
 * the activity is destroyed.
 */
package app.booking;

import android.view.View;
import android.webkit.WebView;

import ir.galdavex.pro.R;
import ir.galdavex.professional.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PageLoadedCallback extends WebView.VisualStateCallback {
    public final MainActivity activity;
    public final String expectedUrl;
    public final WebView webView;

    public PageLoadedCallback(MainActivity mainActivity, String expectedUrl, WebView webView) {
        this.activity = mainActivity;
        this.expectedUrl = expectedUrl;
        this.webView = webView;
    }

    @Override // android.webkit.WebView.VisualStateCallback
    public final void onComplete(long requestId) {
        MainActivity mainActivity = this.activity;
        // The isDestroyed check keeps the callback from touching views of an activity that has
        // already gone.
        if (mainActivity.errorShown || !Intrinsics.areEqual(this.expectedUrl, this.webView.getUrl()) || mainActivity.isDestroyed()) {
            return;
        }
        mainActivity.findViewById(R.id.loading).setVisibility(View.GONE);
    }
}
