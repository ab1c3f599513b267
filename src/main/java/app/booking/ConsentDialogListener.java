/*
 * Runs one of three follow-ups when a dialog button is clicked, chosen by kind. payload and target
 * are untyped and cast inside onClick, so each kind needs the matching types or a
 * ClassCastException follows. Kind 0 records consent in SharedPreferences and launches the
 * activity's permission request, kind 1 opens the widget root with the store's revision, and any
 * other kind passes the target to ReleaseChecker.checkForUpdate.
 */
package app.booking;

import kotlin.Result;
import kotlin.Unit;
import kotlin.ResultKt;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import ir.galdavex.professional.QuickBookingActivity;

public final class ConsentDialogListener implements DialogInterface.OnClickListener {
    // 0: call-log consent, 1: open the widget, otherwise: release check
    public final int kind;
    public final Object payload;
    public final Object target;

    public ConsentDialogListener(QuickBookingActivity activity, WidgetStore store) {
        this.kind = 1;
        this.target = activity;
        this.payload = store;
    }

    /**
     * Callers pass payload first and kind second, as in new ConsentDialogListener(prefs, 0,
     * activity).
     */
    public ConsentDialogListener(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object result;
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                SharedPreferences perfs = (SharedPreferences) payload;
                QuickBookingActivity activity = (QuickBookingActivity) target;
                // The flag is saved before the launch, so even a failed launch counts as asked;
                // apply() writes in the background.
                perfs.edit().putBoolean("asked", true).apply();
                try {
                    activity.permissionLauncher.launch("android.permission.READ_CALL_LOG");
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                // Only a throwing launch leads to showPermissionDenied here; a successful launch
                // returns with nothing more to do.
                if (result instanceof Result.Failure) {
                    activity.showPermissionDenied();
                    return;
                }
                return;
            case 1:
                QuickBookingActivity activity2 = (QuickBookingActivity) target;
                WidgetStore store = (WidgetStore) payload;
                activity2.openWidget("/", store.getRevision());
                return;
            default:
                ((ReleaseChecker) payload).checkForUpdate((androidx.activity.e_2) target);
                return;
        }
    }
}
