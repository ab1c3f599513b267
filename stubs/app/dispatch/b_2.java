// Stand-in for a shrunk font-callback class (app.dispatch.b_2): only the members the first commit's unreached fragments call, with plain bodies.
package app.dispatch;

import android.graphics.Typeface;

public class b_2 {
    public void g(int reason) {
    }

    public void h(Typeface typeface) {
    }
}
