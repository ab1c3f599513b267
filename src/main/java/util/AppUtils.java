/*
 * Draws both home-screen widget kinds from the state WidgetStore holds, and provides the row-level
 * helpers around them: section lists in display order, row views with fill-in intents, booking
 * lookup and repeatable operation ids. refreshWidgets moves the work to the main thread. redraw
 * reads the sign-in state, revision and message once, and draw applies them to every placed widget
 * of one provider. The revision is put into every tap intent and adapter Uri, so a tap or a row
 * list carries the state it was drawn from. Dates are shown as Solar Hijri with Persian digits.
 */
package util;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import app.booking.AppointmentStartComparator;
import app.booking.WidgetAppointment;
import app.booking.WidgetStore;

import ir.galdavex.pro.R;
import ir.galdavex.professional.AppointmentWidgetFullProvider;
import ir.galdavex.professional.AppointmentWidgetProvider;
import ir.galdavex.professional.WidgetRowsService;
import ir.galdavex.professional.WidgetTapActivity;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home-screen widgets' drawing and the small helpers around them. Bookings in the stored
 * snapshot look like {"id": uuid, "kind": "CONFIRMATION" (a request awaiting an answer) or another
 * kind, "version": int, "customerName": str, "serviceNames": str, "startAt"/"endAt":
 * "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" (UTC)}.
 */
public final class AppUtils {
    private static final String TAP_ACTION = "ir.galdavex.professional.WIDGET_TAP";

    /**
     * Static helpers only; never instantiated.
     */
    private AppUtils() {
    }

    /**
     * Redraws every placed widget from the stored state. Off the main thread the work is posted to
     * it, since applying the views inflates them.
     */
    public static void refreshWidgets(Context context) {
        // The posted redraw runs after this call returns, so it keeps the application context
        // rather than the caller's, falling back to the given context when there is none.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A thread without a looper has a null myLooper, which also differs from the main looper,
        // so its work is posted too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> redraw(appContext));
            return;
        }
        redraw(appContext);
    }

    private static void redraw(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // No widget manager means nothing can be drawn, so both kinds are left as they are.
        if (manager == null) {
            return;
        }
        WidgetStore store = new WidgetStore(context, 1);
        boolean signedIn = store.getCredentials() != null;
        long revision = store.getRevision();
        String message = ((SharedPreferences) store.prefs).getString("message", "");
        // The loading text replaces an empty message only while signed in with no snapshot stored
        // yet; once a snapshot exists, an empty message hides the banner.
        if (signedIn && (message == null || message.isEmpty()) && store.getSnapshot() == null) {
            message = context.getString(R.string.widget_loading);
        }
        // Both kinds get the same state; each draw returns at once when none of that kind is
        // placed.
        draw(context, manager, AppointmentWidgetProvider.class, false, signedIn, revision, message);
        draw(context, manager, AppointmentWidgetFullProvider.class, true, signedIn, revision, message);
    }

    private static void draw(Context context, AppWidgetManager manager, Class<?> provider, boolean full, boolean signedIn, long revision, String message) {
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
        // With no placed widgets nothing is built, and the data-changed notice below is skipped as
        // well.
        if (ids == null || ids.length == 0) {
            return;
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so each redraw's revision overwrites the previous one.
        int immutable = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Both widget kinds send their refresh taps to AppointmentWidgetProvider with this action.
        Intent refresh = new Intent(context, AppointmentWidgetProvider.class).setAction(TAP_ACTION)
                .putExtra("revision", revision).putExtra("operation", "REFRESH");
        PendingIntent refreshIntent = PendingIntent.getBroadcast(context, 0, refresh, immutable);
        Intent newBooking = new Intent(context, WidgetTapActivity.class)
                .putExtra("operation", "NEW_BOOKING").putExtra("revision", revision);
        // Extras do not make PendingIntents distinct, so request codes 1 and 2 keep this intent
        // and the row template apart although both target WidgetTapActivity.
        PendingIntent newBookingIntent = PendingIntent.getActivity(context, 1, newBooking, immutable);
        // The rows fill in bookingId, version, revision and operation, so the template is mutable.
        PendingIntent template = PendingIntent.getActivity(context, 2, new Intent(context, WidgetTapActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // Every placed widget gets a fresh RemoteViews, but all of them share the same three
        // PendingIntents.
        for (int id : ids) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_appointments);
            views.setOnClickPendingIntent(R.id.widget_refresh, refreshIntent);
            views.setOnClickPendingIntent(R.id.widget_new_booking, newBookingIntent);
            // Signed out, only the no-account message shows and neither list is bound.
            if (!signedIn) {
                views.setTextViewText(R.id.widget_message, context.getString(R.string.widget_no_account));
                views.setViewVisibility(R.id.widget_message, View.VISIBLE);
                views.setViewVisibility(R.id.widget_active_section, View.GONE);
                views.setViewVisibility(R.id.widget_requests_section, View.GONE);
            } else {
                views.setTextViewText(R.id.widget_message, message);
                // A null or empty message hides the banner instead of showing a blank line.
                views.setViewVisibility(R.id.widget_message, message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
                views.setViewVisibility(R.id.widget_active_section, View.VISIBLE);
                bindList(context, views, R.id.widget_active, R.id.widget_active_empty, "active", revision, template);
                // The compact widget shows the appointments only.
                if (full) {
                    views.setViewVisibility(R.id.widget_requests_section, View.VISIBLE);
                    bindList(context, views, R.id.widget_requests, R.id.widget_requests_empty, "requests", revision, template);
                } else {
                    views.setViewVisibility(R.id.widget_requests_section, View.GONE);
                }
            }
            manager.updateAppWidget(id, views);
        }
        // Asks the bound lists to fetch their rows again after the new views are applied; it runs
        // only when lists were bound, and for the requests list only on the full widget.
        if (signedIn) {
            manager.notifyAppWidgetViewDataChanged(ids, R.id.widget_active);
            if (full) {
                manager.notifyAppWidgetViewDataChanged(ids, R.id.widget_requests);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static void bindList(Context context, RemoteViews views, int listId, int emptyId, String section, long revision, PendingIntent template) {
        // The section and revision go in as extras, so the row factory knows which list it is
        // filling and from which state.
        Intent rows = new Intent(context, WidgetRowsService.class).putExtra("section", section).putExtra("revision", revision);
        // A distinct Uri per section and revision keeps the factories apart.
        rows.setData(Uri.parse("ozia-widget://rows/" + section + "/" + revision));
        views.setRemoteAdapter(listId, rows);
        // The empty view shows in place of the list when the adapter has no rows.
        views.setEmptyView(listId, emptyId);
        // Each row's fill-in intent is merged into this template when it is tapped.
        views.setPendingIntentTemplate(listId, template);
    }

    public static int[] getWidgetIds(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return new int[0];
        }
        int[] compact = manager.getAppWidgetIds(new ComponentName(context, AppointmentWidgetProvider.class));
        int[] full = manager.getAppWidgetIds(new ComponentName(context, AppointmentWidgetFullProvider.class));
        // A null array from the manager counts as no widgets of that kind.
        compact = compact == null ? new int[0] : compact;
        full = full == null ? new int[0] : full;
        // Compact ids come first, then full ones; e.g. compact {4} and full {9, 12} give {4, 9,
        // 12}.
        int[] ids = new int[compact.length + full.length];
        System.arraycopy(compact, 0, ids, 0, compact.length);
        System.arraycopy(full, 0, ids, compact.length, full.length);
        return ids;
    }

    public static boolean hasWidgets(Context context) {
        return getWidgetIds(context).length > 0;
    }

    /** The booking with this id among the stored snapshot's active appointments and requests. */
    public static JSONObject findBooking(Context context, String id) {
        if (id == null) {
            return null;
        }
        JSONObject snapshot = new WidgetStore(context, 1).getSnapshot();
        if (snapshot == null) {
            return null;
        }
        // Active appointments are searched before requests, so an id found in both returns the
        // active entry; entries that are not objects are skipped by objects().
        for (String section : new String[]{"active", "requests"}) {
            for (JSONObject entry : objects(snapshot.optJSONArray(section))) {
                if (id.equals(entry.optString("id"))) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** The same inputs always give the same id, so a repeated answer is recognised by the server. */
    public static String buildOperationId(String installationId, long revision, String bookingId, int version, String action) {
        // Joins the inputs with "|" and hashes them into a name-based (MD5) UUID, e.g.
        // "inst|7|b1|3|CONFIRM"; changing any one part, such as version 3 to 4, gives a different
        // id.
        String joined = installationId + "|" + revision + "|" + bookingId + "|" + version + "|" + action;
        return UUID.nameUUIDFromBytes(joined.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static RemoteViews buildRowView(Context context, JSONObject row, String section) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_row);
        // optString gives "" for a missing name, so a blank or missing customer shows as a dash.
        String customer = row.optString("customerName").trim();
        views.setTextViewText(R.id.row_title, customer.isEmpty() ? "—" : customer);
        WidgetAppointment appointment = parseAppointment(row);
        String services = row.optString("serviceNames").trim();
        // Without a parsed appointment only the services show; with one, e.g. services "A" gives
        // "<date> · A", and empty services give the date alone.
        String detail = appointment == null ? services : formatDate(appointment.start) + (services.isEmpty() ? "" : " · " + services);
        views.setTextViewText(R.id.row_detail, detail);

        String bookingId = row.optString("id");
        int version = row.optInt("version");
        // The revision is read from the "ozia-widget" preferences when the row is built, not from
        // the adapter intent's extra.
        long revision = context.getSharedPreferences("ozia-widget", Context.MODE_PRIVATE).getLong("revision", 0L);
        views.setOnClickFillInIntent(R.id.row_root, fillIn(bookingId, version, revision, "OPEN"));
        // Tapping anywhere on the row opens the booking; confirm and reject are shown only for
        // CONFIRMATION entries in the requests section.
        if ("requests".equals(section) && "CONFIRMATION".equals(row.optString("kind"))) {
            views.setViewVisibility(R.id.row_actions, View.VISIBLE);
            views.setOnClickFillInIntent(R.id.row_confirm, fillIn(bookingId, version, revision, "CONFIRM"));
            views.setOnClickFillInIntent(R.id.row_reject, fillIn(bookingId, version, revision, "REJECT"));
        } else {
            views.setViewVisibility(R.id.row_actions, View.GONE);
        }
        return views;
    }

    private static Intent fillIn(String bookingId, int version, long revision, String operation) {
        // When a row is tapped, the system merges these extras into the shared template intent.
        return new Intent().putExtra("bookingId", bookingId).putExtra("version", version)
                .putExtra("revision", revision).putExtra("operation", operation);
    }

    /**
     * The section's entries of a snapshot. Active appointments are ordered by start; entries whose
     * times do not parse come last, in their stored order.
     */
    @SuppressWarnings("unchecked")
    public static Iterable<JSONObject> listItems(JSONObject snapshot, String section) {
        // A null snapshot gives an empty list; every section other than "active" keeps its stored
        // order.
        if (snapshot == null) {
            return Collections.emptyList();
        }
        List<JSONObject> entries = objects(snapshot.optJSONArray(section));
        if (!"active".equals(section)) {
            return entries;
        }
        // Keyed by identity, so each entry maps to its own parse result however JSONObject defines
        // equality, and each entry is parsed once rather than in every comparison.
        Map<JSONObject, WidgetAppointment> parsed = new IdentityHashMap<>();
        List<JSONObject> ordered = new ArrayList<>();
        List<JSONObject> unparsed = new ArrayList<>();
        for (JSONObject entry : entries) {
            WidgetAppointment appointment = parseAppointment(entry);
            if (appointment == null) {
                unparsed.add(entry);
            } else {
                parsed.put(entry, appointment);
                ordered.add(entry);
            }
        }
        AppointmentStartComparator comparator = new AppointmentStartComparator();
        // List.sort is stable, so entries the comparator ranks equal keep their stored order.
        ordered.sort((a, b) -> comparator.compare(parsed.get(a), parsed.get(b)));
        // Entries whose times did not parse follow the sorted ones, in stored order.
        ordered.addAll(unparsed);
        return ordered;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        // A missing array gives an empty list; optJSONObject returns null for elements that are
        // not objects, so those are dropped.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry != null) {
                    list.add(entry);
                }
            }
        }
        return list;
    }

    /** Null when the id is missing or a time does not parse. */
    public static WidgetAppointment parseAppointment(JSONObject entry) {
        String id = entry.optString("id");
        // optString returns "" for a missing id, which counts as no appointment.
        if (id.isEmpty()) {
            return null;
        }
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. The 'Z' is a
        // literal, so the zone is set to UTC explicitly, and non-lenient parsing rejects values
        // such as month 13.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        try {
            // A missing startAt or endAt becomes "", which parse rejects with a ParseException, so
            // the entry is treated as unparsed.
            long start = format.parse(entry.optString("startAt")).getTime();
            long end = format.parse(entry.optString("endAt")).getTime();
            return new WidgetAppointment(start, end, id, entry.optString("customerName"), entry.optString("serviceNames"));
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
        // Only checks that the active network reports internet capability, not that a connection
        // has been validated.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** A short Solar Hijri date and time in Persian digits, e.g. "۱۴۰۳/۰۵/۱۲ ۱۴:۳۰", in local time. */
    public static String formatDate(long millis) {
        // The default time zone is used, so the result is in local time; Calendar months start at
        // 0, hence the +1 below.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int[] date = toJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // Formatting with Locale.US yields ASCII digits, which the loop then maps one by one to
        // the Persian digit block starting at U+06F0, e.g. '7' to '۷'.
        String text = String.format(Locale.US, "%04d/%02d/%02d %02d:%02d", date[0], date[1], date[2],
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        StringBuilder persian = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            persian.append(c >= '0' && c <= '9' ? (char) ('۰' + (c - '0')) : c);
        }
        return persian.toString();
    }

    // Gregorian to Solar Hijri through the day count in 33-year cycles.
    private static int[] toJalali(int gy, int gm, int gd) {
        // Days before each Gregorian month in a non-leap year.
        int[] monthStarts = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        // From March on, the leap-day terms use the next year, so the current year's February 29
        // counts only for dates after it.
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthStarts[gm - 1];
        // Each whole 12053-day block (33 × 365 + 8) adds 33 years; the remainder is carried on.
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        // Each 1461-day block (4 × 365 + 1) adds 4 years.
        jy += 4 * (days / 1461);
        days %= 1461;
        // The first year of a 4-year block has 366 days (0 to 365), so one day is taken off before
        // dividing by 365; e.g. 400 gives jy + 1 and days 34.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first six months have 31 days (6 × 31 = 186) and the rest 30: a remainder of 135
        // gives month 1 + 135/31 = 5 and day 1 + 135%31 = 12, and 200 gives month 7 + 14/30 = 7
        // and day 15.
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
    }
}
