// Stand-in for AndroidX Lifecycle's LifecycleRegistry (shrunk name t_2): only the members the first commit's unreached fragments call, with plain bodies.
package androidx.lifecycle;

public class t_2 {
    public void d(l_2 event) {
    }
}
