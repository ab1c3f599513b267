// Stand-in for AppCompat's CascadingMenuPopup (shrunk name j.g): only the members the first commit's unreached fragments call, with plain bodies.
package j;

import android.os.Handler;

import java.util.List;

public class g {
    public Handler l;
    public List<Object> n;
}
