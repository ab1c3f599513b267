// Stand-in for AndroidX's WindowInsetsCompat (shrunk name s1_2) over the framework's WindowInsets;
// a is its implementation (f: insets of a type mask, m: consumed).
package j0;

import android.view.WindowInsets;

public final class s1_2 {
    public final Impl a;

    public s1_2(WindowInsets insets) {
        this.a = new Impl(insets);
    }

    public final int d() {
        return a.insets.getSystemWindowInsetTop();
    }

    public static final class Impl {
        public final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public final b0.c_2 f(int typeMask) {
            return new b0.c_2(insets.getInsets(typeMask));
        }

        public final boolean m() {
            return insets.isConsumed();
        }
    }
}
