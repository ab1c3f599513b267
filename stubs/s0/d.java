// Stand-in for AndroidX CustomView's ViewDragHelper (shrunk name s0.d): only the members the first commit's unreached fragments call, with plain bodies.
package s0;

public class d {
    public boolean f() {
        return false;
    }
}
