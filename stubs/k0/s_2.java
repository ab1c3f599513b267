// Stand-in for a shrunk AndroidX Core accessibility command (k0.s_2), implemented by WebBridgeHandler: only the members the first commit's unreached fragments call, with plain bodies.
package k0;

import android.view.View;

public interface s_2 {
    boolean c(View view);
}
