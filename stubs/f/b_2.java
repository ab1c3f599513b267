// Stand-in for AppCompat's AlertController.AlertParams (shrunk name f.b_2): what a dialog shows.
package f;

import android.content.Context;
import android.content.DialogInterface;

public final class b_2 {
    public final Context a;
    public CharSequence d;
    public CharSequence f;
    public CharSequence g;
    public DialogInterface.OnClickListener h;
    public CharSequence i;
    public DialogInterface.OnClickListener j;
    public CharSequence k;
    public DialogInterface.OnClickListener l;
    public DialogInterface.OnDismissListener n;
    public CharSequence[] p;
    public DialogInterface.OnClickListener r;

    /**
     * Stores only the context; AppCompat's also sets an inflater and cancelable.
     */
    public b_2(Context context) {
        this.a = context;
    }
}
