/*
 * When its dialog is shown, puts an UpdateLinkListener on the view at dialog.l.g, handing on the
 * same dialog, release, ReleaseChecker and keepOpen flag, so whether a click dismisses the dialog
 * depends on keepOpen.
 */
package app.booking;

import android.content.DialogInterface;

public final class DialogButtonBinder implements DialogInterface.OnShowListener {
    public final f.g dialog;
    public final boolean keepOpen;
    public final ReleaseChecker host;
    public final AppRelease release;

    public DialogButtonBinder(f.g dialog, AppRelease appRelease, ReleaseChecker releaseChecker, boolean keepOpen) {
        this.dialog = dialog;
        this.host = releaseChecker;
        this.release = appRelease;
        this.keepOpen = keepOpen;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        this.dialog.l.g.setOnClickListener(new UpdateLinkListener(this.dialog, this.release, this.host, this.keepOpen));
    }
}
