/*
 * Receives push messages and acts only on those whose bindingId matches the binding stored in the
 * "ozia-native-push" preferences. The message's string data, minus transport keys, is read for
 * notificationId and bindingId, both of which are required. A matching binding triggers
 * WidgetJobService.refresh. A notification that opens MainActivity is then built and, after the
 * binding is rechecked under WidgetStore.writeLock, posted once per notificationId. Posted ids are
 * tracked in a capped "seen" list and announced by a package-local PUSH_RECEIVED broadcast.
 * onNewToken bumps the WidgetStore revision whenever the hash of the token changes.
 */
package ir.galdavex.professional;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BaseBundle;


import com.google.firebase.messaging.FirebaseMessagingService;

import common.NotificationChannels;

import app.booking.BookingMessages;
import app.booking.WidgetStore;

import ir.galdavex.pro.R;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;



import v4.x_2;

import x.a0_2;
import x.m_2;
import x.v_2;
import x.w_2;

public final class ProfessionalMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(x_2 remoteMessage) {
        NotificationChannels.init(this);
        a0_2 notificationManagerCompat = new a0_2(this);
        // When h is null, it is filled once from g's string entries. Keys starting with "google."
        // or "gcm." and the keys "from", "message_type" and "collapse_key" are left out, so
        // "bookingId" is kept and "gcm.n.title" is not.
        if (remoteMessage.h == null) {
            BaseBundle bundle = remoteMessage.g;
            n.b_2 dataMap = new n.b_2();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Non-string values are dropped.
                if (value instanceof String) {
                    String stringValue = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                        dataMap.put(key, stringValue);
                    }
                }
            }
            remoteMessage.h = dataMap;
        }
        // Lookups below read this copy rather than h.
        HashMap data = new HashMap<>(remoteMessage.h);
        String notificationId = (String) data.get("notificationId");
        // A message missing notificationId or bindingId is ignored entirely, with no refresh and
        // no notification.
        if (notificationId == null) {
            return;
        }
        String bindingId = (String) data.get("bindingId");
        if (bindingId == null) {
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("ozia-native-push", MODE_PRIVATE);
        Object lock = WidgetStore.writeLock;
        boolean bound;
        // The lock is shared with MainActivity.resolveDestination and onNewToken.
        synchronized (lock) {
            sharedPreferences.getLong("revision", 0L);
            String string = sharedPreferences.getString("binding", null);
            bound = string != null && Intrinsics.areEqual(string, bindingId);
        }
        if (bound) {
            // The refresh runs before the posting check, so it still happens when nothing is
            // posted.
            WidgetJobService.refresh(this);
        }
        // When this check fails, the seen-list update and the PUSH_RECEIVED broadcast are skipped
        // as well.
        if (!v_2.a(notificationManagerCompat.b)) {
            return;
        }
        // The per-id data URI keeps PendingIntents with request code 0 distinct. A running
        // MainActivity receives onNewIntent.
        Intent intent = new Intent(this, MainActivity.class).setAction("ir.galdavex.professional.OPEN_NOTIFICATION").setData(Uri.parse("ozia-push://notification/".concat(notificationId))).putExtra("bindingId", bindingId).putExtra("bookingId", (String) data.get("bookingId")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
        // UPDATE_CURRENT replaces the extras of a matching PendingIntent already created for the
        // same notificationId.
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // A missing or unknown messageCode gives the title "Booking Desk".
        String title = (String) BookingMessages.messagesByCode.get(data.get("messageCode"));
        if (title == null) {
            title = "Booking Desk";
        }
        // Blank or overly long bodies are replaced by a generic text.
        String rawBody = (String) data.get("body");
        String body = getString(R.string.new_notification);
        Intrinsics.checkNotNullExpressionValue(body, "getString(...)");
        if (rawBody != null) {
            // Worked cases: a null body, "   " or a 601-character body all become
            // new_notification; a 600-character body is kept.
            if (!StringsKt.isBlank(rawBody) && rawBody.length() <= 600) {
                body = rawBody;
            }
        }
        m_2 builder = new m_2(this, "professional_updates");
        builder.s.icon = R.drawable.ic_notification;
        builder.e = m_2.b(title);
        builder.f = m_2.b(body);
        x.k_2 style = new x.k_2();
        style.b = m_2.b(body);
        builder.e(style);
        builder.d(BitmapFactory.decodeResource(getResources(), R.drawable.ic_push_brand));
        builder.c(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.g = activity;
        builder.p = Notification.VISIBILITY_PRIVATE;
        builder.c(Notification.FLAG_AUTO_CANCEL, true);
        Notification notification = builder.a();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        // The binding is rechecked under the lock so that posting and the seen-list write happen
        // against the same binding state.
        synchronized (lock) {
            sharedPreferences.getLong("revision", 0L);
            String storedBinding = sharedPreferences.getString("binding", null);
            boolean stillBound = storedBinding == null ? false : Intrinsics.areEqual(storedBinding, bindingId);
            if (stillBound) {
                Pattern uuidPattern = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
                Intrinsics.checkNotNullExpressionValue(uuidPattern, "compile(...)");
                // A notificationId that is not a UUID is never posted, although the refresh above
                // may already have run.
                if (uuidPattern.matcher(notificationId).matches()) {
                    // Notifications already shown are listed in "seen" and not shown again.
                    String seen = sharedPreferences.getString("seen", "");
                    Intrinsics.checkNotNull(seen);
                    // Empty pieces are dropped, so an empty "seen" string gives an empty list.
                    Iterable split = StringsKt.split(seen, new char[]{','}, false, 0);
                    ArrayList seenIds = new ArrayList();
                    for (Object entry : split) {
                        if (((String) entry).length() > 0) {
                            seenIds.add(entry);
                        }
                    }
                    if (!seenIds.contains(notificationId)) {
                        try {
                            // Notifications are keyed by tag notificationId with id 0, so
                            // different ids coexist.
                            NotificationManager manager = notificationManagerCompat.b;
                            BaseBundle extras = notification.extras;
                            if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                                notificationManagerCompat.a(new w_2(notificationManagerCompat.a.getPackageName(), notificationId, notification));
                                manager.cancel(notificationId, 0);
                            } else {
                                manager.notify(notificationId, 0, notification);
                            }
                        } catch (SecurityException e) {
                            // Posting is skipped when notification permission is missing.
                        }
                        // setPackage keeps the broadcast inside this app; MainActivity's receiver
                        // gets it only while that activity is started.
                        sendBroadcast(new Intent("ir.galdavex.professional.PUSH_RECEIVED").setPackage(getPackageName()));
                        // The id is recorded even when posting threw SecurityException, so it is
                        // not retried.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        ArrayList updatedIds = new ArrayList((seenIds.size() + 1));
                        updatedIds.addAll(seenIds);
                        updatedIds.add(notificationId);
                        int size = updatedIds.size();
                        // Only the latest 100 ids are kept.
                        List list;
                        if (100 >= size) {
                            list = CollectionsKt.toList(updatedIds);
                        } else {
                            ArrayList recentIds = new ArrayList(100);
                            // With 100 stored ids plus the new one, size is 101 and indices 1 to
                            // 100 are kept, dropping the oldest.
                            for (int i = size - 100; i < size; i++) {
                                recentIds.add(updatedIds.get(i));
                            }
                            list = recentIds;
                        }
                        // commit writes synchronously while the lock is still held; limit -1 means
                        // the joined string is never truncated.
                        editor.putString("seen", CollectionsKt.joinToString(list, ",", "", "", -1, "...", null)).commit();
                    }
                }
            }
        }
    }

    @Override
    public final void onNewToken(String token) throws NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(token, "token");
        WidgetStore widgetStore = new WidgetStore(this, 0);
        synchronized (WidgetStore.writeLock) {
            // The SHA-256 hex of the new token is compared with the stored "tokenHash"; the same
            // token changes nothing, and a new one bumps the revision and stores its hash.
            if (!Intrinsics.areEqual(((SharedPreferences) widgetStore.prefs).getString("tokenHash", null), WidgetStore.sha256Hex(token))) {
                widgetStore.bumpRevision();
                ((SharedPreferences) widgetStore.prefs).edit().putString("tokenHash", WidgetStore.sha256Hex(token)).commit();
            }
        }
    }
}
