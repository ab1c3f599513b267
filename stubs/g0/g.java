// Stand-in for AndroidX Core's FontsContractCompat.FontInfo (shrunk name g0.g): only the members the first commit's unreached fragments call, with plain bodies.
package g0;

public class g {
    public Object a;
    public int e;
}
