// Stand-in for AppCompat's AlertController (shrunk name f.c_2): g is the positive button once shown.
package f;

import android.widget.Button;

public final class c_2 {
    public Button g;
}
