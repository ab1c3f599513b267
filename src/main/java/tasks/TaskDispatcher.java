/*
 * One listener class whose behaviour in onTaskSuccess is fixed by the constructor used. Mode 0
 * holds a cancel listener, mode 1 a JsonTaskListener, mode 2 an ExceptionListener, mode 3 a
 * success listener, and mode 4 a converter with a result task. Each mode checks the task state it
 * cares about, then runs its work on the given executor. onCanceled, onSuccess and onException
 * forward to a result Task.
 */
package tasks;

import java.util.concurrent.Executor;

public final class TaskDispatcher
        implements OnCompleteListener, OnSuccessListener, ExceptionListener, OnCanceledListener {
    /**
     * Mode values 0 to 3 come from the listener constructors and 4 from the converter constructor.
     */
    public final int mode;
    public final Object lock;
    public final Executor executor;
    public final Object listener;

    public TaskDispatcher(Executor executor, OnCanceledListener taskListener) {
        this.mode = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = taskListener;
    }

    public TaskDispatcher(Executor executor, JsonTaskListener taskListener) {
        this.mode = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = taskListener;
    }

    public TaskDispatcher(Executor executor, ExceptionListener taskListener) {
        this.mode = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = taskListener;
    }

    public TaskDispatcher(Executor executor, OnSuccessListener taskListener) {
        this.mode = 3;
        this.lock = new Object();
        this.executor = executor;
        this.listener = taskListener;
    }

    public TaskDispatcher(Executor executor, TaskConverter converter, Task resultTask) {
        this.mode = 4;
        this.executor = executor;
        // In mode 4 the lock field holds the converter and listener holds the result task; no lock
        // object is created.
        this.lock = converter;
        this.listener = resultTask;
    }

    @Override
    public final void onTaskSuccess(Task task) {
        Runnable runnable;
        switch (this.mode) {
            case 0:
                // Mode 0 acts only on a cancelled task, and only while its listener is non-null.
                if (task.canceled) {
                    synchronized (this.lock) {
                        if (((OnCanceledListener) this.listener) == null) {
                            break;
                        }
                    }

                    this.executor.execute(new androidx.activity.k_2(19, this));
                }

                break;
            case 1:
                synchronized (this.lock) {

                }

                runnable = new androidx.fragment.app.c_2(this, task, 15, false);
                this.executor.execute(runnable);
                break;
            case 2:
                // Mode 2 acts only on failure, meaning a task that is neither successful nor
                // cancelled.
                if (task.isSuccessful() || (task.canceled)) {
                    return;
                }

                synchronized (this.lock) {
                    if (((ExceptionListener) this.listener) == null) {
                        return;
                    }
                }

                runnable = new androidx.fragment.app.c_2(this, task, 16, false);
                this.executor.execute(runnable);
                break;
            case 3:
                // Mode 3 acts only on success.
                if (task.isSuccessful()) {
                    synchronized (this.lock) {
                        if (((OnSuccessListener) this.listener) == null) {
                            return;
                        }
                    }

                    runnable = new androidx.fragment.app.c_2(this, task, 17, false);
                    this.executor.execute(runnable);
                }
                break;
            default:
                // Mode 4 always schedules its work, whatever state the task ended in.
                runnable = new androidx.fragment.app.c_2(this, task, 18, false);
                this.executor.execute(runnable);
        }
    }

    /**
     * These three methods expect listener to hold a Task, as the mode-4 constructor sets it; in
     * the other modes the cast throws ClassCastException.
     */
    @Override
    public void onCanceled() {
        ((Task) this.listener).cancel();
    }

    @Override
    public void onSuccess(Object o) {
        ((Task) this.listener).setResult(o);
    }

    @Override
    public void onException(Exception e) {
        ((Task) this.listener).setException(e);
    }
}
