// Stand-in for AndroidX's NotificationManagerCompat API-24 helper (shrunk name v_2).
package x;

import android.app.NotificationManager;

public final class v_2 {
    public static boolean a(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
