// Stand-in for a shrunk Runnable (androidx.fragment.app.c_2). Kinds 13-18 run the task listeners of
// the first commit's TaskListenerAdapter (13 continueWith, 14 continueWithTask) and TaskDispatcher
// (15 complete, 16 failure, 17 success, 18 success converter); kinds 9 and 10 belong to fragments
// no job reaches and do nothing.
package androidx.fragment.app;

import tasks.ExceptionListener;
import tasks.JsonTaskListener;
import tasks.OnSuccessListener;
import tasks.Task;
import tasks.TaskConstants;
import tasks.TaskConverter;
import tasks.TaskDispatcher;
import tasks.TaskListenerAdapter;

public final class c_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public c_2(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public c_2(Object target, Object argument, int kind, boolean unused) {
        this(target, kind, argument);
    }

    @Override
    public void run() {
        Task task = (Task) argument;
        try {
            switch (kind) {
                case 13: {
                    TaskListenerAdapter adapter = (TaskListenerAdapter) target;
                    adapter.task.setResult(adapter.continuation.continueWith(task));
                    return;
                }
                case 14: {
                    TaskListenerAdapter adapter = (TaskListenerAdapter) target;
                    forward((Task) adapter.continuation.continueWith(task), adapter, adapter.task);
                    return;
                }
                case 15: {
                    TaskDispatcher dispatcher = (TaskDispatcher) target;
                    ((JsonTaskListener) dispatcher.listener).onComplete(task);
                    return;
                }
                case 16: {
                    TaskDispatcher dispatcher = (TaskDispatcher) target;
                    ((ExceptionListener) dispatcher.listener).onException(task.getException());
                    return;
                }
                case 17: {
                    TaskDispatcher dispatcher = (TaskDispatcher) target;
                    ((OnSuccessListener) dispatcher.listener).onSuccess(task.getResult());
                    return;
                }
                case 18: {
                    TaskDispatcher dispatcher = (TaskDispatcher) target;
                    forward(((TaskConverter) dispatcher.lock).convert(task.getResult()), dispatcher, (Task) dispatcher.listener);
                    return;
                }
                default:
            }
        } catch (Exception e) {
            if (kind == 13 || kind == 14) {
                ((TaskListenerAdapter) target).task.setException(e);
            } else if (kind == 18) {
                ((Task) ((TaskDispatcher) target).listener).setException(e);
            } else {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /** Hands the next task's outcome to the listener that completes the result task. */
    private static void forward(Task next, Object listener, Task result) {
        if (next == null) {
            result.setException(new NullPointerException("Continuation returned null"));
            return;
        }
        next.addOnCompleteListener(completed -> {
            if (completed.canceled) {
                ((tasks.OnCanceledListener) listener).onCanceled();
            } else if (completed.getException() != null) {
                ((ExceptionListener) listener).onException(completed.getException());
            } else {
                ((OnSuccessListener) listener).onSuccess(completed.getResult());
            }
        });
    }
}
