// Stand-in for a shrunk flow (a0.j_2): only the members the first commit's unreached fragments call, with plain bodies.
package a0;

public class j_2 {
    public void j(t0.r_2 collector) {
    }
}
