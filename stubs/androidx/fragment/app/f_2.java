// Stand-in for a shrunk factory product (androidx.fragment.app.f_2): only the members the first commit's unreached fragments call, with plain bodies.
package androidx.fragment.app;

import android.content.Context;

public class f_2 {
    public f_2(Context context, g2.g first, u3.e_2 second, int kind) {
    }
}
