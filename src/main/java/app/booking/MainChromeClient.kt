/*
 * Handles popup windows and file uploads for the main activity's WebView. A popup is opened only
 * after a user gesture, in a fresh WebView run by RedirectWebViewClient. File choosing is allowed
 * only on pages that UrlUtils treats as internal. The pending upload callback is stored on the
 * activity, and its image picker is launched.
 */
package app.booking

import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.web.UrlUtils
import ir.galdavex.professional.MainActivity

class MainChromeClient(val activity: MainActivity) : WebChromeClient() {

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        result: Message
    ): Boolean {
        // Returning false declines the popup, so script-opened windows without a user gesture are
        // not created.
        if (!isUserGesture) return false
        
        val popupWebView = WebView(activity)
        popupWebView.webViewClient = RedirectWebViewClient(activity, popupWebView)
        // The transport carries the new WebView back to the requesting page, and it only takes
        // effect once sendToTarget runs.
        val transport = result.obj as WebView.WebViewTransport
        transport.webView = popupWebView
        result.sendToTarget()
        return true
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // A null page URL is checked as an empty string.
        val isOzia = UrlUtils.isInternalUrl(webView.url ?: "")
        // Returning false leaves the request to WebView's default handling, so no picker is shown
        // here.
        if (!isOzia) return false

        // Any earlier pending callback is completed with null first, so that request ends as
        // cancelled instead of hanging.
        activity.fileCallback?.onReceiveValue(null)
        activity.fileCallback = filePathCallback
        activity.openFileLauncher.launch("image/*")
        return true
    }
}
