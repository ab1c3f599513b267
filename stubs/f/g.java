// Stand-in for AppCompat's AlertDialog (shrunk name f.g): a framework AlertDialog built from f.b_2.
package f;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Built on the framework AlertDialog, not AppCompat's dialog, so AppCompat theming and layout are
 * not applied here.
 */
public final class g extends AlertDialog {
    public final c_2 l = new c_2();

    public g(b_2 params) {
        super(params.a);
        setTitle(params.d);
        if (params.f != null) {
            setMessage(params.f);
        }
        if (params.g != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, params.g, params.h);
        }
        if (params.i != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, params.i, params.j);
        }
        if (params.k != null) {
            setButton(DialogInterface.BUTTON_NEUTRAL, params.k, params.l);
        }
        if (params.p != null) {
            ListView list = new ListView(params.a);
            list.setAdapter(new ArrayAdapter<>(params.a, android.R.layout.simple_list_item_1, params.p));
            list.setOnItemClickListener((parent, view, position, id) -> {
                params.r.onClick(this, position);
                dismiss();
            });
            setView(list);
        }
        setOnDismissListener(params.n);
    }

    @Override
    protected void onStart() {
        super.onStart();
        l.g = getButton(DialogInterface.BUTTON_POSITIVE);
    }

    public static void b(g dialog) {
    }
}
