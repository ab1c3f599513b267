/*
 * Finishes the WidgetRejectActivity as soon as the dialog it listens to is dismissed, by any
 * means, so the activity closes together with its dialog.
 */
package app.booking;

import android.content.DialogInterface;

import ir.galdavex.professional.WidgetRejectActivity;

public final class DismissFinishListener implements DialogInterface.OnDismissListener {
    public final WidgetRejectActivity activity;

    public DismissFinishListener(WidgetRejectActivity widgetRejectActivity) {
        this.activity = widgetRejectActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
