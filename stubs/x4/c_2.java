// Stand-in for AndroidX's SynchronousResult (shrunk name c_2): one value in h_2.
package x4;

public final class c_2 {
    public final Object h_2;

    public c_2(Object value) {
        this.h_2 = value;
    }
}
