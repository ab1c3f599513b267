// Stand-in for AndroidX Core's ContentInfoCompat.BuilderCompat (shrunk name j0.c_2), implemented by WebBridgeHandler: only the members the first commit's unreached fragments call, with plain bodies.
package j0;

import android.net.Uri;
import android.os.Bundle;

public interface c_2 {
    f_2 build();

    void r(Uri uri);

    void setExtras(Bundle bundle);

    void t(int flags);
}
