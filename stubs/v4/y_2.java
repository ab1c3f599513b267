// Stand-in for a shrunk holder (v4.y_2: Emoji2's MetadataRepo and a scheduler holder merged): only the members the first commit's unreached fragments call, with plain bodies.
package v4;

import android.graphics.Typeface;

public class y_2 {
    public Object j;

    public y_2(Typeface typeface, y0.b_2 metadata) {
    }
}
