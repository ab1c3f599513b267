package app.booking;

import androidx.activity.result.ActivityResultCallback;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import ir.galdavex.professional.QuickBookingActivity;
import j0.s1_2;

/**
 * Handles two things: the result of the call-log permission request, and window insets for the
 * screen's root view.
 */
public final class PermissionInsetsHandler implements j0.o_2, ActivityResultCallback {
    public final QuickBookingActivity activity;

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        int section = QuickBookingActivity.DEFAULT_SECTION;
        // Granted starts the lookup at once; refused shows the denied message.
        if (booleanValue) {
            this.activity.startLastCallLookup();
        } else {
            this.activity.showPermissionDenied();
        }
    }

    @Override // j0.o_2
    public s1_2 h(View view, s1_2 windowInsets) {
        int section = QuickBookingActivity.DEFAULT_SECTION;
        Intrinsics.checkNotNullParameter(view, "view");
        b0.c_2 insets = windowInsets.a.f(15);
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        // 24dp padding on top of the insets
        int padding = (int) (24 * this.activity.getResources().getDisplayMetrics().density);
        view.setPadding(insets.a + padding, insets.b + padding, insets.c + padding, insets.d + padding);
        // Insets are returned unchanged, not consumed.
        return windowInsets;
    }

    public PermissionInsetsHandler(QuickBookingActivity quickBookingActivity) {
        this.activity = quickBookingActivity;
    }
}
