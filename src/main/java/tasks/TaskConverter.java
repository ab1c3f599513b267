/*
 * Maps a value to a new Task; TaskDispatcher's mode-4 constructor takes one.
 */
package tasks;

public interface TaskConverter
{
  Task convert(Object value);
}
