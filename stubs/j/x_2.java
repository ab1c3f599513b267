// Stand-in for AppCompat's MenuPopupHelper (shrunk name j.x_2): only the members the first commit's unreached fragments call, with plain bodies.
package j;

public class x_2 {
    public d0_2 a() {
        return null;
    }
}
