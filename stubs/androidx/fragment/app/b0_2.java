// Stand-in for AndroidX's activity-result contracts (shrunk name b0_2): kind 1 is GetContent (a MIME
// type in, the picked Uri or null out), kind 3 is RequestPermission (a permission in, granted out).
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;

public final class b0_2 {
    public static final String ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
    public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    public static final String EXTRA_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";
    public final int kind;

    public b0_2(int kind) {
        this.kind = kind;
    }

    /** The intent that the launcher starts. */
    public final Intent a(Context context, Object input) {
        if (kind == 3) {
            return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, new String[]{(String) input});
        }
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType((String) input);
    }

    /** A result known without launching: a permission already held. */
    public final x4.c_2 b(Context context, Object input) {
        if (kind == 3 && context.checkSelfPermission((String) input) == 0) {
            return new x4.c_2(Boolean.TRUE);
        }
        return null;
    }

    public final Object c(int resultCode, Intent intent) {
        if (kind == 3) {
            int[] grants = intent == null || resultCode != -1 ? null : intent.getIntArrayExtra(EXTRA_GRANT_RESULTS);
            return grants != null && grants.length > 0 && grants[0] == 0;
        }
        return intent == null || resultCode != -1 ? null : intent.getData();
    }
}
