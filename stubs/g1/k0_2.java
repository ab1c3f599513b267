// Stand-in for RecyclerView's LayoutManager (shrunk name g1.k0_2): only the members the first commit's unreached fragments call, with plain bodies.
package g1;

import android.view.View;

public class k0_2 {
    public int n;

    public int E() {
        return 0;
    }

    public int F() {
        return 0;
    }

    public View u(int index) {
        return null;
    }
}
