/*
 * Defers one of two int-carrying calls: kind 0 passes value to the target's g method, and any
 * other kind moves a SideSheetBehavior's view to value through t.
 */
package app.dispatch;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.dispatch.b_2;

public final class SideSheetRunnable implements Runnable {
    // Selects the task that run() performs.
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * Order is (target, value, kind): new SideSheetRunnable(behavior, 3, 1) stores value 3 and
     * kind 1, so run() takes the default branch.
     */
    public SideSheetRunnable(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((b_2) this.target).g(this.value);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                View view = (View) sideSheetBehavior.p.get();
                // When get() returns null there is no view, and the call is skipped.
                if (view != null) {
                    sideSheetBehavior.t(view, this.value, false);
                    return;
                }
                return;
        }
    }
}
