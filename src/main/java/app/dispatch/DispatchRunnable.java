/*
 * Packs one of several deferred tasks into a single Runnable so it can be handed to an executor,
 * handler or UI thread. The integer kind picks the branch, and the two Object slots carry the
 * receiver and its input, cast differently in each branch. The branches complete one-shot and
 * queued results, run work under a thread priority, StrictMode policy or release guard, route
 * token results into TaskCompletionSources, finish a scheduled job, prompt QuickBookingActivity
 * with a recent call, and check for an app release. Callers must pair kind with matching target
 * and argument types, or run() throws ClassCastException.
 */
package app.dispatch;

import tasks.TaskCompletionSource;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import util.AppUtils;

import app.dispatch.b_2;

import a4.TaskSource;

import app.booking.AppRelease;
import app.booking.FillNumberListener;
import app.booking.IncomingCall;
import app.booking.ReleaseChecker;

import d4.PendingResults;
import d4.ProviderHolder;

import e4.Slot;
import e4.ThreadConfig;

import f.ReleaseGuard;

import ir.galdavex.pro.R;
import ir.galdavex.professional.QuickBookingActivity;

import java.util.concurrent.Callable;



import o.ResultHolder;

import org.json.JSONObject;

import p4.Result;

import app.push.webbridge.WebBridgeHandler;

import v4.IntentHandler;
import v4.TokenProvider;

import x4.DebugLog;

public final class DispatchRunnable implements Runnable {
    // Selects the task that run() performs.
    public final int kind;
    /**
     * Receiver of the selected task; its type depends on kind, and a mismatch surfaces only when
     * run() executes.
     */
    public final Object target;
    /**
     * Second input for the task, such as a Result, Runnable, Intent or TaskCompletionSource, cast
     * in the matching branch.
     */
    public final Object argument;

    /**
     * Argument order is (target, kind, argument); SideSheetRunnable takes its kind last.
     */
    public DispatchRunnable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any kind outside 0 to 10 falls to the release-check branch under default.
        switch (this.kind) {
            case 0:
                ((b_2) this.target).h((Typeface) this.argument);
                return;
            case 1:
                ProviderHolder providerHolder = (ProviderHolder) this.target;
                Result result = (Result) this.argument;
                // A holder accepts one value; a second call finds current already set and throws
                // before taking the lock.
                if (providerHolder.current != ProviderHolder.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                TaskSource taskSource;
                // Taking the pending source and publishing the result under one lock means other
                // code synchronizing on the holder sees both changes or neither.
                synchronized (providerHolder) {
                    taskSource = providerHolder.pendingSource;
                    providerHolder.pendingSource = null;
                    providerHolder.current = result;
                }
                // Fails with a NullPointerException when no source was pending.
                taskSource.getClass();
                return;
            case 2:
                PendingResults pendingResults = (PendingResults) this.target;
                Result result2 = (Result) this.argument;
                synchronized (pendingResults) {
                    // While values is null the result is kept unresolved in pending; once values
                    // exists, the result is resolved with get() at once and only its value is
                    // kept.
                    if (pendingResults.values == null) {
                        pendingResults.pending.add(result2);
                    } else {
                        pendingResults.values.add(result2.get());
                    }
                }
                return;
            case 3:
                ThreadConfig threadConfig = (ThreadConfig) this.target;
                Runnable runnable = (Runnable) this.argument;
                // Both settings apply to the thread executing run(), so they stay in effect for
                // whatever that thread runs afterwards.
                android.os.Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            case 4:
                Callable callable = (Callable) this.target;
                WebBridgeHandler holder = (WebBridgeHandler) this.argument;
                try {
                    Object value = callable.call();
                    Slot slot = (Slot) holder.target;
                    // A null result is replaced by the NULL_RESULT marker, so null in the slot
                    // still means no value yet.
                    Object stored = value == null ? ResultHolder.NULL_RESULT : value;
                    // Only the first completion swaps the slot from null; an already filled slot
                    // keeps its value and finish is skipped.
                    if (ResultHolder.updater.compareAndSet(slot, null, stored)) {
                        ResultHolder.finish(slot);
                    }
                    return;
                } catch (Exception e) {
                    // Exceptions from call() go to the handler's failure path instead of the slot;
                    // Errors are not caught here.
                    holder.setFailure(e);
                    return;
                }
            case 5:
                ReleaseGuard releaseGuard = (ReleaseGuard) this.target;
                Runnable block = (Runnable) this.argument;
                // Dereferences the guard before the block runs, so a null guard fails without
                // running the block.
                releaseGuard.getClass();
                try {
                    block.run();
                    return;
                } finally {
                    // Runs whether the block returns or throws, so once the block has started the
                    // guard is released.
                    releaseGuard.release();
                }
            case 6:
                ((IntentHandler) this.target).handle((Intent) this.argument);
                return;
            case 7:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.argument;
                DebugLog debugLog = FirebaseMessaging.m;
                try {
                    // setResult and setException complete the same task, so waiters see either the
                    // returned value or the exception thrown while producing it.
                    taskCompletionSource.setResult(firebaseMessaging.a());
                    return;
                } catch (Exception e2) {
                    taskCompletionSource.task.setException(e2);
                    return;
                }
            case 8:
                TokenProvider tokenProvider = (TokenProvider) this.target;
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) this.argument;
                try {
                    // Same pattern as the branch above: the task ends with the fetched token or
                    // with the exception from fetchToken().
                    taskCompletionSource2.setResult(tokenProvider.fetchToken());
                    return;
                } catch (Exception e3) {
                    taskCompletionSource2.task.setException(e3);
                    return;
                }
            case 9:
                JobService jobService = (JobInfoSchedulerService) this.target;
                // Passing false tells JobScheduler the job is done and should not be rescheduled.
                jobService.jobFinished((JobParameters) this.argument, false);
                return;
            case 10:
                QuickBookingActivity quickBookingActivity = (QuickBookingActivity) this.target;
                Object obj = this.argument;
                // The result can arrive after the screen has closed; returning here avoids
                // touching views of a finishing or destroyed activity.
                if (quickBookingActivity.isFinishing() || quickBookingActivity.isDestroyed()) {
                    return;
                }
                // Clearing the in-flight flag and re-enabling the button happen before any outcome
                // is handled, so each path below starts with the button usable again.
                quickBookingActivity.callPending = false;
                View view = quickBookingActivity.lastCallButton;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callButton");
                    throw null;
                }
                view.setEnabled(true);
                // An Result.Failure argument goes to onCallLookupFailed and nothing else runs.
                boolean z = obj instanceof kotlin.Result.Failure;
                Object obj2 = obj;
                if (z) {
                    quickBookingActivity.showPermissionDenied();
                    return;
                }
                if (z) {
                    obj2 = null;
                }
                // A null call leaves only the status text changed, with no dialog.
                IncomingCall incomingCall = (IncomingCall) obj2;
                if (incomingCall == null) {
                    TextView textView2 = quickBookingActivity.statusText;
                    if (textView2 != null) {
                        textView2.setText(R.string.quick_no_call);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        throw null;
                    }
                }
                String str = incomingCall.number;
                // A call without a number shows the invalid-call message instead of a dialog.
                if (str == null) {
                    TextView textView3 = quickBookingActivity.statusText;
                    if (textView3 != null) {
                        textView3.setText(R.string.quick_invalid_call);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        throw null;
                    }
                } else {
                    // Type 3 chooses the first label and any other type the second; the label
                    // appears in the dialog text and is passed to the listener.
                    String str2 = incomingCall.type == 3 ? "تماس ازدست\u200cرفته" : "تماس ورودی";
                    l3.b_2 dialogBuilder = new l3.b_2(quickBookingActivity);
                    f.b_2 alertParams = (f.b_2) dialogBuilder.h;
                    alertParams.d = "این شماره را استفاده کنیم؟";
                    // The number is wrapped in Unicode left-to-right isolate marks so its digits
                    // keep their order inside right-to-left text, followed by the label and the
                    // formatted call date.
                    alertParams.f = "\u2066" + str + "\u2069\n" + str2 + " · " + AppUtils.formatDate(incomingCall.date);
                    alertParams.i = "انصراف";
                    alertParams.j = null;
                    // FillNumberListener is built with the activity, number, label and call, and
                    // is attached together with the button text set next.
                    FillNumberListener onClickListener = new FillNumberListener(quickBookingActivity, str, str2, incomingCall);
                    alertParams.g = "استفاده از شماره";
                    alertParams.h = onClickListener;
                    dialogBuilder.a().show();
                    return;
                }
            default:
                ReleaseChecker releaseChecker = (ReleaseChecker) this.target;
                SharedPreferences sharedPreferences = releaseChecker.prefs;
                androidx.activity.e_2 doUpdate = (androidx.activity.e_2) this.argument;
                AppRelease release = null;
                Object fetched;
                try {
                    // Any Throwable from the fetch is caught, so a failed fetch never aborts the
                    // check.
                    fetched = ReleaseChecker.fetchReleaseJson();
                } catch (Throwable th) {
                    // A failed fetch becomes an Result.Failure value and is then treated as null.
                    fetched = ResultKt.createFailure(th);
                }
                JSONObject jSONObject = (JSONObject) (fetched instanceof kotlin.Result.Failure ? null : fetched);
                JSONObject jSONObject2;
                // Trace: a successful fetch uses that JSON and saves it; a failed fetch leaves
                // jSONObject null, so the cached metadata is parsed instead, and unreadable cache
                // gives null.
                if (jSONObject == null) {
                    // Fall back to the last release metadata that was stored.
                    Object cached;
                    try {
                        cached = new JSONObject(sharedPreferences.getString("metadata", ""));
                    } catch (Throwable th2) {
                        cached = ResultKt.createFailure(th2);
                    }
                    jSONObject2 = (JSONObject) (cached instanceof kotlin.Result.Failure ? null : cached);
                } else {
                    jSONObject2 = jSONObject;
                }
                if (jSONObject2 != null) {
                    release = ReleaseChecker.parseRelease(jSONObject2);
                }
                // Only freshly fetched JSON overwrites the cache; JSON read back from the cache is
                // not written again.
                if (jSONObject != null) {
                    sharedPreferences.edit().putString("metadata", jSONObject.toString()).apply();
                }
                // The outcome is handed to the UI thread, with release null when neither the fetch
                // nor the cache gave usable JSON.
                releaseChecker.activity.runOnUiThread(new androidx.emoji2.text.ReleaseCheckResult(releaseChecker, release, doUpdate, 3));
                return;
        }
    }
}
