/*
 * Saves the activity's result-registry state into a Bundle under fixed keys: registered request
 * codes and keys, launched keys and pending results.
 */
package androidx.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public final class f_2 implements h1.c_2 {
  public final f.h a;

  public f_2(f.h activity) {
    this.a = activity;
  }

  @Override
  public final Bundle a() {
    Bundle bundle = new Bundle();
    androidx.activity.result.g registry = this.a.q;
    HashMap keyToRequestCode = registry.b;
    // Values and keys of the same unmodified HashMap iterate in matching order, so entry i of both
    // lists belongs together.
    ArrayList requestCodes = new ArrayList(keyToRequestCode.values());
    bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", requestCodes);
    ArrayList keys = new ArrayList(keyToRequestCode.keySet());
    bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", keys);
    ArrayList launchedKeys = new ArrayList(registry.d);
    bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", launchedKeys);
    // Cloned so later changes to the registry's pending results do not alter the saved bundle.
    Bundle pendingResults = (Bundle)registry.g.clone();
    bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", pendingResults);
    return bundle;
  }
}
