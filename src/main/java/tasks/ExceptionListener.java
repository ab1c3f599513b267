/*
 * Callback that receives the Exception a task failed with; TaskDispatcher and TaskListenerAdapter
 * implement it.
 */
package tasks;

public interface ExceptionListener
{
  void onException(Exception exception);
}
