// Stand-in for a shrunk AppCompat callback (k.z0_2) with two int notifications, implemented by WebBridgeHandler: only the members the first commit's unreached fragments call, with plain bodies.
package k;

public interface z0_2 {
    void e(int value);

    void q(int value);
}
