// Stand-in for AppCompat's ActionMenuItemView (members under shrunk names): only the members the first commit's unreached fragments call, with plain bodies.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.widget.TextView;

public class ActionMenuItemView extends TextView {
    public j.o_2 n;
    public j.l_2 q;
    public j.c_2 s;

    public ActionMenuItemView(Context context) {
        super(context);
    }
}
