// Stand-in for a shrunk executor class (f.e0); kind 3 runs each task on the calling thread.
package f;

import java.util.concurrent.Executor;

public final class e0 implements Executor {
    public final int kind;

    public e0(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
