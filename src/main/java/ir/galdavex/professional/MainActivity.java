/*
 * Hosts the professional portal in one WebView and turns widget taps and push-notification taps
 * into portal paths to load. onCreate configures the WebView and attaches the push and widget
 * message bridges, scoped to the portal origin. It also installs the page, chrome, download, retry
 * and back handlers and builds a ReleaseChecker. onStart registers the push-received receiver,
 * hides the WebView and starts the update check; onStop unregisters the receiver and flushes
 * cookies. resolveDestination accepts a widget intent only if its revision matches stored
 * preferences, and a notification intent only if its binding id does; otherwise it yields null.
 * openExternal passes a link to another app only for external web URLs or tel and mailto schemes.
 */
package ir.galdavex.professional;

import kotlin.text.StringsKt;
import kotlin.collections.SetsKt;
import kotlin.ResultKt;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.e_2;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.b0_2;
import androidx.fragment.app.PortalBackCallback;

import bridges.BridgeMessageListener;

import com.google.android.material.datepicker.RetryClickListener;

import common.NotificationChannels;
import common.SystemBarsInsetsListener;

import app.booking.DownloadStartListener;
import app.booking.MainActivityResultCallback;
import app.booking.MainChromeClient;
import app.booking.MainWebViewClient;
import app.booking.PushBridge;
import app.booking.ReleaseChecker;
import app.booking.WidgetStore;

import f.h;
import f.PushReceivedReceiver;

import functions.UpdateHost;

import ir.galdavex.pro.R;

import j0.c0_2;
import j0.n0_2;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.web.UrlUtils;

import app.push.webbridge.WebFeatures;

public final class MainActivity extends h {
    /**
     * Set in onCreate; later reads check it and throw an uninitialized-property exception when it
     * is null, except onResume, which simply skips.
     */
    public WebView webView;

    /**
     * Built at the end of onCreate; started in every onStart and shut down in onDestroy.
     */
    public ReleaseChecker checker;

    /**
     * Read by onNewIntent: while false, a resolved destination is not loaded.
     */
    public boolean pageReady;

    /**
     * Set to true by showError.
     */
    public boolean errorShown;

    public PushBridge pushBridge;

    /**
     * WidgetStore exposed to the page through the OziaWidgetNative listener.
     */
    public WidgetStore widgetBridge;

    /**
     * Completed with null in onDestroy so a pending callback is not left open.
     */
    public ValueCallback fileCallback;

    /**
     * The bundle onCreate received, which is null on a fresh start.
     */
    public Bundle initialState;

    /**
     * Registered in onStart and unregistered in onStop, so it listens only while the activity is
     * started.
     */
    public final PushReceivedReceiver pushReceiver = new PushReceivedReceiver(1, this);

    /**
     * Created during construction with MainActivityResultCallback mode 0 and handed to PushBridge
     * in onCreate; the file launcher below uses mode 1.
     */
    public final ActivityResultLauncher requestPermissionLauncher = i(new MainActivityResultCallback(this, 0), new b0_2(3));

    public final ActivityResultLauncher openFileLauncher = i(new MainActivityResultCallback(this, 1), new b0_2(1));

    /**
     * Swaps the loading view for the error view.
     */
    public static final void showError(MainActivity mainActivity) {
        // Only visibility changes here, so the WebView and its page stay as they are.
        mainActivity.errorShown = true;
        mainActivity.findViewById(R.id.loading).setVisibility(View.GONE);
        mainActivity.findViewById(R.id.error).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_main);
        NotificationChannels.init(this);
        View findViewById = findViewById(R.id.webview);
        this.webView = (WebView) findViewById;
        // Remote debugging of web contents is turned off for every build.
        WebView.setWebContentsDebuggingEnabled(false);
        WebView webView = this.webView;
        if (webView == null) {
            // throwUninitializedPropertyAccessException always throws; the throw null that follows
            // each call is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // File and content URLs stay blocked, and http subresources on the https page are refused.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Scripts cannot open windows without a user gesture, while multiple-window support routes
        // window-opening requests to the chrome client instead of replacing the current page.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(true);
        // The default agent string is kept and " OZIAProfessional/0.1.1" is appended to it.
        settings.setUserAgentString(settings.getUserAgentString() + " OZIAProfessional/0.1.1");
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        WebView cookieView = this.webView;
        if (cookieView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // First-party cookies are accepted and third-party cookies are refused for this WebView
        // only.
        instance.setAcceptThirdPartyCookies(cookieView, false);
        // PushBridge gets the permission launcher so the page can trigger a runtime permission
        // request.
        PushBridge pushBridge = new PushBridge(this, this.requestPermissionLauncher);
        this.pushBridge = pushBridge;
        WebView pushView = this.webView;
        if (pushView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // The native bridges are exposed only to the app's own origin.
        if (WebFeatures.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            // When WEB_MESSAGE_LISTENER is unsupported, the page gets no OziaNativePush object and
            // no fallback is installed; the widget bridge below follows the same rule.
            n1.a_2.a(pushView, "OziaNativePush", Collections.singleton("https://portal.example"), new BridgeMessageListener(13, pushBridge));
        }
        WidgetStore widgetStore = new WidgetStore(this);
        this.widgetBridge = widgetStore;
        WebView widgetView = this.webView;
        if (widgetView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        if (WebFeatures.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            n1.a_2.a(widgetView, "OziaWidgetNative", Collections.singleton("https://portal.example"), new BridgeMessageListener(14, widgetStore));
        }
        WebView clientView = this.webView;
        if (clientView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // The page client, chrome client and download listener each receive this activity.
        clientView.setWebViewClient(new MainWebViewClient(this));
        WebView chromeView = this.webView;
        if (chromeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        chromeView.setWebChromeClient(new MainChromeClient(this));
        WebView downloadView = this.webView;
        if (downloadView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        downloadView.setDownloadListener(new DownloadStartListener(this));
        findViewById(R.id.retry).setOnClickListener(new RetryClickListener(4, this));
        // Applies window insets to the root container.
        View rootContainer = findViewById(R.id.rootContainer);
        SystemBarsInsetsListener insetsListener = new SystemBarsInsetsListener(27);
        WeakHashMap viewProperties = n0_2.a;
        c0_2.u(rootContainer, insetsListener);
        h().a(this, new PortalBackCallback(this));
        this.initialState = bundle;
        // UpdateHost wraps a reference to openExternal, so links from ReleaseChecker pass through
        // the same scheme filter.
        this.checker = new ReleaseChecker(this, new UpdateHost(1, this, MainActivity.class, "openExternal", "openExternal(Ljava/lang/String;)V", 0, 0, 1));
    }

    @Override
    public final void onDestroy() {
        // Release order: mark the checker done, dismiss its listener, stop its executor, cancel
        // any pending callback, stop and destroy the WebView, then call super. Both checker and
        // webView must be set; otherwise the method throws before super.onDestroy.
        ReleaseChecker releaseChecker = this.checker;
        if (releaseChecker != null) {
            releaseChecker.checked = true;
            f.g listener = releaseChecker.listener;
            if (listener != null) {
                listener.dismiss();
            }
            releaseChecker.executor.shutdownNow();
            ValueCallback valueCallback = this.fileCallback;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
            WebView webView = this.webView;
            if (webView != null) {
                webView.stopLoading();
                WebView destroyedView = this.webView;
                if (destroyedView != null) {
                    destroyedView.destroy();
                    super.onDestroy();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("checker");
        throw null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newest intent even when nothing is loaded
        // now.
        setIntent(intent);
        String resolveDestination = resolveDestination(intent);
        if (resolveDestination == null || !this.pageReady) {
            return;
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl("https://portal.example".concat(resolveDestination));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        WebView webView = this.webView;
        if (webView != null) {
            // Fires the DOM event "ozia-native-push-resume" on the page; the null callback
            // discards the script result.
            webView.evaluateJavascript("window.dispatchEvent(new Event('ozia-native-push-resume'))", null);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        WebView webView = this.webView;
        if (webView != null) {
            // The WebView writes its history into the same bundle before super saves the activity
            // state.
            webView.saveState(bundle);
            super.onSaveInstanceState(bundle);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("webView");
        throw null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("ir.galdavex.professional.PUSH_RECEIVED");
        // The receiver is registered with flag 4 (not exported).
        int exportedFlag = 4 & 2;
        if (exportedFlag == 0 && (4 & 4) == 0) {
            throw new IllegalArgumentException("One of either RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED is required");
        }
        if (exportedFlag != 0 && (4 & 4) != 0) {
            throw new IllegalArgumentException("Cannot specify both RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED");
        }
        PushReceivedReceiver receiver = this.pushReceiver;
        // Three branches select by API level; below 26, the third branch is taken because 4 & 4 is
        // nonzero.
        if (Build.VERSION.SDK_INT >= 33) {
            y.f_2.a(this, receiver, intentFilter, null, null, 4);
        } else if (Build.VERSION.SDK_INT >= 26) {
            y.d.a(this, receiver, intentFilter, null, null, 4);
        } else if ((4 & 4) != 0) {
            registerReceiver(receiver, intentFilter, y.g.d(this), null);
        } else {
            registerReceiver(receiver, intentFilter, null, null);
        }
        WebView webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // The WebView is hidden on every start before the update check begins.
        webView.setVisibility(View.INVISIBLE);
        ReleaseChecker releaseChecker = this.checker;
        if (releaseChecker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("checker");
            throw null;
        }
        // The update check starts on every start, not only the first.
        releaseChecker.checkForUpdate(new e_2(this, 1));
    }

    @Override
    public final void onStop() {
        unregisterReceiver(this.pushReceiver);
        // flush writes the in-memory cookies to persistent storage before the activity stops.
        CookieManager.getInstance().flush();
        super.onStop();
    }

    public final void openExternal(String url) {
        // Scheme extraction is wrapped so a parse failure yields a null scheme instead of
        // throwing; "TEL:123" yields "tel".
        Object schemeResult;
        Object lowerScheme;
        try {
            String rawScheme = Uri.parse(url).getScheme();
            if (rawScheme != null) {
                lowerScheme = rawScheme.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerScheme, "toLowerCase(...)");
            } else {
                lowerScheme = null;
            }
            schemeResult = lowerScheme;
        } catch (Throwable th) {
            schemeResult = ResultKt.createFailure(th);
        }
        String scheme = (String) (schemeResult instanceof Result.Failure ? null : schemeResult);
        // Only external web links and tel/mailto links are handed to other apps.
        if (!UrlUtils.isExternalUrl(url)) {
            // A null or unlisted scheme on a non-external URL returns without launching anything.
            Set set = SetsKt.setOf(new String[]{"tel", "mailto"});
            if (!set.contains(scheme)) {
                return;
            }
        }
        Object launchResult;
        try {
            // The BROWSABLE category limits the target to activities that accept links.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)).addCategory("android.intent.category.BROWSABLE"));
            launchResult = Unit.INSTANCE;
        } catch (Throwable th2) {
            launchResult = ResultKt.createFailure(th2);
        }
        // Any launch failure, such as no app handling the URI, shows a short link_failed toast.
        if (launchResult instanceof Result.Failure) {
            Toast.makeText(this, R.string.link_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a portal path to append to the origin, or null when the intent is not accepted.
     */
    public final String resolveDestination(Intent intent) {
        boolean isWidgetOpen = Intrinsics.areEqual(intent.getAction(), "ir.galdavex.professional.OPEN_WIDGET");
        int matched = 0;
        if (isWidgetOpen) {
            // A stale or missing widget revision skips this whole branch, so the method returns
            // null.
            if (intent.getLongExtra("widgetRevision", -1L) == getSharedPreferences("ozia-widget", MODE_PRIVATE).getLong("revision", 0L)) {
                String stringExtra = intent.getStringExtra("widgetDestination");
                if (stringExtra == null) {
                    stringExtra = "/";
                }
                // A quick-calendar path survives only if the text after "?quick=" is a complete
                // UUID; "…?quick=abc" fails here and becomes "/" below.
                if (stringExtra.startsWith("/availability/calendar?quick=")) {
                    String substringAfter = StringsKt.substringAfter(stringExtra, "?quick=", stringExtra);
                    Pattern uuidPattern = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
                    Intrinsics.checkNotNullExpressionValue(uuidPattern, "compile(...)");
                    if (uuidPattern.matcher(substringAfter).matches()) {
                        return stringExtra;
                    }
                }
                // Any other destination falls back to the home page unless it is a booking page.
                if (!Intrinsics.areEqual(stringExtra, "/")) {
                    // The whole string must match "/bookings/" followed by 36 hex-or-dash
                    // characters; "/bookings/x" becomes "/".
                    Pattern bookingPattern = Pattern.compile("/bookings/[0-9a-fA-F-]{36}");
                    Intrinsics.checkNotNullExpressionValue(bookingPattern, "compile(...)");
                    if (!bookingPattern.matcher(stringExtra).matches()) {
                        stringExtra = "/";
                    }
                }
                return stringExtra;
            }
        } else if (Intrinsics.areEqual(intent.getAction(), "ir.galdavex.professional.OPEN_NOTIFICATION")) {
            SharedPreferences sharedPreferences = getSharedPreferences("ozia-native-push", MODE_PRIVATE);
            String bindingId = intent.getStringExtra("bindingId");
            // The stored binding is read under WidgetStore.writeLock, the same lock
            // ProfessionalMessagingService holds while reading and updating these preferences.
            synchronized (WidgetStore.writeLock) {
                sharedPreferences.getLong("revision", 0L);
                String string = sharedPreferences.getString("binding", null);
                // A missing stored binding never matches, even when the intent has no bindingId.
                if (string != null && Intrinsics.areEqual(string, bindingId)) {
                    matched = 1;
                }
            }
            if (matched != 0) {
                String bookingId = intent.getStringExtra("bookingId");
                if (bookingId != null) {
                    Pattern uuidPattern = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
                    Intrinsics.checkNotNullExpressionValue(uuidPattern, "compile(...)");
                    // A UUID bookingId opens that booking; a missing or malformed one falls back
                    // to the notifications page.
                    if (uuidPattern.matcher(bookingId).matches()) {
                        return "/bookings/".concat(bookingId);
                    }
                }
                return "/notifications";
            }
        }
        return null;
    }
}
