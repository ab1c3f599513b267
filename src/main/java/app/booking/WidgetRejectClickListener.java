/*
 * Handles the choice made in the widget's reject-reason dialog. It builds a REJECT action that
 * includes the booking version and a derived operation id, and queues it through
 * WidgetStore.enqueuePending. It then schedules WidgetJobService and refreshes the widgets. When
 * the store refuses the action, a long toast is shown instead.
 */
package app.booking;

import android.content.DialogInterface;
import android.widget.Toast;

import ir.galdavex.professional.AppointmentWidgetProvider;
import ir.galdavex.professional.WidgetJobService;
import ir.galdavex.professional.WidgetRejectActivity;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import util.AppUtils;

public final class WidgetRejectClickListener implements DialogInterface.OnClickListener {

    public final String bookingId;
    public final JSONObject booking;
    public final String[] reasons;
    public final WidgetRejectActivity activity;
    public final WidgetCredential credentials;
    public final WidgetStore store;

    public WidgetRejectClickListener(String bookingId, JSONObject booking, String[] reasons, WidgetRejectActivity activity, WidgetCredential credentials, WidgetStore store) {
        this.bookingId = bookingId;
        this.booking = booking;
        this.reasons = reasons;
        this.activity = activity;
        this.credentials = credentials;
        this.store = store;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        WidgetRejectActivity widgetRejectActivity = this.activity;
        WidgetCredential credentials = this.credentials;
        JSONObject bookingJson = this.booking;
        String id = this.bookingId;
        try {
            // Index 0 maps to UNAVAILABLE and every other index to SCHEDULE_CHANGE. Example: i = 1
            // sends SCHEDULE_CHANGE with reasons[1] as the text.
            String reasonCode = i == 0 ? "UNAVAILABLE" : "SCHEDULE_CHANGE";
            // getInt throws JSONException when the booking has no version; the catch below
            // rethrows it unchanged.
            JSONObject request = new JSONObject().put("bookingId", id).put("expectedVersion", bookingJson.getInt("version")).put("action", "REJECT").put("reasonCode", reasonCode).put("reasonText", this.reasons[i]);
            String installationId = new WidgetStore(widgetRejectActivity, 0).getInstallationId();
            long accountId = credentials.revision;
            Intrinsics.checkNotNull(id);
            // The operation id is built from the installation id, the credential revision, the
            // booking id, the version and the reason. The same choice on the same booking version
            // therefore produces the same inputs.
            JSONObject action = request.put("operationId", AppUtils.buildOperationId(installationId, accountId, id, bookingJson.getInt("version"), "REJECT:".concat(reasonCode)));
            Intrinsics.checkNotNull(action);
            // The job is scheduled and widgets refreshed only when the action was actually queued.
            if (this.store.enqueuePending(credentials, action)) {
                WidgetJobService.schedule(widgetRejectActivity);
                AppUtils.refreshWidgets(widgetRejectActivity);
            } else {
                Toast.makeText(widgetRejectActivity, "پاسخ قبلی هنوز تعیین تکلیف نشده است.", Toast.LENGTH_LONG).show();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
