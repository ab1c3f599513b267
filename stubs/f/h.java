// Stand-in for AppCompat's AppCompatActivity (shrunk name f.h): a plain android.app.Activity with the
// members the app calls: the activity-result registry (q, i), the back dispatcher (h) and the
// delegate whose night mode the quick-booking screen sets (j).
package f;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.f_2;
import androidx.activity.j_2;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.b0_2;

/**
 * Extends the framework Activity, so unlike AppCompatActivity it has no lifecycle, fragment
 * manager or saved-state registry.
 */
public class h extends android.app.Activity {
    public final j_2 q = new j_2(this);
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher();
    private final x_2 delegate = new x_2(this);
    private int nextKey;

    public final ActivityResultLauncher i(ActivityResultCallback callback, b0_2 contract) {
        return q.c("activity_rq#" + nextKey++, contract, callback);
    }

    public final OnBackPressedDispatcher h() {
        return backDispatcher;
    }

    public final Object j() {
        return delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        delegate.l(false, false);
        delegate.U = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here but never restored in onCreate, whereas the real activity restores its
        // registry after recreation.
        outState.putBundle("androidx.activity.result", new f_2(this).a());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!q.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent data = new Intent().putExtra(b0_2.EXTRA_PERMISSIONS, permissions).putExtra(b0_2.EXTRA_GRANT_RESULTS, grantResults);
        if (!q.a(requestCode, -1, data)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        if (!backDispatcher.dispatch()) {
            super.onBackPressed();
        }
    }
}
