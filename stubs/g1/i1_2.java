// Stand-in for RecyclerView's ViewBoundsCheck.Callback (shrunk name g1.i1_2), implemented by WebBridgeHandler: only the members the first commit's unreached fragments call, with plain bodies.
package g1;

import android.view.View;

public interface i1_2 {
    int f();

    int g(View view);

    View o(int index);

    int p();

    int s(View view);
}
