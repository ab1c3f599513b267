// Stand-in for AppCompat's MenuBuilder.Callback (shrunk name j.k_2), implemented by WebBridgeHandler: only the members the first commit's unreached fragments call, with plain bodies.
package j;

import android.view.MenuItem;

public interface k_2 {
    void m(m_2 menu);

    boolean n(m_2 menu, MenuItem item);
}
