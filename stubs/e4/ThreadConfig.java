// Stand-in for Firebase's custom thread factory settings (named e4.ThreadConfig in the first commit): only the members the first commit's unreached fragments call, with plain bodies.
package e4;

import android.os.StrictMode;

public class ThreadConfig {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
