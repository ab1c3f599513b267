/*
 * Binds a TaskContinuation to a result Task. When a task completes, onTaskSuccess schedules
 * continuation work on the executor. Mode 0 selects one runnable variant and every other value
 * selects the second. The three outcome callbacks forward cancellation, a result or an exception
 * straight to the result task.
 */
package tasks;

import java.util.concurrent.Executor;

public final class TaskListenerAdapter
        implements OnCompleteListener, OnSuccessListener, ExceptionListener, OnCanceledListener {
    public final int mode;
    public final Executor executor;
    public final TaskContinuation continuation;
    public final Task task;

    public TaskListenerAdapter(Executor executor, TaskContinuation taskContinuation, Task resultTask, int n) {
        this.mode = n;
        this.executor = executor;
        this.continuation = taskContinuation;
        this.task = resultTask;
    }

    @Override
    public final void onTaskSuccess(Task completedTask) {
        Runnable runnable;
        switch (this.mode) {
            case 0:
                runnable = new androidx.fragment.app.c_2(this, completedTask, 13, false);
                break;
            default:
                runnable = new androidx.fragment.app.c_2(this, completedTask, 14, false);
        }

        // Work is never run on the calling thread here; it always goes through the executor.
        this.executor.execute(runnable);
    }

    @Override
    public void onCanceled() {
        this.task.cancel();
    }

    @Override
    public void onSuccess(Object o) {
        this.task.setResult(o);
    }

    @Override
    public void onException(Exception e) {
        this.task.setException(e);
    }
}
