/*
 * Robolectric tests of the home-screen appointment widgets. WidgetStore holds the owner, the
 * secret, the revision, the snapshot, the message and one pending answer. WidgetJobService's sync
 * job exchanges data with Host's widgetData file and its refresh job redraws.
 * AppointmentRemoteViewsFactory turns the snapshot into list rows, and taps go through
 * WidgetTapActivity or WidgetRejectActivity. setUp gives the active network an internet capability
 * so sync sees the device as online. The tests cover drawing, the refresh button, sync failures,
 * row taps, reject reasons, and clearing state when widgets go away.
 */
package ir.galdavex.professional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.booking.AppointmentRemoteViewsFactory;
import app.booking.WidgetStore;

import ir.galdavex.pro.R;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import server.StandIns;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private static final String USER = "450358a8-584f-4a7e-a4d5-2c3861a85b5b";
    /**
     * The secret that sync accepts; KEY.replace('g', 'h') yields one it rejects.
     */
    private static final String KEY = "gxX0Bj6yyOMFKJOG7T0p3PDvLCR_fYO6TJ3dp06CSW8";
    /**
     * The id of the pending request row the tests confirm or reject.
     */
    private static final String REQUEST = "7435603c-615a-44fc-8861-df9e6311a07a";

    private Host host;
    private Application app;
    private WidgetStore store;
    private AppWidgetManager manager;
    private JobScheduler jobs;

    @Before
    public void setUp() throws Exception {
        host = Host.install();
        app = Host.app();
        store = new WidgetStore(app, 1);
        manager = AppWidgetManager.getInstance(app);
        jobs = app.getSystemService(JobScheduler.class);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Without this capability on the active network, sync would treat the device as offline.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    private long bind(String key) throws Exception {
        // getFirst() is the revision the new ownership starts at; the secret expires one day ahead
        // and must be accepted.
        long revision = store.beginOwnership(USER).getFirst();
        assertTrue(store.acceptSecret(USER, revision, key, System.currentTimeMillis() + 86400000L));
        return revision;
    }

    private int place(Class<? extends AppointmentWidgetProvider> provider) {
        // Returns the new appWidgetId, which later calls use to read that widget's views.
        return shadowOf(manager).createWidget(provider, R.layout.widget_appointments);
    }

    private void runJob(int id) throws Exception {
        WidgetJobService service = Robolectric.setupService(WidgetJobService.class);
        // A true result means the job continues off the main thread, so this polls up to 200 times
        // at 25 ms for jobFinished, then idles so any posted redraw runs.
        if (service.onStartJob(new JobParameters(null, null, id, null, null, null, 0, false, false, false, null, null, null))) {
            for (int i = 0; i < 200 && !shadowOf(service).getIsJobFinished(); i++) {
                Thread.sleep(25);
            }
        }
        idle();
    }

    private void sync() throws Exception {
        runJob(WidgetJobService.SYNC_JOB_ID);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int widget, int id) {
        // Reads the views last applied to that widget.
        return shadowOf(manager).getViewFor(widget).findViewById(id);
    }

    private String message(int widget) {
        View v = view(widget, R.id.widget_message);
        // Returns null when the message view is hidden, which tests use to mean no message is
        // shown.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    private List<RemoteViews> rows(String section, long revision) {
        // Rows are built for a section at a revision; with a stale revision, such as revision - 1
        // below, the list comes back empty.
        AppointmentRemoteViewsFactory factory = new AppointmentRemoteViewsFactory(app, section, revision);
        factory.onCreate();
        List<RemoteViews> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            rows.add(factory.getViewAt(i));
        }
        return rows;
    }

    private String row(RemoteViews row, int id) {
        View v = row.apply(app, new FrameLayout(app)).findViewById(id);
        // Gives a TextView's text, or otherwise the view's visibility as a decimal string.
        return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(v.getVisibility());
    }

    /** As the launcher does: the lists' template sent with the tapped view's fill-in. */
    private Intent tap(RemoteViews row, int view) throws Exception {
        Intent fillIn = null;
        for (Object action : (List<?>) getField(row, "mActions")) {
            // Finds, through the private action list, the fill-in intent attached to the tapped
            // view.
            if (action.getClass().getSimpleName().equals("SetOnClickResponse") && (int) getField(action, "mViewId") == view) {
                fillIn = getField(getField(action, "mResponse"), "mFillIntent");
            }
        }
        // FLAG_NO_CREATE requires the template with request code 2 to exist already. The fill-in
        // is merged into it, WidgetTapActivity runs on the result, and whatever that activity
        // starts is returned, or null if nothing.
        PendingIntent.getActivity(app, 2, new Intent(app, WidgetTapActivity.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE)
                .send(app, 0, fillIn);
        buildActivity(WidgetTapActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void placedWidgetDrawsMessageAndCurrentRows() throws Exception {
        // Injects an active appointment that ended two hours ago, so sync stores three active
        // entries while the rows below list only two.
        Files.writeString(host.widgetData.toPath(), Files.readString(host.widgetData.toPath()).replace("\"active\": [",
                "\"active\": [{\"id\": \"0b7f6a55-0d1c-4bb6-9d5e-2f0f4b2c1a11\", \"startAt\": \"-3h\", \"endAt\": \"-2h\"},"));
        int none = place(AppointmentWidgetFullProvider.class);
        // With no bound account, the no-account message shows.
        assertEquals(app.getString(R.string.widget_no_account), message(none));

        long revision = bind(KEY);
        int compact = place(AppointmentWidgetProvider.class);
        // A bound but not yet synced widget shows the loading message.
        assertEquals(app.getString(R.string.widget_loading), message(compact));
        sync();
        assertEquals(3, store.getSnapshot().getJSONArray("active").length());
        // A message set in the store appears only after the refresh job redraws.
        store.setMessage(store.getCredentials(), "hello");
        runJob(WidgetJobService.REFRESH_JOB_ID);
        assertEquals("hello", message(compact));
        // The compact provider hides the requests section.
        assertEquals(View.GONE, view(compact, R.id.widget_requests_section).getVisibility());

        List<RemoteViews> active = rows("active", revision);
        assertEquals(2, active.size());
        assertEquals("مریم رضایی", row(active.get(0), R.id.row_title));
        assertEquals("سارا محمدی", row(active.get(1), R.id.row_title));
        // Active rows hide their action buttons, while request rows show them.
        assertEquals(String.valueOf(View.GONE), row(active.get(0), R.id.row_actions));
        RemoteViews request = rows("requests", revision).get(0);
        assertEquals("نگار احمدی", row(request, R.id.row_title));
        assertEquals(String.valueOf(View.VISIBLE), row(request, R.id.row_actions));
        assertTrue(rows("active", revision - 1).isEmpty());
    }

    @Test
    public void refreshButtonSchedulesJobsWhoseSyncStoresAndRedraws() throws Exception {
        long revision = bind(KEY);
        int widget = place(AppointmentWidgetFullProvider.class);
        jobs.cancelAll();
        // The WIDGET_TAP broadcast with request code 0 must already exist from placing the widget.
        PendingIntent refresh = PendingIntent.getBroadcast(app, 0, new Intent(app, AppointmentWidgetProvider.class)
                .setAction("ir.galdavex.professional.WIDGET_TAP"), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // The same broadcast carrying a stale revision schedules nothing.
        app.sendBroadcast(new Intent(shadowOf(refresh).getSavedIntent()).putExtra("revision", revision - 1));
        idle();
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        refresh.send();
        idle();
        assertNotNull(jobs.getPendingJob(WidgetJobService.SYNC_JOB_ID));
        assertNotNull(jobs.getPendingJob(WidgetJobService.REFRESH_JOB_ID));

        // A successful sync stores a snapshot and leaves no message on the widget.
        sync();
        assertNotNull(store.getSnapshot());
        assertNull(message(widget));
    }

    @Test
    public void syncUnboundRefusedOfflineOrFailing() throws Exception {
        int widget = place(AppointmentWidgetFullProvider.class);
        // Syncing with nothing bound keeps the no-account message.
        sync();
        assertEquals(app.getString(R.string.widget_no_account), message(widget));

        // With a key that sync rejects, the credentials are cleared and the revision is raised.
        long revision = bind(KEY.replace('g', 'h'));
        sync();
        assertNull(store.getCredentials());
        assertTrue(store.getRevision() > revision);
        assertEquals(app.getString(R.string.widget_no_account), message(widget));

        bind(KEY);
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // With no active network info, sync stores no snapshot and the widget keeps the loading
        // message.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        sync();
        assertNull(store.getSnapshot());
        assertEquals(app.getString(R.string.widget_loading), message(widget));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        // The network is back but the fetch fails, so the widget shows a failure message.
        StandIns.stop();
        sync();
        assertEquals("دسترسی به اینترنت برقرار نیست؛ اطلاعات ممکن است قدیمی باشد.", message(widget));
        // With an answer queued, the failed sync shows a different message and marks the answer as
        // started.
        assertTrue(store.enqueuePending(store.getCredentials(), new JSONObject().put("bookingId", REQUEST).put("action", "CONFIRM")));
        sync();
        assertEquals("نتیجهٔ پاسخ مشخص نیست؛ در برنامه بررسی کنید.", message(widget));
        assertTrue(store.getPendingJob().getBoolean("started"));
    }

    @Test
    public void rowTapsOpenBookOrConfirmThroughTheSync() throws Exception {
        long revision = bind(KEY);
        place(AppointmentWidgetFullProvider.class);
        sync();
        // A tap on an active row opens MainActivity on that booking's portal page.
        MainActivity main = buildActivity(MainActivity.class, tap(rows("active", revision).get(0), R.id.row_root)).setup().get();
        MainActivityStartTest.awaitReleaseCheck(main);
        assertEquals("https://portal.example/bookings/56fed0bb-80b8-4419-b742-b82e67896990", shadowOf(main.webView).getLastLoadedUrl());

        // The template with request code 1 leads, through WidgetTapActivity, to
        // QuickBookingActivity.
        PendingIntent.getActivity(app, 1, new Intent(app, WidgetTapActivity.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE).send();
        buildActivity(WidgetTapActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(QuickBookingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        jobs.cancelAll();
        // A confirm tap starts no activity; it queues the answer under an operation id built from
        // installation id, revision, request, 1 and "CONFIRM", and schedules a sync.
        assertNull(tap(rows("requests", revision).get(0), R.id.row_confirm));
        assertEquals(AppUtils.buildOperationId(new WidgetStore(app, 0).getInstallationId(), revision, REQUEST, 1, "CONFIRM"),
                store.getPendingJob().getString("operationId"));
        assertNotNull(jobs.getPendingJob(WidgetJobService.SYNC_JOB_ID));
        // The sync delivers the answer: the request leaves the served requests and appears as the
        // third active entry, now CONFIRMED.
        sync();
        assertNull(store.getPendingJob());
        assertEquals(0, served().getJSONArray("requests").length());
        assertEquals("CONFIRMED", served().getJSONArray("active").getJSONObject(2).getString("kind"));
    }

    @Test
    public void rejectTapAsksReasonStaleOrSecondAnswersWait() throws Exception {
        long revision = bind(KEY);
        place(AppointmentWidgetFullProvider.class);
        sync();
        Intent reject = tap(rows("requests", revision).get(0), R.id.row_reject);
        assertEquals(WidgetRejectActivity.class.getName(), reject.getComponent().getClassName());
        // A reject intent with version 0 shows no dialog, and confirms with version 0 or a stale
        // revision queue nothing.
        buildActivity(WidgetRejectActivity.class, new Intent(reject).putExtra("version", 0)).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent confirm = new Intent(reject).setClass(app, WidgetTapActivity.class).putExtra("operation", "CONFIRM");
        buildActivity(WidgetTapActivity.class, new Intent(confirm).putExtra("version", 0)).setup();
        buildActivity(WidgetTapActivity.class, new Intent(confirm).putExtra("revision", revision - 1)).setup();
        assertNull(store.getPendingJob());

        buildActivity(WidgetRejectActivity.class, reject).setup();
        // Reason index 1 queues a REJECT with reason SCHEDULE_CHANGE.
        chooseReason(1);
        JSONObject pending = store.getPendingJob();
        assertEquals("REJECT SCHEDULE_CHANGE", pending.getString("action") + " " + pending.getString("reasonCode"));
        buildActivity(WidgetRejectActivity.class, reject).setup();
        // A second answer while the first is still pending only raises a toast and leaves the
        // queued operation unchanged.
        chooseReason(0);
        assertEquals("پاسخ قبلی هنوز تعیین تکلیف نشده است.", ShadowToast.getTextOfLatestToast());
        assertEquals(pending.getString("operationId"), store.getPendingJob().getString("operationId"));
    }

    private static void chooseReason(int index) {
        // Reaches the reason list through the dialog's private fields, then clicks the item and
        // idles so the choice is handled.
        ListView list = getField(getField(ShadowAlertDialog.getLatestAlertDialog(), "mAlert"), "mView");
        list.performItemClick(null, index, index);
        idle();
    }

    private JSONObject served() throws Exception {
        // Reads what the server recorded for the first user, after a sync sent answers.
        return new JSONObject(Files.readString(host.widgetData.toPath())).getJSONArray("users").getJSONObject(0);
    }

    @Test
    public void removingLastWidgetOrDisablingClearsState() throws Exception {
        int compact = place(AppointmentWidgetProvider.class);
        int full = place(AppointmentWidgetFullProvider.class);
        long revision = bind(KEY);
        // Removing one widget and disabling its provider keeps the credentials while the compact
        // widget remains.
        remove(AppointmentWidgetFullProvider.class, full);
        deliver(AppWidgetManager.ACTION_APPWIDGET_DISABLED, AppointmentWidgetFullProvider.class, 0);
        assertNotNull(store.getCredentials());
        // Removing the last widget clears the credentials and raises the revision by exactly one.
        remove(AppointmentWidgetProvider.class, compact);
        assertNull(store.getCredentials());
        assertEquals(revision + 1, store.getRevision());

        revision = bind(KEY);
        // A disable broadcast alone also clears a fresh binding.
        deliver(AppWidgetManager.ACTION_APPWIDGET_DISABLED, AppointmentWidgetProvider.class, 0);
        assertNull(store.getCredentials());
        assertTrue(store.getRevision() > revision);
    }

    /** As the system does: forgets the id, then tells the provider. */
    private void remove(Class<?> provider, int id) {
        ((Map<?, ?>) getField(shadowOf(manager), "widgetInfos")).remove(id);
        // Sent after the id is dropped from the manager, so the provider already sees the widget
        // as gone.
        deliver(AppWidgetManager.ACTION_APPWIDGET_DELETED, provider, id);
    }

    private void deliver(String action, Class<?> provider, int id) {
        // An explicit broadcast to the provider, idled so its receiver runs before the assertions.
        app.sendBroadcast(new Intent(action).setClass(app, provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
    }
}
