// Stand-in for an AbstractFuture's failure value (shrunk name o.c_2): only the members the first commit's unreached fragments call, with plain bodies.
package o;

public class c_2 {
    public c_2(Exception exception) {
    }
}
