/*
 * Callback handed a Task; it may throw JSONException. TaskDispatcher's mode 1 holds one.
 */
package tasks;

import org.json.JSONException;

public interface JsonTaskListener
{
  void onComplete(Task task) throws JSONException;
}
