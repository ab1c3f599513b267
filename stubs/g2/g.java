// Stand-in for a shrunk clock (g2.g): only the members the first commit's unreached fragments call, with plain bodies.
package g2;

public class g {
}
