// Stand-in for a shrunk flow collector (t0.r_2): only the members the first commit's unreached fragments call, with plain bodies.
package t0;

public class r_2 {
    public r_2(int kind, v5.c_2 collector) {
    }
}
