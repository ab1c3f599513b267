// Stand-in for AndroidX's ViewCompat property holder (shrunk name n0_2).
package j0;

import java.util.WeakHashMap;

public final class n0_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
