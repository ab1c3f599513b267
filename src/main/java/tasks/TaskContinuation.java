/*
 * Computes a value from a Task and may throw any Throwable; TaskListenerAdapter holds one.
 */
package tasks;

public interface TaskContinuation
{
  Object continueWith(Task task) throws Throwable;
}
