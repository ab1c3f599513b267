/*
 * Handles a widget tap and then closes; every path that does not throw ends in finish(). A tap
 * whose revision differs from the store's current revision is dropped. The "operation" extra,
 * default OPEN, then selects the action. OPEN routes MainActivity to a booking or to "/", and
 * NEW_BOOKING opens QuickBookingActivity. REJECT on a current CONFIRMATION booking opens
 * WidgetRejectActivity. CONFIRM queues a pending operation, then schedules WidgetJobService and
 * refreshes the widgets.
 */
package ir.galdavex.professional;

import android.content.Intent;
import android.os.Bundle;

import app.booking.WidgetCredential;
import app.booking.WidgetStore;

import f.h;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import util.AppUtils;


public final class WidgetTapActivity extends h {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            WidgetStore store = new WidgetStore(this, 1);
            Intent intent = this.getIntent();
            long revision = intent.getLongExtra("revision", -1L);
            // A missing extra reads as -1. A tap from a widget drawn for an older revision
            // therefore does nothing.
            if (revision != store.getRevision()) {
                this.finish();
                return;
            }

            String bookingId = this.getIntent().getStringExtra("bookingId");
            JSONObject booking = AppUtils.findBooking(this, bookingId);
            String op = this.getIntent().getStringExtra("operation");
            if (op == null) {
                // The default is needed because a switch on a null String throws
                // NullPointerException.
                op = "OPEN";
            }

            switch (op) {
                case "OPEN": {
                    String destination;
                    if (booking != null && bookingId != null) {
                        // Only UUID-shaped ids are turned into a booking route.
                        Pattern uuidPattern = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
                        // matches() must match the whole id. An id with any extra characters falls
                        // back to "/".
                        if (uuidPattern.matcher(bookingId).matches()) {
                            destination = "/bookings/" + bookingId;
                        } else {
                            destination = "/";
                        }
                    } else {
                        destination = "/";
                    }

                    // Uses the same action and extras as QuickBookingActivity.openWidget, adding
                    // NEW_TASK.
                    Intent openIntent = new Intent(this, MainActivity.class).setAction("ir.galdavex.professional.OPEN_WIDGET").putExtra("widgetRevision", revision).putExtra("widgetDestination", destination).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    this.startActivity(openIntent);
                    this.finish();
                    return;
                }

                case "NEW_BOOKING": {
                    Intent bookingIntent = new Intent(this, QuickBookingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(bookingIntent);
                    this.finish();
                    return;
                }

                case "CONFIRM":
                case "REJECT":
                    break;
                default:
                    this.finish();
                    return;
            }

            Intent rejectIntent;
            JSONObject operation;
            WidgetCredential widgetCredential;
            widgetCredential = store.getCredentials();
            if (widgetCredential != null) {
                // These are the same kind and version checks as in WidgetRejectActivity. If one
                // fails, nothing is queued and the activity finishes.
                if (booking != null && "CONFIRMATION".equals(booking.optString("kind")) && booking.optInt("version") == this.getIntent().getIntExtra("version", -1)) {
                    Intent currentIntent = this.getIntent();
                    // By this point the switch has limited the extra to CONFIRM or REJECT, so
                    // anything other than REJECT is a confirm.
                    if ("REJECT".equals(currentIntent.getStringExtra("operation"))) {
                        rejectIntent = new Intent(this, WidgetRejectActivity.class).putExtra("bookingId", bookingId).putExtra("version", booking.getInt("version")).putExtra("revision", revision);
                        this.startActivity(rejectIntent);
                        this.finish();
                        return;
                    }

                    // expectedVersion equals the intent's version, which was checked just above.
                    operation = new JSONObject().put("bookingId", booking.getString("id")).put("expectedVersion", booking.getInt("version")).put("action", "CONFIRM");
                    // A second store, created with 0, supplies the installation id for the
                    // operation id.
                    WidgetStore installationStore = new WidgetStore(this, 0);
                    JSONObject pending = operation.put("operationId", AppUtils.buildOperationId(installationStore.getInstallationId(), revision, booking.getString("id"), booking.getInt("version"), "CONFIRM"));
                    // The job is scheduled and the widgets refreshed only when enqueuePending
                    // returns true.
                    if (store.enqueuePending(widgetCredential, pending)) {
                        WidgetJobService.schedule(this);
                        AppUtils.refreshWidgets(this);
                    }
                }

            }

            this.finish();
        } catch (JSONException e) {
            // A JSONException from getInt, getString or put is rethrown unchecked, so the activity
            // crashes instead of finishing.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
