// Stand-in for AppCompat's MenuItemHoverListener (shrunk name k.h2_2), implemented by WebBridgeHandler: only the members the first commit's unreached fragments call, with plain bodies.
package k;

import android.view.MenuItem;

public interface h2_2 {
    void d(j.m_2 menu, MenuItem item);

    void k(j.m_2 menu, j.o_2 item);
}
