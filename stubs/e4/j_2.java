// Stand-in for a shrunk AndroidX view helper (e4.j_2): w keeps the quick-booking number field out of
// autofill, since the number typed there is a caller's, not the user's own.
package e4;

import android.view.View;

public final class j_2 {
    public static void w(View view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }
}
