// Stand-in for AndroidX Lifecycle's Lifecycle.Event (shrunk name l_2): only the members the first commit's unreached fragments call, with plain bodies.
package androidx.lifecycle;

public enum l_2 {
    ON_PAUSE,
    ON_STOP
}
