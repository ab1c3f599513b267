/*
 * Offers reasons for rejecting a booking from the widget. The dialog is shown only when a
 * credential is stored, the booking is found, the intent's revision equals the credential's
 * revision, the versions match and the booking kind is CONFIRMATION. Every other case finishes at
 * once. The chosen reason goes to WidgetRejectClickListener together with the booking, credential
 * and store.
 */
package ir.galdavex.professional;

import android.content.Intent;
import android.os.Bundle;

import app.booking.DismissFinishListener;
import app.booking.WidgetCredential;
import app.booking.WidgetRejectClickListener;
import app.booking.WidgetStore;

import f.h;

import l3.b_2;

import org.json.JSONObject;

import util.AppUtils;

public final class WidgetRejectActivity extends h {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WidgetStore store = new WidgetStore(this, 1);
        WidgetCredential credential = store.getCredentials();
        String bookingId = this.getIntent().getStringExtra("bookingId");
        JSONObject booking = AppUtils.findBooking(this, bookingId);
        if (credential != null && booking != null) {
            Intent intent = this.getIntent();
            // A missing extra reads as -1.
            if (intent.getLongExtra("revision", -1L) == credential.revision) {
                // Rejects taps from a stale row. For example, if the booking is now at version 4
                // and the intent carries 3, the activity just finishes.
                if (booking.optInt("version") == this.getIntent().getIntExtra("version", -1) && "CONFIRMATION".equals(booking.optString("kind"))) {
                    String[] reasons = new String[]{"\u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631\u0634 \u0627\u06cc\u0646 \u0646\u0648\u0628\u062a \u0631\u0627 \u0646\u062f\u0627\u0631\u0645", "\u0628\u0631\u0646\u0627\u0645\u0647\u0654 \u06a9\u0627\u0631\u06cc \u062a\u063a\u06cc\u06cc\u0631 \u06a9\u0631\u062f\u0647 \u0627\u0633\u062a"};
                    b_2 builder = new b_2(this);
                    f.b_2 params = (f.b_2) builder.h;
                    params.d = "\u062f\u0644\u06cc\u0644 \u0631\u062f \u062f\u0631\u062e\u0648\u0627\u0633\u062a";

                    // The listener gets the same reasons array that is stored on params just after
                    // this.
                    WidgetRejectClickListener clickListener = new WidgetRejectClickListener(bookingId, booking, reasons, this, credential, store);
                    params.p = reasons;
                    params.r = clickListener;
                    params.i = "\u0627\u0646\u0635\u0631\u0627\u0641";
                    params.j = null;
                    params.n = new DismissFinishListener(this);
                    // Returns without calling finish(), so the activity stays open behind the
                    // dialog.
                    builder.a().show();
                    return;
                }
            }

            this.finish();
            return;
        }

        this.finish();
    }
}
