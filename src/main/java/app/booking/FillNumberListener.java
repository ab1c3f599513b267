package app.booking;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import ir.galdavex.professional.QuickBookingActivity;

/**
 * Fills the mobile field with a number taken from an incoming call and shows the prefix plus the
 * call's formatted time in the status line.
 */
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
        EditText editText = activity.mobile;
        // The activity's views must exist before the dialog button is pressed; otherwise this
        // throws.
        if (editText == null) {
            l5.g.g("mobile");
            throw null;
        }
        editText.setText(mobile);
        EditText editText2 = activity.mobile;
        if (editText2 == null) {
            l5.g.g("mobile");
            throw null;
        }
        // Puts the cursor after the last digit.
        editText2.setSelection(mobile.length());
        TextView textView = activity.status;
        if (textView == null) {
            l5.g.g("status");
            throw null;
        }
        String formattedDate = a.a_2.e0(call.date);
        textView.setText(prefix + " · " + formattedDate);
    }
}
