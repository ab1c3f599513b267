// Stand-in for AndroidX Activity's FullyDrawnReporter executor (shrunk name n_2): only the members the first commit's unreached fragments call, with plain bodies.
package androidx.activity;

public class n_2 {
    public Runnable h;
}
