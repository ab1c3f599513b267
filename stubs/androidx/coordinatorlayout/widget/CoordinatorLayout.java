// Stand-in for AndroidX's CoordinatorLayout: only the members the first commit's unreached fragments call, with plain bodies.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

public class CoordinatorLayout extends ViewGroup {
    public boolean mDrawStatusBarBackground;
    public Object mLastInsets;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
