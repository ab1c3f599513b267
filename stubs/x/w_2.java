// Stand-in for AndroidX's NotificationManagerCompat side-channel task (shrunk name w_2).
package x;

import android.app.Notification;

public final class w_2 {
    public final String a;
    public final String b;
    public final int c;
    public final Notification d;

    public w_2(String packageName, String tag, Notification notification) {
        this.a = packageName;
        this.b = tag;
        this.c = 0;
        this.d = notification;
    }
}
