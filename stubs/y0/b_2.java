// Stand-in for Emoji2's metadata list (shrunk name y0.b_2): only the members the first commit's unreached fragments call, with plain bodies.
package y0;

public class b_2 {
}
