// Stand-in for AndroidX Core's ContentInfo builder helpers (shrunk name f3.a_2): only the members the first commit's unreached fragments call, with plain bodies.
package f3;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public class a_2 {
    public static Object g(ClipData clip, int source) {
        return null;
    }

    public static void o(ContentInfo.Builder builder, int flags) {
    }

    public static void p(ContentInfo.Builder builder, Uri uri) {
    }

    public static void q(ContentInfo.Builder builder, Bundle extras) {
    }
}
