// Stand-in for AndroidX Core's TypefaceCompat and its implementation (shrunk name b0.g): only the members the first commit's unreached fragments call, with plain bodies.
package b0;

import android.content.Context;
import android.graphics.Typeface;

public class g {
    public static g a;

    public Typeface g(Context context, g0.g[] fonts, int style) {
        return null;
    }
}
