// Stand-in for AndroidX's ArrayMap (shrunk name n.b_2).
package n;

public final class b_2 extends java.util.HashMap<Object, Object> {
}
