/*
 * Runs one of four deferred actions chosen by a kind fixed at construction. It can set a typeface
 * and style on a text view or move a bottom sheet to a state for a view. For a result registry, it
 * either reports an intent-sender failure for a request code or delivers a result to it.
 */
package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.Serializable;

public final class i_2
implements Runnable {
  /**
   * 3 typeface, 2 bottom sheet, 1 send failure, 0 result delivery; the first two constructors fix
   * the kind, the registry one takes it as an argument.
   */
  public final int g;
  public final Object i;
  public final int h;
  public final Object j;

  public i_2(TextView textView, Typeface typeface, int style) {
    this.g = 3;
    this.j = textView;
    this.i = typeface;
    this.h = style;
  }

  public i_2(BottomSheetBehavior bottomSheetBehavior, View view, int state) {
    this.g = 2;
    this.i = bottomSheetBehavior;
    this.j = view;
    this.h = state;
  }

  public i_2(j_2 registry, int requestCode, Object payload, int kind) {
    this.g = kind;
    this.i = registry;
    this.h = requestCode;
    this.j = payload;
  }

  @Override
  public final void run() {
    switch (this.g) {
      default: {
        ((TextView)this.j).setTypeface((Typeface)this.i, this.h);
        return;
      }
      case 2: {
        ((BottomSheetBehavior)this.i).E((View)this.j, this.h, false);
        return;
      }
      case 1: {
        androidx.activity.result.g registry = (j_2)this.i;
        IntentSender.SendIntentException exception = (IntentSender.SendIntentException)this.j;
        int requestCode = this.h;
        // The failure is delivered as result code 0, Activity.RESULT_CANCELED, with the exception
        // attached to an intent-sender-request intent.
        Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception);
        registry.a(requestCode, 0, intent);
        return;
      }
      case 0: 
    }
    androidx.activity.result.g registry = (j_2)this.i;
    Serializable result = (Serializable)((x4.c_2)this.j).h_2;
    // A request code with no key is dropped. With a registered callback, the result is delivered
    // only if the key was still in the launched set d, and delivery removes it. With no callback,
    // the key's entry in g is removed and the result is stored in f.
    String key = (String)registry.a.get(this.h);
    if (key == null) {
      return;
    }
    androidx.activity.result.e_2 callbackAndContract = (androidx.activity.result.e_2)registry.e.get(key);
    if (callbackAndContract != null) {
      androidx.activity.result.ActivityResultCallback callback = callbackAndContract.a;
      if (registry.d.remove(key)) {
        callback.onActivityResult(result);
      }
    } else {
      registry.g.remove(key);
      registry.f.put(key, result);
    }
  }
}
