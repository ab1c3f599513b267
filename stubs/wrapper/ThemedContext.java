// Stand-in for AppCompat's ContextThemeWrapper (named wrapper.ThemedContext in the first commit): only the members the first commit's unreached fragments call, with plain bodies.
package wrapper;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class ThemedContext extends ContextThemeWrapper {
    public int themeResId;

    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }
}
