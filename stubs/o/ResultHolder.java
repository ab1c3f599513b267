// Stand-in for an AbstractFuture's completion helpers (named o.ResultHolder in the first commit): only the members the first commit's unreached fragments call, with plain bodies.
package o;

import e4.Slot;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class ResultHolder {
    public static Object NULL_RESULT;
    public static AtomicReferenceFieldUpdater<Slot, Object> updater;

    public static void finish(Slot slot) {
    }
}
