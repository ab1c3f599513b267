// Stand-in for AndroidX's NotificationCompat.Builder (shrunk name m_2): builds a framework
// Notification from the fields the app sets (s.icon, e title, f text, g content intent, p visibility).
package x;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public final class m_2 {
    public final Context a;
    public final String b;
    public final Notification s = new Notification();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public int p;
    private k_2 style;
    private Bitmap largeIcon;
    private int flags;

    public m_2(Context context, String channelId) {
        this.a = context;
        this.b = channelId;
    }

    /** Caps a text at 5120 characters, as the support library does. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public final void e(k_2 style) {
        this.style = style;
    }

    public final void d(Bitmap bitmap) {
        this.largeIcon = bitmap;
    }

    public final void c(int flag, boolean on) {
        flags = on ? flags | flag : flags & ~flag;
    }

    public final Notification a() {
        Notification.Builder builder = new Notification.Builder(a, b).setSmallIcon(s.icon).setContentTitle(e).setContentText(f)
                .setContentIntent(g).setVisibility(p).setLargeIcon(largeIcon);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.b));
        }
        Notification notification = builder.build();
        notification.flags |= flags;
        return notification;
    }
}
