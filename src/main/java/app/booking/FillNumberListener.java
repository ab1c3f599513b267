/*
 * Fills the activity's mobile input with the given number, moves the cursor after it and writes a
 * status line from the given prefix and the call's date; the button index passed to onClick is
 * ignored.
 */
package app.booking;

import util.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import ir.galdavex.professional.QuickBookingActivity;

public final class FillNumberListener implements DialogInterface.OnClickListener {
    public final QuickBookingActivity activity;
    public final IncomingCall call;
    public final String mobile;
    public final String prefix;

    public FillNumberListener(QuickBookingActivity quickBookingActivity, String mobile, String prefix, IncomingCall incomingCall) {
        this.activity = quickBookingActivity;
        this.mobile = mobile;
        this.prefix = prefix;
        this.call = incomingCall;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        QuickBookingActivity activity = this.activity;
        String mobile = this.mobile;
        String prefix = this.prefix;
        IncomingCall call = this.call;
        EditText editText = activity.mobileInput;
        // Each read of mobileInput or statusText throws if that field is still null.
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mobile");
            throw null;
        }
        editText.setText(mobile);
        EditText editText2 = activity.mobileInput;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mobile");
            throw null;
        }
        // Selection at mobile.length() puts the cursor at the end, for example index 11 for an
        // eleven-digit number.
        editText2.setSelection(mobile.length());
        TextView textView = activity.statusText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            throw null;
        }
        // The status reads the prefix, a space, a middle dot, a space, then call.date as formatted
        // by AppUtils.formatDate.
        String formattedDate = AppUtils.formatDate(call.date);
        textView.setText(prefix + " · " + formattedDate);
    }
}
