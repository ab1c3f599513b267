// Stand-in for Material's BottomSheetBehavior (members under shrunk names): only the members the first commit's unreached fragments call, with plain bodies.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior {
    public void E(View child, int state, boolean animate) {
    }
}
