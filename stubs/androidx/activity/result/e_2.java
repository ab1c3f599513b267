// Stand-in for AndroidX's registry entry (shrunk name e_2): a callback with its contract.
package androidx.activity.result;

import androidx.fragment.app.b0_2;

public final class e_2 {
    public final ActivityResultCallback a;
    public final b0_2 b;

    public e_2(ActivityResultCallback callback, b0_2 contract) {
        this.a = callback;
        this.b = contract;
    }
}
