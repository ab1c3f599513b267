// Stand-in for AndroidX's OnBackPressedDispatcher: hands system back to the newest enabled callback.
package androidx.activity;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class OnBackPressedDispatcher {
    private final ArrayDeque<OnBackPressedCallback> callbacks = new ArrayDeque<>();

    /**
     * Ignores owner, unlike AndroidX, which follows that owner's lifecycle.
     */
    public final void a(Object owner, OnBackPressedCallback callback) {
        callbacks.push(callback);
    }

    public final boolean dispatch() {
        for (Iterator<OnBackPressedCallback> it = callbacks.iterator(); it.hasNext(); ) {
            OnBackPressedCallback callback = it.next();
            if (callback.isEnabled()) {
                callback.handleOnBackPressed();
                return true;
            }
        }
        return false;
    }
}
