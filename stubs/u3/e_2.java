// Stand-in for a shrunk clock (u3.e_2): only the members the first commit's unreached fragments call, with plain bodies.
package u3;

public class e_2 {
}
