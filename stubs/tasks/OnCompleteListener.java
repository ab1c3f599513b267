// Stand-in for Play services' internal task listener: told once when the task completes.
package tasks;

public interface OnCompleteListener {
    void onTaskSuccess(Task task);
}
