// Stand-in for datatransport's SchemaManager (shrunk name z1.k_2): only the members the first commit's unreached fragments call, with plain bodies.
package z1;

import android.content.Context;

public class k_2 {
    public static int j;

    public k_2(int schemaVersion, Context context, String name) {
    }
}
