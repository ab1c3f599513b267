/*
 * Robolectric tests for QuickBookingActivity: reading the last call after a consent dialog and the
 * READ_CALL_LOG permission, pasting and normalizing mobile numbers, continuing to a draft and the
 * calendar, and closing the screen. Call-log work runs on the activity's executor. settle() waits
 * for that work and then idles the main looper so posted UI updates land before the asserts.
 * linkAccount() sets up WidgetStore ownership and a secret, because continue behaves differently
 * without a linked account. MobileDraftCache hands the draft to MainActivity, which opens the
 * calendar with the draft id.
 */
package ir.galdavex.professional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;

import app.booking.BookingDraft;
import app.booking.MobileDraftCache;
import app.booking.WidgetStore;

import ir.galdavex.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandIns;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class QuickBookingTest {
    /**
     * MOBILE is the canonical 11-digit form that every accepted input is expected to normalize to.
     */
    private static final String OWNER = "3f2b8c1e-9a4d-4e6f-8b7a-1c2d3e4f5a6b";
    private static final String MOBILE = "09123456789";

    @Before
    public void setUp() throws Exception {
        Host.install();
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    private static QuickBookingActivity start() {
        return Robolectric.buildActivity(QuickBookingActivity.class).setup().get();
    }

    /**
     * Columns follow the CallLog constants: type 1 is incoming, 2 outgoing and 3 missed;
     * presentation 1 is allowed and 2 restricted.
     */
    private static void addCall(String number, long date, int type, int presentation) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("date", date);
        values.put("type", type);
        values.put("presentation", presentation);
        Host.app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Lets the lookup thread finish and runs what it posted to the UI thread. */
    private static void settle(QuickBookingActivity activity) throws Exception {
        // Waiting on the future of an empty task blocks until the executor has run it, and the
        // idle then runs anything it posted.
        activity.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(QuickBookingActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle(activity);
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Asserts that a dialog is showing first, so a missing dialog fails here rather than at a
     * later null lookup.
     */
    private static void clickPositive() {
        assertTrue(latest().isShowing());
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String status(QuickBookingActivity activity) {
        return activity.statusText.getText().toString();
    }

    /** Answers the pending permission request as the system would. */
    private static void answerPermission(QuickBookingActivity activity, boolean grant) throws Exception {
        // Robolectric records the permission request as an activity started for result; the reply
        // uses 0 for PERMISSION_GRANTED and -1 for PERMISSION_DENIED.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.READ_CALL_LOG, names[0]);
        if (grant) {
            shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant ? 0 : -1}));
        settle(activity);
    }

    private static long linkAccount() throws Exception {
        // beginOwnership returns a pair whose first element is the revision. The 43-character
        // secret is accepted with an expiry three days ahead (3 × 86,400,000 ms).
        WidgetStore store = new WidgetStore(Host.app(), 1);
        long revision = store.beginOwnership(OWNER).getFirst();
        assertTrue(store.acceptSecret(OWNER, revision, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJ0123456",
                System.currentTimeMillis() + 3 * 86_400_000L));
        return revision;
    }

    @Test
    public void lastCallAsksConsentThenOffersTheLatestCallerAndFillsTheField() throws Exception {
        long now = System.currentTimeMillis();
        // An incoming call 25 h ago, a missed call 1 h ago in +98 spaced format, and an outgoing
        // call 1 min ago. The offered number is the missed one, so the newer outgoing call is
        // passed over.
        addCall("09350000000", now - 25 * 3_600_000L, 1, 1);
        addCall("+98 912 345 6789", now - 3_600_000L, 3, 1);
        addCall("09351111111", now - 60_000L, 2, 1);
        QuickBookingActivity activity = start();

        click(activity, R.id.quick_last_call);
        clickPositive();
        // The consent answer is stored as soon as the positive button is clicked, before the
        // permission prompt is answered.
        assertTrue(activity.getSharedPreferences("ozia-call-consent", 0).getBoolean("asked", false));
        answerPermission(activity, true);

        assertTrue(activity.lastCallButton.isEnabled());
        String when = AppUtils.formatDate(now - 3_600_000L);
        // The number is wrapped in U+2066/U+2069 isolates so it reads left to right inside the
        // right-to-left text, followed by a newline, the missed-call label, the separator and the
        // formatted time.
        assertEquals("\u2066" + MOBILE + "\u2069\nتماس ازدست\u200cرفته · " + when, shadowOf(latest()).getMessage().toString());
        clickPositive();
        assertEquals(MOBILE, activity.mobileInput.getText().toString());
        assertEquals("تماس ازدست\u200cرفته · " + when, status(activity));

        // A number written in Persian digits is shown with ASCII digits, labelled as an incoming
        // call.
        addCall("۰۹۱۲۰۰۰۰۰۰۰", now - 1_000L, 1, 1);
        click(activity, R.id.quick_last_call);
        assertTrue(shadowOf(latest()).getMessage().toString().contains("09120000000\u2069\nتماس ورودی · "));
    }

    @Test
    public void lastCallReportsNoCallHiddenNumberAndRefusals() throws Exception {
        QuickBookingActivity activity = start();
        click(activity, R.id.quick_last_call);
        clickPositive();
        // A denial while a rationale may still be shown sets the denied status and keeps the
        // settings button hidden.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG, true);
        answerPermission(activity, false);
        String denied = activity.getString(R.string.quick_permission_denied);
        assertEquals(denied, status(activity));
        View settings = activity.findViewById(R.id.quick_settings);
        assertEquals(View.GONE, settings.getVisibility());

        click(activity, R.id.quick_last_call);
        clickPositive();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG, false);
        // A denial with no rationale left reveals the settings button. The next click shows no new
        // dialog, because consent was already asked, and restores the denied status without a new
        // request.
        answerPermission(activity, false);
        assertEquals(View.VISIBLE, settings.getVisibility());
        AlertDialog consent = latest();
        activity.statusText.setText("");
        click(activity, R.id.quick_last_call);
        assertEquals(consent, latest());
        assertEquals(denied, status(activity));

        click(activity, R.id.quick_settings);
        // Settings opens the app details page for this package.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:ir.galdavex.pro", details.getDataString());

        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        click(activity, R.id.quick_last_call);
        assertEquals(activity.getString(R.string.quick_no_call), status(activity));
        // An empty number with restricted presentation reports quick_invalid_call, not
        // quick_no_call.
        addCall("", System.currentTimeMillis() - 60_000L, 3, 2);
        click(activity, R.id.quick_last_call);
        assertEquals(activity.getString(R.string.quick_invalid_call), status(activity));
    }

    @Test
    public void pasteNormalizesMobileNumbersAndRejectsTheRest() throws Exception {
        QuickBookingActivity activity = start();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Persian digits with +98, Arabic-Indic digits with 0098 and dashes, 98 with brackets, and
        // a padded 0 form all normalize to MOBILE.
        for (String text : new String[]{"+۹۸ ۹۱۲ ۳۴۵ ۶۷۸۹", "٠٠٩٨-٩١٢-٣٤٥-٦٧٨٩", "98 (912) 345-6789", " 0912-345 6789 "}) {
            activity.mobileInput.setText("");
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
            click(activity, R.id.quick_paste);
            assertEquals(text, MOBILE, activity.mobileInput.getText().toString());
            assertEquals("شماره را بررسی کنید و ادامه دهید.", status(activity));
        }
        // Rejected inputs: ten digits starting with 0, a +1 country code, 98 followed by only nine
        // digits, and plain text. The field keeps its "x" and the status reports that no number
        // was found.
        for (String text : new String[]{"0912345678", "+1 912 345 6789", "98912345678", "تماس"}) {
            activity.mobileInput.setText("x");
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
            click(activity, R.id.quick_paste);
            assertEquals(text, "x", activity.mobileInput.getText().toString());
            assertEquals("شمارهٔ همراه معتبری برای چسباندن پیدا نشد.", status(activity));
        }
    }

    @Test
    public void continueStoresADraftAndOpensTheCalendar() throws Exception {
        long revision = linkAccount();
        QuickBookingActivity activity = start();
        activity.mobileInput.setText("+98 912 345 6789");
        // The expiry must fall 120,000 ms after the click; reading the clock before and after
        // bounds it without fixing the exact time.
        long before = System.currentTimeMillis();
        click(activity, R.id.quick_continue);

        BookingDraft draft = MobileDraftCache.draft;
        assertEquals(MOBILE, draft.mobile);
        assertEquals(OWNER, draft.owner);
        assertEquals(revision, draft.revision);
        assertTrue(draft.expires >= before + 120_000L && draft.expires <= System.currentTimeMillis() + 120_000L);
        // A draft without id or mobile hashes as equals compares it.
        assertEquals(2, new java.util.HashSet<>(java.util.List.of(draft, new BookingDraft(revision, draft.expires, null, OWNER, null))).size());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The calendar link carries the draft id in the quick parameter together with the widget
        // revision, so MainActivity accepts it as a widget destination.
        assertEquals("/availability/calendar?quick=" + draft.id, intent.getStringExtra("widgetDestination"));
        assertEquals(revision, intent.getLongExtra("widgetRevision", -1L));
        assertTrue(activity.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MainActivityStartTest.awaitReleaseCheck(main);
        assertEquals("https://portal.example/availability/calendar?quick=" + draft.id,
                shadowOf(main.webView).getLastLoadedUrl());
        // consumeDraft returns the mobile once and null the second time, so a draft can be used
        // only once.
        assertEquals(MOBILE, MobileDraftCache.consumeDraft(revision, draft.id, OWNER));
        assertNull(MobileDraftCache.consumeDraft(revision, draft.id, OWNER));
    }

    @Test
    public void continueMarksAnInvalidNumberAndAsksToConnectWithoutALinkedAccount() throws Exception {
        QuickBookingActivity activity = start();
        // A 7-digit number sets an error on the field and starts nothing.
        activity.mobileInput.setText("0912345");
        click(activity, R.id.quick_continue);
        assertEquals(activity.getString(R.string.quick_invalid_mobile), activity.mobileInput.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.mobileInput.setText(MOBILE);
        click(activity, R.id.quick_continue);
        AlertDialog connect = latest();
        assertEquals(activity.getString(R.string.quick_connect_first), shadowOf(connect).getMessage().toString());
        // With no linked account, confirming the dialog opens the portal root and creates no
        // draft.
        clickPositive();
        assertNull(MobileDraftCache.draft);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("/", intent.getStringExtra("widgetDestination"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MainActivityStartTest.awaitReleaseCheck(main);
        assertEquals("https://portal.example/", shadowOf(main.webView).getLastLoadedUrl());

        linkAccount();
        QuickBookingActivity stale = start();
        // Raising the revision after linking makes the stored ownership stale, so continue shows a
        // new dialog instead of writing a draft.
        new WidgetStore(Host.app(), 1).bumpRevision();
        stale.mobileInput.setText(MOBILE);
        click(stale, R.id.quick_continue);
        assertTrue(latest() != connect && latest().isShowing());
        assertNull(MobileDraftCache.draft);
    }

    @Test
    public void screenIsDarkClosesAndForgetsTheTypedNumber() throws Exception {
        ActivityController<QuickBookingActivity> controller = Robolectric.buildActivity(QuickBookingActivity.class).setup();
        QuickBookingActivity activity = controller.get();
        assertEquals(2, ((f.x_2) activity.j()).Y);
        // Theme_Material is the platform's dark Material theme.
        assertEquals(android.R.style.Theme_Material, activity.getThemeResId());
        activity.mobileInput.setText(MOBILE);
        click(activity, R.id.quick_close);
        assertTrue(activity.isFinishing());
        // Driving the activity through destroy clears the typed number, so it does not remain in
        // the view.
        controller.pause().stop().destroy();
        assertEquals("", activity.mobileInput.getText().toString());
    }
}
