// Stand-in for Play services' client (shrunk name l2.f_2): only the members the first commit's unreached fragments call, with plain bodies.
package l2;

public class f_2 {
    public Object i() {
        return null;
    }
}
