package androidx.emoji2.text;

import android.content.pm.PackageManager;

import androidx.activity.e_2;

import app.booking.AppRelease;
import app.booking.CloseDialogListener;
import app.booking.ConsentDialogListener;
import app.booking.DialogButtonBinder;
import app.booking.ReleaseChecker;

import ir.galdavex.professional.MainActivity;

/**
 * Kind 3 acts on a release check's result on the UI thread. No release, or none newer than the
 * installed version, shows the portal. An installed version below the release's minimum gets a dialog
 * that cannot be cancelled and keeps the portal hidden; any other newer release gets an optional
 * dialog over the portal.
 */
public final class ReleaseCheckResult implements Runnable {
    public final int kind;
    public final ReleaseChecker checker;
    public final AppRelease release;
    public final e_2 doUpdate;

    public ReleaseCheckResult(ReleaseChecker checker, AppRelease release, e_2 doUpdate, int kind) {
        this.kind = kind;
        this.checker = checker;
        this.release = release;
        this.doUpdate = doUpdate;
    }

    @Override
    public void run() {
        ReleaseChecker checker = this.checker;
        // The next start, or a retry, may check again.
        checker.scheduled = false;
        if (checker.checked) {
            return;
        }
        // This result replaces the dialog of the one before, so at most one update dialog shows.
        if (checker.listener != null) {
            checker.listener.dismiss();
            checker.listener = null;
        }
        MainActivity activity = checker.activity;
        long installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            installed = 0L;
        }
        AppRelease release = this.release;
        if (release == null || release.code <= installed) {
            this.doUpdate.invoke();
            return;
        }
        boolean forced = installed < release.minimum;
        l3.b_2 builder = new l3.b_2(activity);
        f.b_2 params = (f.b_2) builder.h;
        params.d = "\u0646\u0633\u062e\u0647\u0654 \u062a\u0627\u0632\u0647 " + release.name;
        params.f = forced ? release.forceMessage : release.optionalMessage;
        params.g = "\u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc";
        if (forced) {
            params.i = "\u062e\u0631\u0648\u062c";
            params.j = new CloseDialogListener(checker);
            params.k = "\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647";
            params.l = new ConsentDialogListener(checker, 2, this.doUpdate);
        } else {
            params.i = "\u0628\u0639\u062f\u0627\u064b";
        }
        f.g dialog = builder.a();
        dialog.setCancelable(!forced);
        dialog.setOnShowListener(new DialogButtonBinder(dialog, release, checker, forced));
        checker.listener = dialog;
        dialog.show();
        if (!forced) {
            this.doUpdate.invoke();
        }
    }
}
