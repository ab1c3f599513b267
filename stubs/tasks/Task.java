// Stand-in for Play services' Task: completed once through TaskCompletionSource; its listeners (the
// first commit's TaskDispatcher and TaskListenerAdapter) are told on completion, or at once if done.
package tasks;

import java.util.ArrayList;
import java.util.List;

public final class Task {
    public final Object lock = new Object();
    public final Listeners listeners = new Listeners();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    /**
     * In this stub, getResult returns null while the task is incomplete or canceled, and it wraps
     * a failure in IllegalStateException. Play services instead throws IllegalStateException when
     * the task is incomplete, CancellationException when it is canceled and
     * RuntimeExecutionException when it failed.
     */
    public final Object getResult() {
        synchronized (lock) {
            if (exception != null) {
                throw new IllegalStateException(exception);
            }
            return result;
        }
    }

    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public final void setResult(Object value) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
        listeners.flush(this);
    }

    public final void setException(Exception e) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            exception = e;
        }
        listeners.flush(this);
    }

    public final void cancel() {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            canceled = true;
        }
        listeners.flush(this);
    }

    /** Runs the listener on the main thread once the task completes. */
    public final Task addOnCompleteListener(JsonTaskListener listener) {
        addListener(new TaskDispatcher(TaskConstants.executorService, listener));
        return this;
    }

    final void addListener(OnCompleteListener listener) {
        listeners.add(listener);
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush(this);
    }

    /** The queue of listeners; each is told once. */
    public static final class Listeners {
        private final List<OnCompleteListener> queue = new ArrayList<>();

        synchronized void add(OnCompleteListener listener) {
            queue.add(listener);
        }

        public final void flush(Task task) {
            List<OnCompleteListener> due;
            synchronized (this) {
                due = new ArrayList<>(queue);
                queue.clear();
            }
            for (OnCompleteListener listener : due) {
                listener.onTaskSuccess(task);
            }
        }
    }
}
