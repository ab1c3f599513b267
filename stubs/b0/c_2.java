// Stand-in for AndroidX's Insets (shrunk name c_2): left a, top b, right c, bottom d.
package b0;

public final class c_2 {
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public c_2(android.graphics.Insets insets) {
        this.a = insets.left;
        this.b = insets.top;
        this.c = insets.right;
        this.d = insets.bottom;
    }
}
