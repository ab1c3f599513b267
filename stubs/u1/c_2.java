// Stand-in for a shrunk datatransport provider (u1.c_2): only the members the first commit's unreached fragments call, with plain bodies.
package u1;

public class c_2 {
    public Object get() {
        return null;
    }
}
