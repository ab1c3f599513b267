// Stand-in for a shrunk Runnable (androidx.activity.k_2); kind 19 tells a TaskDispatcher's
// canceled listener.
package androidx.activity;

import tasks.OnCanceledListener;
import tasks.TaskDispatcher;

public final class k_2 implements Runnable {
    public final int kind;
    public final Object target;

    public k_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        TaskDispatcher dispatcher = (TaskDispatcher) target;
        synchronized (dispatcher.lock) {
            if (dispatcher.listener != null) {
                ((OnCanceledListener) dispatcher.listener).onCanceled();
            }
        }
    }
}
