// Stand-in for a Play services service proxy (shrunk name l2.c_2): only the members the first commit's unreached fragments call, with plain bodies.
package l2;

public class c_2 extends r2.a_2 {
}
