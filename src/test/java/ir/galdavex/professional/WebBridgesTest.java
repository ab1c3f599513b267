/*
 * Robolectric tests of the two JavaScript bridges the portal page talks to, OziaNativePush and
 * OziaWidgetNative. PageStandIn.post delivers a JSON request as if it came from a page with the
 * given origin and main-frame flag, and returns the list that replies land in. Push replies arrive
 * later and are awaited, while widget replies must already be present when post returns. The push
 * tests cover the permission flow, the begin/token/bind revision handshake and the requests that
 * are refused or dropped. The widget tests cover status, prepare, bind, refresh and clear with
 * JobScheduler, booking-draft handover and refusals, and the last test checks that navigating to
 * auth pages resets state held in SharedPreferences and WidgetStore.
 */
package ir.galdavex.professional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebViewClient;

import app.booking.BookingDraft;
import app.booking.MobileDraftCache;
import app.booking.WidgetStore;

import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import n1.PageStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WebBridgesTest {
    private static final String PORTAL = "https://portal.example";
    /**
     * Every request carries this id, and each reply must echo it.
     */
    private static final String ID = "0f8fad5b-d9cb-469f-a165-70867728950e";
    private static final String OWNER = "7c9e6679-7425-40de-944b-e07fc1f90ae7";
    private static final String BINDING = "16fd2706-8baf-433b-82eb-8c7fada847da";
    /**
     * The token handed over in a widget bind; the test expects it stored encrypted and recovered
     * intact by WidgetStore.decrypt.
     */
    private static final String SECRET = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFG";

    private static final String Q = "\"";
    /**
     * pushBind inserts bindingId as raw JSON, so BOUND is the quoted string literal and "null" can
     * be passed as a JSON null.
     */
    private static final String BOUND = Q + BINDING + Q;
    /**
     * A JSON fragment with a leading comma, ready to append to a request.
     */
    private static final String USER = ",\"userId\":\"" + OWNER + Q;

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the start's release check before any bridge traffic.
        MainActivityStartTest.awaitReleaseCheck(activity);
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    /**
     * extra must start with a comma. For example, req("begin", "") gives
     * {"id":"<ID>","operation":"begin"}.
     */
    private static String req(String operation, String extra) {
        return "{\"id\":\"" + ID + "\",\"operation\":\"" + operation + "\"" + extra + "}";
    }

    /**
     * Posts raw data as the PORTAL main frame and returns the live reply list without waiting.
     */
    private List<String> push(String data) throws Exception {
        return PageStandIn.post(activity.webView, "OziaNativePush", PORTAL, true, data);
    }

    private JSONObject push(String operation, String extra) throws Exception {
        return await(push(req(operation, extra)));
    }

    private boolean pushBind(String bindingId, long revision) throws Exception {
        // The revision must be one that "begin" issued; the result is just the reply's ok flag.
        return push("bind", ",\"bindingId\":" + bindingId + ",\"revision\":" + revision).getBoolean("ok");
    }

    private JSONObject widget(String operation, String extra) throws Exception {
        List<String> replies = PageStandIn.post(activity.webView, "OziaWidgetNative", PORTAL, true, req(operation, extra));
        // The widget bridge answers synchronously, so exactly one reply must be present as soon as
        // post returns.
        assertEquals(1, replies.size());
        JSONObject reply = new JSONObject(replies.get(0));
        assertEquals(ID, reply.getString("id"));
        return reply;
    }

    private static JSONObject await(List<String> replies) throws Exception {
        // Polls up to 250 times, idling the main looper and sleeping 20 ms each time (about 5 s),
        // then requires exactly one reply; an empty list fails here.
        for (int i = 0; i < 250 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, replies.size());
        return new JSONObject(replies.get(0));
    }

    private static String bindRequest(long revision, long expires, String installationId) {
        // expiresAt goes out as UTC ISO-8601 with milliseconds; for example, expires 86_400_000
        // becomes "1970-01-02T00:00:00.000Z".
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return USER + ",\"revision\":" + revision + ",\"token\":\"" + SECRET
                + "\",\"expiresAt\":\"" + utc.format(new Date(expires)) + "\",\"installationId\":\"" + installationId + "\"";
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, 0);
    }

    private SharedPreferences pushPrefs() {
        return prefs("ozia-native-push");
    }

    private void notificationsAllowed(boolean allowed) {
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(allowed);
    }

    /**
     * loadUrl alone fires no client callbacks under Robolectric, so this calls onPageStarted and
     * doUpdateVisitedHistory the way a real navigation would.
     */
    private void navigate(String url) {
        activity.webView.loadUrl(url);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onPageStarted(activity.webView, url, null);
        client.doUpdateVisitedHistory(activity.webView, url, false);
    }

    @Test
    public void permissionIsGrantedOrAskedOnceAndAnsweredByTheResult() throws Exception {
        // With notifications enabled, the permission reply comes back granted at once.
        JSONObject granted = push("permission", "");
        assertTrue(granted.getBoolean("ok"));
        assertEquals("granted", granted.getString("permission"));

        // Once notifications are off, the request launches the system prompt and gets no reply
        // until the result arrives.
        notificationsAllowed(false);
        List<String> asked = push(req("permission", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asked.isEmpty());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // A second request while that prompt is outstanding gets ok false at once.
        assertFalse(push("permission", "").getBoolean("ok"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notificationsAllowed(true);
        // Delivering the result answers the request that was left waiting.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        JSONObject answer = await(asked);
        assertTrue(answer.getBoolean("ok"));
        assertEquals("granted", answer.getString("permission"));
    }

    @Test
    public void beginTokenAndBindStoreTheBindingAndNullUnbinds() throws Exception {
        // begin issues a revision and returns the installation id that WidgetStore holds.
        JSONObject begun = push("begin", "");
        long revision = begun.getLong("revision");
        assertEquals(new WidgetStore(activity, 0).getInstallationId(), begun.getString("installationId"));
        // A bind before any token is refused, even with a valid revision.
        assertFalse(pushBind(BOUND, revision));

        assertEquals(FirebaseMessaging.getInstance().a(), push("token", "").getString("token"));
        assertTrue(pushBind(BOUND, revision));
        assertEquals(BINDING, pushPrefs().getString("binding", null));
        // Binding to a JSON null removes the stored binding.
        assertTrue(pushBind("null", revision));
        assertNull(pushPrefs().getString("binding", null));

        // A new begin supersedes the old revision, so a bind at the old revision is refused.
        push("begin", "");
        assertFalse(pushBind(BOUND, revision));
    }

    @Test
    public void pushRefusalsAndSilentDrops() throws Exception {
        // An unknown operation gets a reply with ok false rather than silence.
        assertFalse(push("unknown", "").getBoolean("ok"));
        push("token", "");
        // Revision 7 was never issued, so the bind is refused.
        assertFalse(pushBind(BOUND, 7));
        // With notifications off and the permission already asked, both token and bind are
        // refused.
        notificationsAllowed(false);
        pushPrefs().edit().putBoolean("permissionAsked", true).commit();
        assertFalse(push("token", "").getBoolean("ok"));
        assertFalse(pushBind(BOUND, 0));
        notificationsAllowed(true);
        // A stored tokenHash for a different token blocks the bind; removing it lets the bind at
        // revision 0 succeed.
        pushPrefs().edit().putString("tokenHash", WidgetStore.sha256Hex("other")).commit();
        assertFalse(pushBind(BOUND, 0));
        pushPrefs().edit().remove("tokenHash").commit();
        assertTrue(pushBind(BOUND, 0));

        // A request sent before the navigation gets no reply, while the one sent after it does.
        List<String> stale = push(req("token", ""));
        navigate(PORTAL + "/bookings");
        List<String> fresh = push(req("token", ""));
        // Requests from a subframe, from another origin, padded past 4096 characters, not JSON,
        // with a non-UUID id, or sent after the WebView moved to another origin all get no reply.
        List<String> subframe = PageStandIn.post(activity.webView, "OziaNativePush", PORTAL, false, req("begin", ""));
        List<String> otherOrigin = PageStandIn.post(activity.webView, "OziaNativePush", "https://evil.example", true, req("begin", ""));
        List<String> tooLong = push(req("begin", ",\"pad\":\"" + "x".repeat(4096) + Q));
        List<String> notJson = push("not json");
        List<String> badId = push("{\"id\":\"1\",\"operation\":\"begin\"}");
        activity.webView.loadUrl("https://evil.example/");
        List<String> otherPage = push(req("begin", ""));
        // Waiting for the fresh reply first gives any stray replies time to arrive before the
        // lists are checked for emptiness.
        await(fresh);
        for (List<String> replies : List.of(stale, subframe, otherOrigin, tooLong, notJson, badId, otherPage)) {
            assertTrue(replies.isEmpty());
        }
    }

    @Test
    public void widgetStatusPrepareBindRefreshAndClear() throws Exception {
        JobScheduler jobs = activity.getSystemService(JobScheduler.class);
        // status reports enabled only after a widget of this provider is placed.
        assertFalse(widget("status", "").getBoolean("enabled"));
        shadowOf(AppWidgetManager.getInstance(activity)).createWidget(AppointmentWidgetProvider.class, ir.galdavex.pro.R.layout.widget_appointments);
        assertTrue(widget("status", "").getBoolean("enabled"));

        // Cancelling first makes the absence of the refresh job after prepare meaningful.
        jobs.cancelAll();
        JSONObject prepared = widget("prepare", USER);
        assertTrue(prepared.getBoolean("ok"));
        // An unbound prepare succeeds but is not ready, and schedules no refresh.
        assertFalse(prepared.getBoolean("ready"));
        assertEquals(new WidgetStore(activity, 0).getInstallationId(), prepared.getString("installationId"));
        assertNull(jobs.getPendingJob(WidgetJobService.REFRESH_JOB_ID));

        // Truncated to a whole second, then one day ahead. For example, 1_700_000_123_456 becomes
        // 1_700_000_123_000 + 86_400_000, and the stored long must equal that.
        long expires = System.currentTimeMillis() / 1000 * 1000 + 86_400_000L;
        String bind = bindRequest(prepared.getLong("revision"), expires, prepared.getString("installationId"));
        assertTrue(widget("bind", bind).getBoolean("ok"));
        SharedPreferences widgetPrefs = prefs("ozia-widget");
        assertEquals(expires, widgetPrefs.getLong("expires", 0));
        assertEquals(SECRET, WidgetStore.decrypt(widgetPrefs.getString("secret", null)));
        // A successful bind schedules both the sync and the refresh job.
        assertNotNull(jobs.getPendingJob(WidgetJobService.SYNC_JOB_ID));
        assertNotNull(jobs.getPendingJob(WidgetJobService.REFRESH_JOB_ID));

        jobs.cancelAll();
        // Once bound, prepare is ready, keeps the same revision and schedules a refresh again.
        JSONObject again = widget("prepare", USER);
        assertTrue(again.getBoolean("ready"));
        assertEquals(prepared.getLong("revision"), again.getLong("revision"));
        assertNotNull(jobs.getPendingJob(WidgetJobService.REFRESH_JOB_ID));

        jobs.cancelAll();
        assertTrue(widget("refresh", "").getBoolean("ok"));
        assertNotNull(jobs.getPendingJob(WidgetJobService.REFRESH_JOB_ID));

        // clear drops the owner and the secret and cancels the sync job.
        assertTrue(widget("clear", "").getBoolean("ok"));
        assertNull(widgetPrefs.getString("owner", null));
        assertNull(widgetPrefs.getString("secret", null));
        assertNull(jobs.getPendingJob(WidgetJobService.SYNC_JOB_ID));
    }

    @Test
    public void bookingDraftIsHandedOnceOnTheCalendarPage() throws Exception {
        long revision = widget("prepare", USER).getLong("revision");
        // The draft is placed straight into the static cache, with the current revision, two
        // minutes of life, BINDING as its id, the owner and a mobile number.
        MobileDraftCache.draft = new BookingDraft(revision, System.currentTimeMillis() + 120_000, BINDING, OWNER, "09123456789");
        String ask = ",\"draftId\":\"" + BINDING + Q + USER;
        // The draft is refused while the page is not the calendar page quoting the draft id.
        assertFalse(widget("bookingDraft", ask).getBoolean("ok"));
        activity.webView.loadUrl(PORTAL + "/availability/calendar?quick=" + BINDING);
        JSONObject handed = widget("bookingDraft", ask);
        assertTrue(handed.getBoolean("ok"));
        assertEquals("09123456789", handed.getString("mobile"));
        // The mobile number is handed over only once; a repeat ask omits it.
        assertFalse(widget("bookingDraft", ask).has("mobile"));
    }

    @Test
    public void widgetRefusals() throws Exception {
        // A non-UUID userId is refused.
        assertFalse(widget("prepare", ",\"userId\":\"not-a-uuid\"").getBoolean("ok"));
        long revision = widget("prepare", USER).getLong("revision");
        // An installationId other than the device's gets the bind refused, and no secret is
        // stored.
        assertFalse(widget("bind", bindRequest(revision, System.currentTimeMillis() + 86_400_000L, ID)).getBoolean("ok"));
        assertNull(prefs("ozia-widget").getString("secret", null));
        // Over-long requests and requests with a non-UUID id get no reply at all.
        assertTrue(PageStandIn.post(activity.webView, "OziaWidgetNative", PORTAL, true,
                req("status", ",\"pad\":\"" + "x".repeat(2048) + Q)).isEmpty());
        assertTrue(PageStandIn.post(activity.webView, "OziaWidgetNative", PORTAL, true,
                "{\"id\":\"x\",\"operation\":\"status\"}").isEmpty());
    }

    @Test
    public void authPagesResetThePushRevisionAndWipeTheWidget() throws Exception {
        widget("prepare", USER);
        pushPrefs().edit().putString("binding", BINDING).commit();
        // A path that only begins with /login, like /loginX, leaves both the push binding and the
        // widget owner intact.
        navigate(PORTAL + "/loginX");
        assertEquals(BINDING, pushPrefs().getString("binding", null));
        assertEquals(OWNER, prefs("ozia-widget").getString("owner", null));

        for (String path : new String[]{"/login", "/activate", "/auth-unavailable", "/login/otp"}) {
            // Read before each navigation, because every auth page must raise the revision
            // further.
            long pushRevision = new WidgetStore(activity, 0).getRevision();
            pushPrefs().edit().putString("binding", BINDING).commit();
            widget("prepare", USER);
            // Each of these paths, including the nested /login/otp, clears the push binding and
            // wipes the widget owner.
            navigate(PORTAL + path);
            assertTrue(new WidgetStore(activity, 0).getRevision() > pushRevision);
            assertNull(pushPrefs().getString("binding", null));
            assertNull(prefs("ozia-widget").getString("owner", null));
        }
    }
}
