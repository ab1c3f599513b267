// Stand-in for AndroidX's ActivityResultRegistry (shrunk name g): keys, request codes, launched keys,
// callbacks and results that arrived with no callback, in the fields the first commit reads.
package androidx.activity.result;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.b0_2;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class g {
    public final HashMap a = new HashMap();
    public final HashMap b = new HashMap();
    public final ArrayList d = new ArrayList();
    public final HashMap e = new HashMap();
    public final HashMap f = new HashMap();
    public final Bundle g = new Bundle();

    public abstract void b(int requestCode, b0_2 contract, Object input);

    public final ActivityResultLauncher c(String key, b0_2 contract, ActivityResultCallback callback) {
        int requestCode = 0x10000 + b.size();
        a.put(requestCode, key);
        b.put(key, requestCode);
        e.put(key, new e_2(callback, contract));
        return new ActivityResultLauncher() {
            @Override
            public void launch(Object input) {
                d.add(key);
                b(requestCode, contract, input);
            }
        };
    }

    /** Delivers a result to the key's callback; returns false for a request code it never issued. */
    public final boolean a(int requestCode, int resultCode, Intent data) {
        String key = (String) a.get(requestCode);
        if (key == null) {
            return false;
        }
        e_2 entry = (e_2) e.get(key);
        if (entry != null && d.remove(key)) {
            entry.a.onActivityResult(entry.b.c(resultCode, data));
        } else {
            f.put(key, entry == null ? data : entry.b.c(resultCode, data));
        }
        return true;
    }
}
