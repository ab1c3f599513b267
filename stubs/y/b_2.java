// Stand-in for AndroidX Core's ContextCompat system-service lookup (shrunk name y.b_2): only the members the first commit's unreached fragments call, with plain bodies.
package y;

import android.content.Context;

public class b_2 {
    public static <T> T b(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }
}
