// Stand-in for Firebase's service connection record (shrunk name j0_2), used only by a fragment no job
// reaches.
package v4;

import android.content.Intent;

import tasks.TaskCompletionSource;

public final class j0_2 {
    public Intent a;
    public TaskCompletionSource b;
}
