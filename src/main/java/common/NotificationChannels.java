package common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationChannels {
    /**
     * Creates the channel that booking notifications are posted on. Creating an existing channel
     * again only updates its name.
     */
    public static void init(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("professional_updates", "\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627\u06cc \u0646\u0648\u0628\u062a", NotificationManager.IMPORTANCE_DEFAULT));
    }
}
