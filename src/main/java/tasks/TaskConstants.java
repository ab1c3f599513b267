/*
 * Executor instances created once when the class loads and shared by the tasks package.
 */
package tasks;

import executors.DefaultExecutor;
import f.e0;

public abstract class TaskConstants
{
  public static final DefaultExecutor executorService = new DefaultExecutor();
  public static final e0 directExecutor = new e0(3);
}
