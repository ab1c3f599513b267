package common;

import android.view.View;
import android.view.WindowInsets;

import j0.o_2;
import j0.s1_2;

/**
 * Kind 27 pads the view it is set on by the system bars' insets, so the portal is drawn between them.
 */
public final class SystemBarsInsetsListener implements o_2 {
    public final int kind;

    public SystemBarsInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public s1_2 h(View view, s1_2 insets) {
        b0.c_2 bars = insets.a.f(WindowInsets.Type.systemBars());
        view.setPadding(bars.a, bars.b, bars.c, bars.d);
        return insets;
    }
}
