package app.booking;

import android.webkit.DownloadListener;

import ir.galdavex.professional.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * WebView downloads are not handled in the app; the URL goes to openExternal instead.
 */
public final class DownloadStartListener implements DownloadListener {
    public final MainActivity activity;

    public DownloadStartListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Throws if the WebView reports a null URL.
        Intrinsics.checkNotNull(url);
        this.activity.openExternal(url);
    }
}
