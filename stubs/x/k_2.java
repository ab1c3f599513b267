// Stand-in for AndroidX's NotificationCompat.BigTextStyle (shrunk name k_2): b is the big text.
package x;

public final class k_2 {
    public CharSequence b;
}
