// Stand-in for a shrunk scheduler (z1.i_2): only the members the first commit's unreached fragments call, with plain bodies.
package z1;

public class i_2 {
    public void f(d4.a_2 task) {
    }
}
