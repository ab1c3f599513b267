/*
 * Finishes the activity held by the given ReleaseChecker whenever its dialog button is clicked,
 * whichever button it is, since which is ignored.
 */
package app.booking;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    public final ReleaseChecker checker;

    public CloseDialogListener(ReleaseChecker releaseChecker) {
        this.checker = releaseChecker;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.checker.activity.finish();
    }
}
