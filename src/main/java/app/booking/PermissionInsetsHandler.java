/*
 * Serves two callbacks for QuickBookingActivity: as an activity-result callback it routes a
 * Boolean grant result to startLastCallLookup or showPermissionDenied, and as the inset handler it
 * pads the view by the status-bar, navigation-bar, caption-bar and keyboard insets plus 24dp on
 * each side, returning the insets it received.
 */
package app.booking;

import androidx.activity.result.ActivityResultCallback;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.WindowInsets;

import ir.galdavex.professional.QuickBookingActivity;
import j0.s1_2;

public final class PermissionInsetsHandler implements j0.o_2, ActivityResultCallback {
    public final QuickBookingActivity activity;

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        boolean granted = ((Boolean) obj).booleanValue();
        if (granted) {
            this.activity.startLastCallLookup();
        } else {
            this.activity.showPermissionDenied();
        }
    }

    @Override // j0.o_2
    public s1_2 h(View view, s1_2 windowInsets) {
        Intrinsics.checkNotNullParameter(view, "view");
        b0.c_2 insets = windowInsets.a.f(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars() | WindowInsets.Type.captionBar() | WindowInsets.Type.ime());
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        // 24dp padding on top of the insets
        int padding = (int) (24 * this.activity.getResources().getDisplayMetrics().density);
        view.setPadding(insets.a + padding, insets.b + padding, insets.c + padding, insets.d + padding);
        return windowInsets;
    }

    public PermissionInsetsHandler(QuickBookingActivity quickBookingActivity) {
        this.activity = quickBookingActivity;
    }
}
