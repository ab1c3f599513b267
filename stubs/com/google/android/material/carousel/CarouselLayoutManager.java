// Stand-in for Material's CarouselLayoutManager (members under shrunk names): only the members the first commit's unreached fragments call, with plain bodies.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void l0() {
    }
}
