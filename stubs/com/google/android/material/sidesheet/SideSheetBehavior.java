// Stand-in for Material's SideSheetBehavior (members under shrunk names): only the members the first commit's unreached fragments call, with plain bodies.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class SideSheetBehavior {
    public int h_2;
    public s0.d i;
    public WeakReference<View> p;

    public void r(int state) {
    }

    public void t(View view, int state, boolean animate) {
    }
}
