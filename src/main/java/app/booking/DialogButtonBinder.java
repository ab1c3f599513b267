package app.booking;

import android.content.DialogInterface;

/**
 * Attaches the update click handler only once the dialog is shown, passing through the release,
 * the checker and the flag.
 */
public final class DialogButtonBinder implements DialogInterface.OnShowListener {
    public final f.g activity;
    public final boolean dismissOnClick;
    public final ReleaseChecker host;
    public final AppRelease release;

    public DialogButtonBinder(f.g dialog, AppRelease appRelease, ReleaseChecker releaseChecker, boolean dismissOnClick) {
        this.activity = dialog;
        this.host = releaseChecker;
        this.release = appRelease;
        this.dismissOnClick = dismissOnClick;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        f.g dialog = this.activity;
        // Each showing sets a fresh listener.
        dialog.l.g.setOnClickListener(new UpdateLinkListener(dialog, this.release, this.host, this.dismissOnClick));
    }
}
