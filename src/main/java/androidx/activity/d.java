/*
 * Runs one of many small tasks chosen by a kind fixed at construction, casting the stored target
 * to the type that branch needs, so a mismatched kind and target fails with ClassCastException
 * only when run. Kind 0 has no body and falls through to invalidating the options menu; kinds
 * outside 0 through 16 refresh widgets. Branches range from layout and input requests to a
 * call-log query whose outcome is handed to the UI thread, an activity restart with a reflective
 * path on older releases, lifecycle pause and stop dispatch, emoji font loading, and persisting a
 * string queue to shared preferences.
 */
package androidx.activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import kotlin.ResultKt;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.b0_2;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import ir.galdavex.professional.QuickBookingActivity;
import ir.galdavex.professional.WidgetJobService;
import app.booking.IncomingCall;
import app.booking.MobileDraftCache;
import app.dispatch.DispatchRunnable;
import util.AppUtils;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.Iterator;

import v4.j0_2;

public final class d implements Runnable {
  /**
   * Selects the branch in run(); values 0 through 16 have their own cases and every other value
   * takes the widget-refresh default.
   */
  public final int g_2;
  /**
   * Target of the branch; its expected type depends on g_2 and is checked only by the casts in
   * run().
   */
  public final Object h;

  public d(int kind, Object target) {
    this.g_2 = kind;
    this.h = target;
  }

  /**
   * Joins each entry of queue.k followed by the separator queue.j and stores the result under key
   * queue.i, so entries "a" and "b" with separator "," are saved as "a,b,"; an empty deque stores
   * an empty string.
   */
  private final void a() {
    d4.u_2 queue = (d4.u_2)this.h;
    ArrayDeque deque = (ArrayDeque)queue.k;
    // Writers that also synchronize on the deque cannot change it while it is being iterated.
    synchronized (deque) {
      SharedPreferences.Editor editor = ((SharedPreferences)queue.h_2).edit();
      String key = (String)queue.i;
      Iterator<String> iterator = ((ArrayDeque<String>)queue.k).iterator();
      StringBuilder stringBuilder = new StringBuilder();
      while (iterator.hasNext()) {
        stringBuilder.append(iterator.next());
        stringBuilder.append((String)queue.j);
      }
      // apply() updates the in-memory preferences at once and writes to disk in the background, so
      // this does not wait for storage.
      editor.putString(key, stringBuilder.toString()).apply();
      return;
    }
  }

  @Override
  public final void run() {
    int kind = this.g_2;
    switch (kind) {
      // Reached for any kind not 0 through 16; the target must be the widget job service, whose
      // application context is used for the refresh.
      default: {
        Context service = (WidgetJobService)this.h;
        Context applicationContext = service.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        AppUtils.refreshWidgets(applicationContext);
        return;
      }
      case 16: {
        QuickBookingActivity quickBookingActivity = (QuickBookingActivity)this.h;
        Object result = null;
        try {
          // Latest incoming or missed call of the last 24 hours.
          Uri uri = CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter("limit", "1").build();
          // Sorting by date DESC makes the first row the newest matching call; columns are read
          // back by index in projection order: 0 number, 1 date, 2 type, 3 presentation.
          Cursor cursor = quickBookingActivity.getContentResolver().query(uri,
              new String[]{"number", "date", "type", "presentation"},
              "type IN (?,?) AND date>=?",
              new String[]{"1", "3", String.valueOf(System.currentTimeMillis() - 86400000L)},
              "date DESC");
          // A null cursor leaves result null, and that null is still posted to the UI thread.
          if (cursor != null) {
            try {
              // An empty cursor likewise leaves result null.
              if (cursor.moveToFirst()) {
                String number = null;
                // The number is read only when presentation is allowed. Hidden or unknown
                // callers leave it null, and a null raw number is normalized as an empty string.
                if (cursor.getInt(3) == CallLog.Calls.PRESENTATION_ALLOWED) {
                  String rawNumber = cursor.getString(0);
                  number = MobileDraftCache.normalizeMobile(rawNumber == null ? "" : rawNumber);
                }
                long date = cursor.getLong(1);
                int type = cursor.getInt(2);
                result = new IncomingCall(type, date, number);
              }
            }
            catch (Throwable throwable) {
              // On a failure while reading, closeFinally closes the cursor, adding any close
              // failure as suppressed to the original, and the original is rethrown to the outer
              // catch.
              try {
                throw throwable;
              }
              catch (Throwable throwable2) {
                CloseableKt.closeFinally(cursor, throwable);
                throw throwable2;
              }
            }
            // Reached only after a normal read, so the cursor is closed once on either path.
            cursor.close();
          }
        }
        catch (Throwable throwable) {
          // Any failure from the query or the read becomes a Kotlin Result failure value instead
          // of propagating, so the UI thread still receives one outcome.
          result = ResultKt.createFailure(throwable);
        }
        // The outcome is null, an IncomingCall or a failure value; it is handed to the UI thread
        // inside a DispatchRunnable of kind 10.
        quickBookingActivity.runOnUiThread(new DispatchRunnable(quickBookingActivity, 10, result));
        return;
      }
      case 15: {
        // The holder is wrapped in a kind-12 task and submitted through the scheduler held in
        // holder.j.
        v4.y_2 holder = (v4.y_2)this.h;
        a2.c_2 scheduler = (a2.c_2)holder.j;
        d4.a_2 task = new d4.a_2(12, holder);
        ((z1.i_2)scheduler).f(task);
        return;
      }
      case 14: {
        ((TextInputLayout)this.h).j.requestLayout();
        return;
      }
      case 13: {
        x3.j_2 delegate = (x3.j_2)this.h;
        // The popup's current visibility is passed to s() and then saved in m, so m holds the
        // state seen on this run.
        boolean popupShowing = delegate.h.isPopupShowing();
        delegate.s(popupShowing);
        delegate.m = popupShowing;
        return;
      }
      case 12: {
        x3.d delegate = (x3.d)this.h;
        delegate.s(true);
        return;
      }
      case 11: {
        Activity activity = (Activity)this.h;
        // A finishing activity is left alone.
        if (activity.isFinishing()) return;
        Handler handler = x.c_2.g;
        Method method = x.c_2.f;
        int sdk = Build.VERSION.SDK_INT;
        // From API 28 the plain recreate() is used with no reflection.
        if (sdk >= 28) {
          activity.recreate();
          return;
        }
        // Falls back to recreate() when the reflective path is unavailable or fails.
        reflective: {
          // On 26 and 27 the reflective method in x.c_2.f is required; without it the plain
          // fallback runs.
          if ((sdk == 26 || sdk == 27) && method == null) break reflective;
          if (x.c_2.e == null && x.c_2.d == null) break reflective;
          try {
            // The token and the activity thread are read reflectively from the activity; a null
            // for either skips to the fallback.
            Object token = x.c_2.c.get(activity);
            if (token == null) break reflective;
            Object activityThread = x.c_2.b.get(activity);
            if (activityThread == null) break reflective;
            Application application = activity.getApplication();
            x.b_2 callbacks = new x.b_2(activity);
            // Callbacks are registered before the restart and a runnable holding them and the
            // token is posted to the handler; the finally posts another with the application and
            // callbacks, so that post happens whether the restart succeeds or throws.
            application.registerActivityLifecycleCallbacks(callbacks);
            handler.post(new androidx.fragment.app.c_2(callbacks, 9, token));
            try {
              // Only 26 and 27 invoke the reflective method; lower releases reach here with the
              // same callback setup and then call recreate().
              boolean legacyApi = sdk == 26 || sdk == 27;
              if (legacyApi) {
                Object[] arguments = new Object[]{token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE};
                method.invoke(activityThread, arguments);
              } else {
                activity.recreate();
              }
            }
            finally {
              handler.post(new androidx.fragment.app.c_2(application, 10, callbacks));
            }
            // Success returns here; any throwable from the reflective steps or the restart is
            // swallowed and the plain recreate() below runs, even after a failed invoke.
            return;
          }
          catch (Throwable throwable) {
          }
        }
        activity.recreate();
        return;
      }
      case 10: {
        j0_2 connection = (j0_2)this.h;
        // Logs a warning naming the intent's action, then completes the pending task with null;
        // trySetResult leaves an already finished task unchanged.
        String message = "Service took too long to process intent: " + connection.a.getAction() + " finishing.";
        Log.w("FirebaseMessaging", message);
        connection.b.trySetResult(null);
        return;
      }
      case 9: {
        this.a();
        return;
      }
      case 8: {
        f3.g tracker = (f3.g)this.h;
        // b is cleared before deciding; when the drag helper exists and its f() returns true,
        // tracker.b(c) is called again, otherwise a behavior in state 2 gets r(c), and any other
        // state gets nothing.
        tracker.b = false;
        SideSheetBehavior behavior = (SideSheetBehavior)tracker.e;
        s0.d dragHelper = behavior.i;
        if (dragHelper != null && dragHelper.f()) {
          tracker.b(tracker.c);
        } else if (behavior.h_2 == 2) {
          behavior.r(tracker.c);
        }
        return;
      }
      case 7: {
        InputMethodManager inputMethodManager = y.b_2.b(((View)this.h).getContext(), InputMethodManager.class);
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT; the same view supplies the context and
        // receives the input.
        inputMethodManager.showSoftInput((View)this.h, 1);
        return;
      }
      case 6: {
        ((CarouselLayoutManager)this.h).l0();
        return;
      }
      case 5: {
        ((com.google.android.material.timepicker.e_2)this.h).e();
        return;
      }
      case 4: {
        b0_2 owner = (b0_2)this.h;
        androidx.lifecycle.t_2 registry = owner.l;
        // ON_PAUSE is sent only when field h is zero, and i records it; ON_STOP also needs g_2
        // zero and i set, so stop never comes before pause. With h = 0 and g_2 = 0 both events go
        // out in this run, pause first.
        if (owner.h == 0) {
          owner.i = true;
          registry.d(androidx.lifecycle.l_2.ON_PAUSE);
        }
        if (owner.g_2 == 0 && owner.i) {
          registry.d(androidx.lifecycle.l_2.ON_STOP);
          // j records that ON_STOP was dispatched.
          owner.j = true;
        }
        return;
      }
      case 3: {
        // Loads the emoji font and builds its metadata.
        androidx.emoji2.text.t_2 loader = (androidx.emoji2.text.t_2)this.h;
        // With no callback in loader.h there is nobody to notify, so loading is skipped; this
        // check and the later callback reads all lock on loader.d.
        synchronized (loader.d) {
          if (loader.h == null) return;
        }
        try {
          g0.g font = loader.c();
          int resultCode = font.e;
          if (resultCode == 2) {
            synchronized (loader.d) {}
          }
          // A nonzero result code from the font fetch aborts with an exception, which the catch
          // below reports to the callback.
          if (resultCode != 0) {
            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
          }
          v4.y_2 repo;
          try {
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            // The typeface and the mapped font file are both built from font; a null for either is
            // reported as a failure.
            Typeface typeface = b0.g.a.g(loader.a_3, new g0.g[]{font}, 0);
            MappedByteBuffer buffer = b6.b_2.U(loader.a_3, font.a);
            if (buffer == null || typeface == null) {
              throw new RuntimeException("Unable to open file.");
            }
            try {
              // Each nested trace section is ended in a finally, so they stay balanced even when
              // metadata parsing throws.
              Trace.beginSection("EmojiCompat.MetadataRepo.create");
              y0.b_2 metadata = a4.b_2.x(buffer);
              repo = new v4.y_2(typeface, metadata);
            }
            finally {
              Trace.endSection();
            }
          }
          finally {
            Trace.endSection();
          }
          // The callback is read again under the lock rather than reused from the first check; a
          // null one is skipped.
          synchronized (loader.d) {
            a.a_2 callback = loader.h;
            if (callback != null) {
              callback.N(repo);
            }
          }
          // b() runs after both success and failure.
          loader.b();
        }
        catch (Throwable throwable) {
          synchronized (loader.d) {
            a.a_2 callback = loader.h;
            if (callback != null) {
              callback.M(throwable);
            }
          }
          loader.b();
        }
        return;
      }
      case 2: {
        f.g.b((f.g)this.h);
        return;
      }
      case 1: {
        n_2 executor = (n_2)this.h;
        Runnable pending = executor.h;
        // Runs the pending runnable once and then clears it; a null slot does nothing, and if
        // run() throws the field keeps it.
        if (pending == null) return;
        pending.run();
        executor.h = null;
        return;
      }
      // Kind 0 has no body and falls through to the statement after the switch.
      case 0: 
    }
    ((f.h)this.h).invalidateOptionsMenu();
  }
}
