// Stand-in for CoordinatorLayout's LayoutParams (shrunk name v.d): only the members the first commit's unreached fragments call, with plain bodies.
package v;

import android.view.ViewGroup;

public class d extends ViewGroup.MarginLayoutParams {
    public Object a;

    public d(int width, int height) {
        super(width, height);
    }
}
