// Stand-in for AndroidX's ContextCompat (shrunk name g): permission check and the not-exported
// receiver permission used below Android 8.
package y;

import android.content.Context;

public final class g {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static String d(Context context) {
        return context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
