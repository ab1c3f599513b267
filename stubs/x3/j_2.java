// Stand-in for Material's dropdown end-icon delegate (shrunk name x3.j_2): only the members the first commit's unreached fragments call, with plain bodies.
package x3;

import android.widget.AutoCompleteTextView;

public class j_2 {
    public AutoCompleteTextView h;
    public boolean m;

    public void s(boolean value) {
    }
}
