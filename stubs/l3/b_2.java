// Stand-in for Material's MaterialAlertDialogBuilder (shrunk name l3.b_2): h holds the params, a()
// builds the dialog.
package l3;

import android.content.Context;

public final class b_2 {
    public final Object h;

    public b_2(Context context) {
        this.h = new f.b_2(context);
    }

    public final f.g a() {
        return new f.g((f.b_2) h);
    }
}
