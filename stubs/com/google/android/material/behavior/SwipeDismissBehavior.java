// Stand-in for Material's SwipeDismissBehavior: only the members the first commit's unreached fragments call, with plain bodies.
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior<V extends View> {
    public int swipeDirection;

    public boolean canSwipeDismissView(View view) {
        return false;
    }
}
