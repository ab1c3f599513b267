// Stand-in for AndroidX's ViewCompat (shrunk name c0_2): the insets listener over the framework's.
package j0;

import android.view.View;

public final class c0_2 {
    public static void u(View view, o_2 listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.h(v, new s1_2(insets)).a.insets);
    }
}
