// Stand-in for Firebase's RemoteMessage (shrunk name x_2): g is the message bundle, h its data map
// once built.
package v4;

import android.os.Bundle;

import java.util.Map;

public final class x_2 {
    public final Bundle g;
    public Map h;

    public x_2(Bundle bundle) {
        this.g = bundle;
    }
}
