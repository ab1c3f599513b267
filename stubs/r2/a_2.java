// Stand-in for Play services' binder proxy base (shrunk name r2.a_2): only the members the first commit's unreached fragments call, with plain bodies.
package r2;

import android.os.IBinder;

public class a_2 {
    public IBinder b;
    public String c;
}
