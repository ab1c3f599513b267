// Stand-in for a shrunk helper (androidx.activity.h): only the members the first commit's unreached fragments call, with plain bodies.
package androidx.activity;

import java.util.Iterator;

public class h {
    public static Throwable d(Iterator<?> iterator) {
        return null;
    }
}
