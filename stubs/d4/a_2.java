// Stand-in for a shrunk task (d4.a_2): only the members the first commit's unreached fragments call, with plain bodies.
package d4;

public class a_2 {
    public a_2(int kind, Object target) {
    }
}
