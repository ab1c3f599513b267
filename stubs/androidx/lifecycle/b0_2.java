// Stand-in for AndroidX Lifecycle's ProcessLifecycleOwner (shrunk name b0_2): only the members the first commit's unreached fragments call, with plain bodies.
package androidx.lifecycle;

public class b0_2 {
    public int g_2;
    public int h;
    public boolean i;
    public boolean j;
    public t_2 l;
}
