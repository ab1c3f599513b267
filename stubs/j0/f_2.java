// Stand-in for AndroidX Core's ContentInfoCompat (shrunk name j0.f_2): only the members the first commit's unreached fragments call, with plain bodies.
package j0;

public class f_2 {
    public f_2(x4.c_2 compat) {
    }
}
