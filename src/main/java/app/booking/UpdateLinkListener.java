/*
 * On click opens the release's store link, falls back to ReleaseChecker.host.openUrl with
 * release.url, then dismisses the dialog unless keepOpen is set.
 */
package app.booking;

import kotlin.ResultKt;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UpdateLinkListener implements View.OnClickListener {
    public final boolean keepOpen;
    public final f.g dialog;
    public final ReleaseChecker checker;
    public final AppRelease release;

    public UpdateLinkListener(f.g dialog, AppRelease appRelease, ReleaseChecker releaseChecker, boolean keepOpen) {
        this.checker = releaseChecker;
        this.release = appRelease;
        this.keepOpen = keepOpen;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean opened;
        AppRelease release = this.release;
        ReleaseChecker checker = this.checker;
        f.g dialog = this.dialog;
        String storeUrl = release.storeUrl;
        // A null storeUrl skips the store attempt and goes straight to the fallback.
        if (storeUrl != null) {
            try {
                checker.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(storeUrl)));
                opened = true;
            } catch (Throwable th) {
                ResultKt.createFailure(th);
                opened = false;
            }
        } else {
            opened = false;
        }
        // Fall back to the direct download URL when the store could not be opened
        if (!opened) {
            checker.host.openUrl(release.url);
        }
        // With keepOpen true the dialog stays up after either link is opened.
        if (!this.keepOpen) {
            dialog.dismiss();
        }
    }
}
