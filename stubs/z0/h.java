// Stand-in for Emoji2's TextView helper (shrunk name z0.h): only the members the first commit's unreached fragments call, with plain bodies.
package z0;

import android.widget.TextView;

public class h {
    public h(TextView view) {
    }
}
