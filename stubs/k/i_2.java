// Stand-in for AppCompat's ActionMenuPresenter.OverflowMenuButton (shrunk name k.i_2): only the members the first commit's unreached fragments call, with plain bodies.
package k;

import android.content.Context;
import android.widget.ImageView;

public class i_2 extends ImageView {
    public j_2 j;

    public i_2(Context context) {
        super(context);
    }
}
