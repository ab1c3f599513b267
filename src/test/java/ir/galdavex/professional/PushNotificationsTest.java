/*
 * Robolectric tests for ProfessionalMessagingService. Each test delivers a Firebase message or
 * new-token intent through a single service start command. It then checks the posted notification,
 * the PUSH_RECEIVED broadcast, the "seen" id list in the ozia-native-push preferences and the
 * pending widget jobs. The tests show a message being dropped when its bindingId differs from the
 * stored "binding", when the id is missing, not a UUID or already seen, or when notifications are
 * disabled. LEGACY graphics mode lets the bitmap shadows report the resource a large icon was
 * created from.
 */
package ir.galdavex.professional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.booking.BookingMessages;
import ir.galdavex.pro.R;
import server.StandIns;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PushNotificationsTest {
    /**
     * ID is the notificationId and also the tag of the posted notification; BOOKING is the
     * bookingId that a tap should open.
     */
    private static final String ID = "11111111-2222-3333-4444-555555555555";
    private static final String BOOKING = "aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee";

    private SharedPreferences push;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        Host.install();
        push = Host.app().getSharedPreferences("ozia-native-push", 0);
        manager = Host.app().getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    /**
     * Keys whose value is null are left out of the Bundle entirely, so tests can simulate a
     * missing field rather than an empty one.
     */
    private static Bundle message(String id, String binding, String code, String body, String booking) {
        Bundle data = new Bundle();
        String[] keys = {"notificationId", "bindingId", "messageCode", "body", "bookingId"};
        String[] values = {id, binding, code, body, booking};
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null) {
                data.putString(keys[i], values[i]);
            }
        }
        return data;
    }

    /**
     * Creates the service and sends one start command (flags 0, start id 1), which hands the
     * intent to the service as the platform would.
     */
    private static void deliver(Intent intent) {
        Robolectric.buildService(ProfessionalMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static void push(Bundle data) {
        // MESSAGING_EVENT is the action on which Firebase Messaging delivers data messages to the
        // service.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(data));
    }

    private void bind(String binding) {
        push.edit().putString("binding", binding).commit();
    }

    private List<Intent> received() {
        return shadowOf(Host.app()).getBroadcastIntents().stream()
                .filter(i -> "ir.galdavex.professional.PUSH_RECEIVED".equals(i.getAction())).collect(Collectors.toList());
    }

    /**
     * Job ids are sorted so the comparison does not depend on the scheduler's order.
     */
    private List<Integer> jobs() {
        return Host.app().getSystemService(JobScheduler.class).getAllPendingJobs().stream()
                .map(JobInfo::getId).sorted().collect(Collectors.toList());
    }

    @Test
    public void boundMessagePostsOnceOnTheChannelAndIsRemembered() {
        bind("b1");
        List<String> older = new ArrayList<>();
        // Seeds 100 older ids with a leading comma. After the new post the list would hold 101, so
        // the oldest (…000000000000) is dropped and ID is appended, leaving 100 entries and no
        // leading comma.
        for (int i = 0; i < 100; i++) {
            older.add(String.format("00000000-0000-0000-0000-%012d", i));
        }
        push.edit().putString("seen", "," + String.join(",", older)).commit();
        push(message(ID, "b1", "BOOKING_CONFIRMED", "Ali, 10:00", BOOKING));

        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // Notifications are posted with the notification id as tag and 0 as id, so a repeated id
        // would replace rather than add.
        Notification n = shadowOf(manager).getNotification(ID, 0);
        assertNotNull(manager.getNotificationChannel("professional_updates"));
        assertEquals("professional_updates", n.getChannelId());
        assertEquals(BookingMessages.messagesByCode.get("BOOKING_CONFIRMED"), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ali, 10:00", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Ali, 10:00", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());
        // The large icon is a bitmap derived from another bitmap; following both created-from
        // links leads back to ic_push_brand.
        Bitmap shown = shadowOf(n.getLargeIcon().getBitmap()).getCreatedFromBitmap();
        assertEquals(R.drawable.ic_push_brand, shadowOf(shown).getCreatedFromResId());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        assertEquals(1, received().size());
        assertEquals(Host.app().getPackageName(), received().get(0).getPackage());
        older.remove(0);
        older.add(ID);
        assertEquals(String.join(",", older), push.getString("seen", null));
        // A valid message also schedules both widget jobs, sync and refresh.
        assertEquals(List.of(WidgetJobService.SYNC_JOB_ID, WidgetJobService.REFRESH_JOB_ID), jobs());
    }

    @Test
    public void titleAndBodyFallBack() {
        bind("b1");
        String fallback = Host.app().getString(R.string.new_notification);
        // Each row is code, body, expected title and expected text. Unknown "NOPE" gets the
        // "Booking Desk" title and keeps a 600-character body; a missing code with 601 characters
        // gets the fallback text, so 600 is the longest body kept; a blank body under
        // PRO_PLAN_EXPIRED also gets the fallback, with the title taken from messagesByCode.
        String[][] cases = {{"NOPE", "x".repeat(600), "Booking Desk", "x".repeat(600)},
                {null, "x".repeat(601), "Booking Desk", fallback}, {"PRO_PLAN_EXPIRED", "  ", null, fallback}};
        for (int i = 0; i < cases.length; i++) {
            // Replaces the last character of ID with 0, 1 or 2, giving three distinct valid UUIDs,
            // so no case counts as already seen.
            String id = ID.substring(0, 35) + i;
            push(message(id, "b1", cases[i][0], cases[i][1], BOOKING));
            Notification n = shadowOf(manager).getNotification(id, 0);
            String title = cases[i][2] == null ? (String) BookingMessages.messagesByCode.get(cases[i][0]) : cases[i][2];
            assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(cases[i][3], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
    }

    @Test
    public void tapOpensTheBookingOrTheNotificationList() throws Exception {
        bind("b1");
        push(message(ID, "b1", "BOOKING_CONFIRMED", "hi", BOOKING));
        // The saved intent behind the tap's PendingIntent is launched directly; a UUID bookingId
        // opens /bookings/<id>.
        Intent tap = shadowOf(shadowOf(manager).getNotification(ID, 0).contentIntent).getSavedIntent();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        MainActivityStartTest.awaitReleaseCheck(controller.get());
        assertEquals("https://portal.example/bookings/" + BOOKING, shadowOf(controller.get().webView).getLastLoadedUrl());

        // Swapping each 1 for 9 yields a new, unseen UUID; its invalid bookingId makes the tap
        // open /notifications instead.
        String second = ID.replace('1', '9');
        push(message(second, "b1", "BOOKING_CONFIRMED", "hi", "not-a-uuid"));
        controller.newIntent(shadowOf(shadowOf(manager).getNotification(second, 0).contentIntent).getSavedIntent());
        assertEquals("https://portal.example/notifications", shadowOf(controller.get().webView).getLastLoadedUrl());
    }

    @Test
    public void unboundRepeatedOrMalformedMessagesPostNothing() {
        // With no binding stored, nothing is posted and no jobs are scheduled; the same holds for
        // a wrong binding, a missing id or a missing binding.
        push(message(ID, "b1", "BOOKING_CONFIRMED", "hi", BOOKING));
        assertTrue(jobs().isEmpty());
        bind("b1");
        push(message(ID, "b2", "BOOKING_CONFIRMED", "hi", BOOKING));
        push(message(null, "b1", "BOOKING_CONFIRMED", "hi", BOOKING));
        push(message(ID, null, "BOOKING_CONFIRMED", "hi", BOOKING));
        assertTrue(jobs().isEmpty());
        // A non-UUID id with the right binding still schedules the two jobs, but posts nothing and
        // writes no "seen" entry.
        push(message("not-a-uuid", "b1", "BOOKING_CONFIRMED", "hi", BOOKING));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertEquals(2, jobs().size());
        assertNull(push.getString("seen", null));

        // The first valid post records ID in "seen"; after cancelAll, the same id posts nothing
        // and sends no second broadcast.
        push(message(ID, "b1", "BOOKING_CONFIRMED", "hi", BOOKING));
        manager.cancelAll();
        push(message(ID, "b1", "BOOKING_CONFIRMED", "again", BOOKING));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertEquals(1, received().size());
        assertEquals(ID, push.getString("seen", null));
    }

    @Test
    public void disabledNotificationsPostNothing() {
        bind("b1");
        // When notifications are disabled, nothing is posted or broadcast, and the id is not
        // marked as seen, so it could still be shown later.
        shadowOf(manager).setNotificationsEnabled(false);
        push(message(ID, "b1", "BOOKING_CONFIRMED", "hi", BOOKING));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertTrue(received().isEmpty());
        assertFalse(push.contains("seen"));
    }

    @Test
    public void newTokenDropsTheBindingOnceItChanges() throws Exception {
        // The first token raises the revision to 1, removes the binding, clears the posted
        // notification and stores the token hash.
        bind("b1");
        push(message(ID, "b1", "BOOKING_CONFIRMED", "hi", BOOKING));
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1"));
        assertEquals(1L, push.getLong("revision", 0L));
        assertFalse(push.contains("binding"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("t1".getBytes(StandardCharsets.UTF_8));
        // %064x pads the hex string with zeros to 64 characters, because BigInteger drops leading
        // zero bytes of the SHA-256 digest.
        assertEquals(String.format("%064x", new BigInteger(1, digest)), push.getString("tokenHash", null));

        bind("b2");
        push(message(ID.replace('1', '9'), "b2", "BOOKING_CONFIRMED", "hi", BOOKING));
        // The same token again leaves the hash unchanged, so the revision stays 1 and binding b2
        // and its notification are kept.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1"));
        assertEquals(1L, push.getLong("revision", 0L));
        assertEquals("b2", push.getString("binding", null));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
