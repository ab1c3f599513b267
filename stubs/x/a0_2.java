// Stand-in for AndroidX's NotificationManagerCompat (shrunk name a0_2): the framework manager in b.
package x;

import android.app.NotificationManager;
import android.content.Context;

public final class a0_2 {
    public final Context a;
    public final NotificationManager b;

    public a0_2(Context context) {
        this.a = context;
        this.b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Side-channel delivery, used only for pre-Android-5 listeners: posts the notification directly. */
    public final void a(w_2 task) {
        b.notify(task.b, task.c, task.d);
    }
}
