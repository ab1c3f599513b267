// Stand-in for AppCompat's ForwardingListener (shrunk name k.w1): only the members the first commit's unreached fragments call, with plain bodies.
package k;

import android.view.View;

public class w1 {
    public w1(View view) {
    }

    public j.d0_2 b() {
        return null;
    }

    public boolean c() {
        return false;
    }

    public boolean d() {
        return false;
    }
}
