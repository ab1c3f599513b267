/*
 * Robolectric tests for the portal screen that MainActivity shows in its WebView. They cover the
 * first load and the one-time notification prompt, and how the start URL is chosen from an intent,
 * saved state or the default. They also cover the error screen and retry, link routing, back
 * navigation and the file chooser. Further tests check deep links from widget and notification
 * intents, and the JavaScript events sent on push and on resume. Every activity is started through
 * start(), which waits for the release check before returning. The stored widget revision and push
 * binding must match the intent extras before a deep link is loaded.
 */
package ir.galdavex.professional;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ir.galdavex.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PortalScreenTest {
    /**
     * Base URL that the assertions expect as the start page and as the prefix of every accepted
     * deep link; UUID serves as a well-formed booking id inside paths.
     */
    static final String PORTAL = "https://portal.example";
    static final String UUID = "0f8fad5b-d9cb-469f-a165-70867728950e";
    Host host;

    @Before
    public void setUp() throws Exception {
        // Host.install runs before each test, and tearDown stops StandIns, so no test sees
        // another's services or state.
        host = Host.install();
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    /**
     * A null state runs a fresh setup(), and a non-null state runs setup(state) to test restoring
     * from a saved Bundle; both paths wait for the release check before the caller asserts.
     */
    static ActivityController<MainActivity> start(Intent intent, Bundle state) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        controller = state == null ? controller.setup() : controller.setup(state);
        MainActivityStartTest.awaitReleaseCheck(controller.get());
        return controller;
    }

    /**
     * Minimal request fake: only the URL and the main-frame flag vary, and the rest is fixed to a
     * GET with a user gesture and no redirect.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    static final WebChromeClient.FileChooserParams IMAGE_INPUT = new WebChromeClient.FileChooserParams() {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return null; }
    };

    /**
     * The revision extra must equal the "revision" stored in the ozia-widget preferences (7 in
     * these tests) or the destination is ignored, as the widget(6L, ...) case shows.
     */
    static Intent widget(long revision, String destination) {
        return new Intent("ir.galdavex.professional.OPEN_WIDGET").putExtra("widgetRevision", revision).putExtra("widgetDestination", destination);
    }

    @Test
    public void startLoadsThePortalAndAsksForNotificationsOnce() throws Exception {
        // With notifications off, the first start requests POST_NOTIFICATIONS, and the second
        // start requests nothing, so the prompt is made once across activity instances.
        shadowOf(Host.app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity first = start(null, null).get();
        assertEquals(View.VISIBLE, first.webView.getVisibility());
        assertEquals(PORTAL, shadowOf(first.webView).getLastLoadedUrl());
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"}, shadowOf(first).getLastRequestedPermission().requestedPermissions);
        assertNull(shadowOf(start(null, null).get()).getLastRequestedPermission());
    }

    @Test
    public void intentDestinationWinsOverSavedStateWhichWinsOverStartPage() throws Exception {
        ActivityController<MainActivity> first = start(null, null);
        // Pushing /bookings makes it the current URL that saveInstanceState captures; the restored
        // activity then reopens it instead of the plain start page.
        shadowOf(first.get().webView).pushEntryToHistory(PORTAL + "/bookings");
        Bundle state = new Bundle();
        first.saveInstanceState(state);

        MainActivity restored = start(null, state).get();
        assertEquals(PORTAL + "/bookings", restored.webView.getUrl());

        // Storing revision 7 lets widget(7L, ...) through, so the widget destination beats the
        // same saved state.
        Host.app().getSharedPreferences("ozia-widget", 0).edit().putLong("revision", 7L).commit();
        MainActivity widgetOpened = start(widget(7L, "/bookings/" + UUID), state).get();
        assertEquals(PORTAL + "/bookings/" + UUID, shadowOf(widgetOpened.webView).getLastLoadedUrl());
    }

    @Test
    public void mainFrameErrorOr5xxShowsErrorScreenAndRetryReloads() throws Exception {
        MainActivity activity = start(null, null).get();
        WebView webView = activity.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View error = activity.findViewById(R.id.error);
        WebResourceError failed = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        };
        // A subresource failure (mainFrame false) and a main-frame 404 both leave the error screen
        // hidden; only the main-frame 503 shows it.
        client.onReceivedError(webView, request(PORTAL + "/app.js", false), failed);
        client.onReceivedHttpError(webView, request(PORTAL, true), new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertEquals(View.GONE, error.getVisibility());
        client.onReceivedHttpError(webView, request(PORTAL, true), new WebResourceResponse("text/html", "utf-8", 503, "Unavailable", null, null));
        assertEquals(View.VISIBLE, error.getVisibility());

        // Retry reloads exactly once, onPageStarted hides the error again, and a main-frame
        // network error shows it directly without any HTTP status.
        activity.findViewById(R.id.retry).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.onPageStarted(webView, PORTAL, null);
        assertEquals(View.GONE, error.getVisibility());
        client.onReceivedError(webView, request(PORTAL, true), failed);
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void linksStayInsideOrGoToAnotherApp() throws Exception {
        MainActivity activity = start(null, null).get();
        WebView webView = activity.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        ShadowActivity shadow = shadowOf(activity);
        // Returning false lets the WebView load a same-origin main-frame link itself; each
        // external https, tel and mailto URL is instead handed to a browsable ACTION_VIEW intent
        // carrying the exact URL.
        assertFalse(client.shouldOverrideUrlLoading(webView, request(PORTAL + "/bookings", true)));
        for (String url : new String[]{"https://maps.example/place", "tel:+989120000000", "mailto:help@portal.example"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, request(url, true)));
            Intent sent = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(url, sent.getDataString());
            assertTrue(sent.hasCategory(Intent.CATEGORY_BROWSABLE));
        }
        assertTrue(client.shouldOverrideUrlLoading(webView, request("intent://scan#Intent;scheme=zxing;end", true)));
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://ads.example/frame", false)));
        assertFalse(client.shouldOverrideUrlLoading(webView, request(PORTAL + "/embed", false)));
        assertNull(shadow.getNextStartedActivity());

        // Downloads are not fetched in the app; the file URL goes to another app as the started
        // intent's data.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://files.example/invoice.pdf", "ua", "attachment", "application/pdf", 10L);
        assertEquals("https://files.example/invoice.pdf", shadow.getNextStartedActivity().getDataString());

        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Mirrors how the platform asks for a window: the Message carries a WebViewTransport. A
        // request without a user gesture is refused, and one with a gesture gets a popup WebView
        // placed in the transport.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        message.obj = transport;
        assertFalse(chrome.onCreateWindow(webView, false, false, message));
        assertTrue(chrome.onCreateWindow(webView, false, true, message));
        WebView popup = transport.getWebView();
        WebViewClient popupClient = shadowOf(popup).getWebViewClient();
        // The popup's first navigation is taken over: its URL loads in the main WebView and the
        // popup is destroyed.
        assertTrue(popupClient.shouldOverrideUrlLoading(popup, request(PORTAL + "/help", true)));
        assertEquals(PORTAL + "/help", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(popup).wasDestroyCalled());

        // checkActivities(true) makes Robolectric fail startActivity when nothing resolves, so the
        // mailto link now ends in the link_failed toast.
        shadowOf(Host.app()).checkActivities(true);
        client.shouldOverrideUrlLoading(webView, request("mailto:help@portal.example", true));
        assertEquals(activity.getString(R.string.link_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackInHistoryThenLeaves() throws Exception {
        MainActivity activity = start(null, null).get();
        ShadowWebView webView = shadowOf(activity.webView);
        // Two history entries: the first back returns to PORTAL, and the second has no earlier
        // entry, so the activity finishes.
        webView.pushEntryToHistory(PORTAL);
        webView.pushEntryToHistory(PORTAL + "/bookings");
        activity.onBackPressed();
        assertEquals(PORTAL, activity.webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileInputPicksAnImageOrCancels() throws Exception {
        MainActivity activity = start(null, null).get();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        // Records every value handed back to the page, so the test can check what each chooser
        // delivered.
        ValueCallback<Uri[]> page = answers::add;
        Uri picked = Uri.parse("content://media/external/images/1");

        assertTrue(chrome.onShowFileChooser(activity.webView, page, IMAGE_INPUT));
        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, launched.getAction());
        assertEquals("image/*", launched.getType());
        // RESULT_OK with data delivers [picked], and the second, cancelled chooser delivers null.
        // After both, fileCallback is cleared, so no callback is left pending.
        shadowOf(activity).receiveResult(launched, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(chrome.onShowFileChooser(activity.webView, page, IMAGE_INPUT));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertEquals(2, answers.size());
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
        assertNull(answers.get(1));
        assertNull(activity.fileCallback);
    }

    @Test
    public void widgetAndNotificationIntentsOpenAllowedPortalPaths() throws Exception {
        // Revision 7 and binding "binding-1" are stored so that widget(7L, ...) and notification
        // intents carrying bindingId binding-1 are accepted.
        Host.app().getSharedPreferences("ozia-widget", 0).edit().putLong("revision", 7L).commit();
        Host.app().getSharedPreferences("ozia-native-push", 0).edit().putString("binding", "binding-1").commit();
        Intent notification = new Intent("ir.galdavex.professional.OPEN_NOTIFICATION").putExtra("bindingId", "binding-1");
        ActivityController<MainActivity> controller = start(new Intent(notification).putExtra("bookingId", UUID), null);
        ShadowWebView webView = shadowOf(controller.get().webView);
        assertEquals(PORTAL + "/bookings/" + UUID, webView.getLastLoadedUrl());

        controller.newIntent(widget(7L, "/availability/calendar?quick=" + UUID));
        assertEquals(PORTAL + "/availability/calendar?quick=" + UUID, webView.getLastLoadedUrl());
        // /settings is not an allowed destination and falls back to the portal root; a bookingId
        // that is not a UUID falls back to /notifications.
        controller.newIntent(widget(7L, "/settings"));
        assertEquals(PORTAL + "/", webView.getLastLoadedUrl());
        controller.newIntent(notification.putExtra("bookingId", "not-a-uuid"));
        assertEquals(PORTAL + "/notifications", webView.getLastLoadedUrl());

        // A stale widget revision (6 against stored 7), a foreign binding and a plain VIEW intent
        // for /admin are all ignored, so the last loaded URL is still /notifications.
        controller.newIntent(widget(6L, "/bookings/" + UUID));
        controller.newIntent(new Intent(notification).putExtra("bindingId", "binding-2"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PORTAL + "/admin")));
        assertEquals(PORTAL + "/notifications", webView.getLastLoadedUrl());
    }

    @Test
    public void pushBroadcastAndResumeTellThePageWhileStarted() throws Exception {
        ActivityController<MainActivity> controller = start(null, null);
        ShadowWebView webView = shadowOf(controller.get().webView);
        Intent push = new Intent("ir.galdavex.professional.PUSH_RECEIVED").setPackage(Host.app().getPackageName());
        String resumed = "window.dispatchEvent(new Event('ozia-native-push-resume'))";
        // setup() runs through onResume, so the resume event has already been evaluated before any
        // broadcast.
        assertEquals(resumed, webView.getLastEvaluatedJavascript());
        Host.app().sendBroadcast(push);
        // The broadcast reaches the receiver only after the main looper idles; the page then gets
        // the push-received event.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.dispatchEvent(new Event('ozia-native-push-received'))", webView.getLastEvaluatedJavascript());
        controller.pause().resume();
        assertEquals(resumed, webView.getLastEvaluatedJavascript());

        // After stop, no receiver is registered for the push intent, so push events reach the page
        // only while the activity is started.
        controller.pause().stop();
        assertFalse(shadowOf(Host.app()).hasReceiverForIntent(push));
    }
}
