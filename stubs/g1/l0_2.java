// Stand-in for RecyclerView's LayoutParams (shrunk name g1.l0_2): only the members the first commit's unreached fragments call, with plain bodies.
package g1;

import android.graphics.Rect;
import android.view.ViewGroup;

public class l0_2 extends ViewGroup.MarginLayoutParams {
    public Rect b;

    public l0_2(int width, int height) {
        super(width, height);
    }
}
