/*
 * Producer side of a Task. Callers complete its task exactly once, with a result or an exception.
 */
package tasks;

import com.google.android.gms.common.internal.Preconditions;

public final class TaskCompletionSource
{
  public final Task task = new Task();

  public final void setResult(Object obj)
  {
    this.task.setResult(obj);
  }

  public final boolean trySetException(Exception exception)
  {
    Task localTask = this.task;
    Preconditions.checkNotNull(exception, "Exception must not be null");
    synchronized (localTask.lock)
    {
      // complete is checked and set under the task lock, so when two calls race, only the first
      // stores its value; the second returns false.
      if (localTask.complete) {
        return false;
      }
      localTask.complete = true;
      localTask.exception = exception;
    }
    // Listeners are notified outside the lock
    localTask.listeners.flush(localTask);
    return true;
  }

  public final void trySetResult(Object obj)
  {
    Task localTask = this.task;
    synchronized (localTask.lock)
    {
      // Unlike trySetException, a call on an already completed task returns without reporting that
      // it was ignored.
      if (localTask.complete) {
        return;
      }
      localTask.complete = true;
      localTask.result = obj;
    }
    localTask.listeners.flush(localTask);
  }
}
