// Stand-in for ComponentActivity's registry (shrunk name j_2): launches a contract's intent for a
// result or asks for its permissions; a result known at once is posted through the first commit's i_2.
package androidx.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.b0_2;

public final class j_2 extends androidx.activity.result.g {
    public final f.h activity;

    public j_2(f.h activity) {
        this.activity = activity;
    }

    @Override
    public final void b(int requestCode, b0_2 contract, Object input) {
        x4.c_2 synchronous = contract.b(activity, input);
        if (synchronous != null) {
            new Handler(Looper.getMainLooper()).post(new i_2(this, requestCode, synchronous, 0));
            return;
        }
        Intent intent = contract.a(activity, input);
        if (b0_2.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            activity.requestPermissions(intent.getStringArrayExtra(b0_2.EXTRA_PERMISSIONS), requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
