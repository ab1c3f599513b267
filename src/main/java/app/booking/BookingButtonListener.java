/*
 * Carries out the click action chosen by the mode fixed at construction, working on the
 * QuickBookingActivity passed in, mostly through its mobileInput and statusText fields and its
 * lookup, permission-denied and openWidget methods. Paste and submit both run text through
 * MobileDraftCache.normalizeMobile; submit then stores a BookingDraft under the cache's INSTANCE
 * lock and opens the calendar path carrying the draft's id. Follow-up work from the two prompts is
 * handed to ConsentDialogListener, kind 0 for call-log consent and kind 1 for the connect prompt.
 */
package app.booking;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Result;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.galdavex.pro.R;
import ir.galdavex.professional.QuickBookingActivity;

import java.util.UUID;
import java.util.regex.Pattern;

public final class BookingButtonListener implements View.OnClickListener {
    public final QuickBookingActivity activity;
    /**
     * Read on each click: 0 to 3 pick the four numbered cases, and any other value falls to the
     * settings-page default.
     */
    public final int mode;

    public BookingButtonListener(QuickBookingActivity quickBookingActivity, int mode) {
        this.mode = mode;
        this.activity = quickBookingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Close the screen
                Activity activity = this.activity;
                activity.finish();
                return;
            }
            case 1: {
                // Pick the last incoming call, asking for call-log access first if needed
                QuickBookingActivity activity = this.activity;
                // While callPending is set this case does nothing, neither lookup nor prompt.
                if (!activity.callPending) {
                    // Only a granted permission starts the lookup at once; anything else goes through
                    // the consent flow.
                    if (y.g.a(activity, "android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED) {
                        activity.startLastCallLookup();
                    } else {
                        // The asked flag read here defaults to false and is written true by
                        // ConsentDialogListener kind 0 when its dialog button is clicked.
                        SharedPreferences prefs = activity.getSharedPreferences("ozia-call-consent", Context.MODE_PRIVATE);
                        // shouldShowRequestPermissionRationale is false both before the first
                        // request and after the user has refused for good, so the stored flag
                        // tells the two apart: asked with no rationale goes straight to
                        // showPermissionDenied, otherwise the consent prompt is shown.
                        if (prefs.getBoolean("asked", false)
                                && !activity.shouldShowRequestPermissionRationale("android.permission.READ_CALL_LOG")) {
                            activity.showPermissionDenied();
                        } else {
                            // The prompt's texts go into params fields, and the
                            // ConsentDialogListener stored in params.h carries the preferences as
                            // payload and the activity as target, so its kind-0 branch can record
                            // the flag and launch the request.
                            l3.b_2 builder = new l3.b_2(activity);
                            f.b_2 params = (f.b_2) builder.h;
                            params.d = "\u0627\u0646\u062a\u062e\u0627\u0628 \u0622\u062e\u0631\u06cc\u0646 \u062a\u0645\u0627\u0633 \u0648\u0631\u0648\u062f\u06cc";
                            params.f = "\u0628\u0631\u0627\u06cc \u067e\u06cc\u062f\u0627 \u06a9\u0631\u062f\u0646 \u0634\u0645\u0627\u0631\u0647\u060c \u0628\u0647 \u0627\u062c\u0627\u0632\u0647\u0654 \u062e\u0648\u0627\u0646\u062f\u0646 \u0633\u0627\u0628\u0642\u0647\u0654 \u062a\u0645\u0627\u0633 \u0646\u06cc\u0627\u0632 \u0627\u0633\u062a. \u0641\u0642\u0637 \u0622\u062e\u0631\u06cc\u0646 \u062a\u0645\u0627\u0633 \u0648\u0631\u0648\u062f\u06cc\u0650 \u06f2\u06f4 \u0633\u0627\u0639\u062a \u06af\u0630\u0634\u062a\u0647 \u0628\u0631\u0631\u0633\u06cc \u0645\u06cc\u200c\u0634\u0648\u062f\u061b \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0627\u06cc\u0646 \u06af\u0632\u06cc\u0646\u0647 \u0627\u062e\u062a\u06cc\u0627\u0631\u06cc \u0627\u0633\u062a.";
                            params.i = "\u0648\u0631\u0648\u062f \u062f\u0633\u062a\u06cc";
                            params.j = null;
                            ConsentDialogListener listener = new ConsentDialogListener(prefs, 0, activity);
                            params.g = "\u0627\u062f\u0627\u0645\u0647 \u0648 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u062c\u0627\u0632\u0647";
                            params.h = listener;
                            builder.a().show();
                        }
                    }
                }
                return;
            }
            case 2: {
                // Paste a mobile number from the clipboard
                QuickBookingActivity activity = this.activity;
                Object clip;
                // Any Throwable while reading the clipboard is wrapped as a Result.Failure, which
                // is mapped to null below, so a failed read is reported the same way as an empty
                // clipboard.
                try {
                    ClipData primaryClip = activity.getSystemService(ClipboardManager.class).getPrimaryClip();
                    // Only the first clip item is used, and an item without text also yields null.
                    if (primaryClip != null && primaryClip.getItemCount() > 0) {
                        CharSequence text = primaryClip.getItemAt(0).getText();
                        if (text != null) {
                            clip = text.toString();
                        } else {
                            clip = null;
                        }
                    } else {
                        clip = null;
                    }
                } catch (Throwable th) {
                    clip = ResultKt.createFailure(th);
                }
                // clip holds a String, null or a Result.Failure; failures become null before the
                // String cast.
                String pasted = (String) (clip instanceof Result.Failure ? null : clip);
                String normalized;
                if (pasted != null) {
                    // For example a pasted "+98 912-345-6789" becomes "09123456789"; text that
                    // cannot be normalized leaves the input untouched.
                    normalized = MobileDraftCache.normalizeMobile(pasted);
                } else {
                    normalized = null;
                }
                TextView statusView;
                String message;
                // The status line gets one of two fixed messages: the first when nothing usable
                // was pasted, the second after the input has been filled.
                if (normalized == null) {
                    statusView = activity.statusText;
                    if (statusView == null) {
                        // throwUninitializedPropertyAccessException always throws, so the throw
                        // null after it is never reached; the same guard recurs wherever
                        // mobileInput or statusText is read and fires when that field is still
                        // null.
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        throw null;
                    }
                    message = "\u0634\u0645\u0627\u0631\u0647\u0654 \u0647\u0645\u0631\u0627\u0647 \u0645\u0639\u062a\u0628\u0631\u06cc \u0628\u0631\u0627\u06cc \u0686\u0633\u0628\u0627\u0646\u062f\u0646 \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f.";
                } else {
                    TextView mobileView = activity.mobileInput;
                    if (mobileView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mobile");
                        throw null;
                    }
                    mobileView.setText(normalized);
                    EditText mobileInput = activity.mobileInput;
                    if (mobileInput == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mobile");
                        throw null;
                    }
                    // The cursor is placed after the last digit, for example at index 11 for
                    // "09123456789".
                    mobileInput.setSelection(normalized.length());
                    statusView = activity.statusText;
                    if (statusView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        throw null;
                    }
                    message = "\u0634\u0645\u0627\u0631\u0647 \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f \u0648 \u0627\u062f\u0627\u0645\u0647 \u062f\u0647\u06cc\u062f.";
                }
                statusView.setText(message);
                return;
            }
            case 3: {
                // Store a short-lived draft and open the calendar, or ask to connect the account first
                QuickBookingActivity activity = this.activity;
                MobileDraftCache cache = MobileDraftCache.INSTANCE;
                EditText mobileInput = activity.mobileInput;
                if (mobileInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mobile");
                    throw null;
                }
                String normalized = MobileDraftCache.normalizeMobile(mobileInput.getText().toString());
                // An invalid number sets an error on the input and focuses it; no draft is stored
                // and nothing opens.
                if (normalized == null) {
                    TextView mobileView = activity.mobileInput;
                    if (mobileView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mobile");
                        throw null;
                    }
                    mobileView.setError(activity.getString(R.string.quick_invalid_mobile));
                    View focusView = activity.mobileInput;
                    if (focusView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mobile");
                        throw null;
                    }
                    focusView.requestFocus();
                } else {
                    // The pair is read as (owner, revision): a draft is made only when it is
                    // non-null, its revision equals store.getRevision() and its owner equals the
                    // stored credential's owner; any mismatch or missing credential falls through
                    // to the connect prompt below.
                    Pair<String, Long> linked = activity.lastCallInfo;
                    WidgetStore store = new WidgetStore(activity, 1);
                    if (linked != null && store.getRevision() == ((Number) linked.getSecond()).longValue()) {
                        WidgetCredential credential = store.getCredentials();
                        if (Intrinsics.areEqual(credential != null ? credential.owner : null, linked.getFirst())) {
                            String owner = (String) linked.getFirst();
                            long revision = ((Number) linked.getSecond()).longValue();
                            long now = System.currentTimeMillis();
                            String draftId;
                            // The lock is INSTANCE, the same one consumeDraft takes, so storing
                            // the draft here and consuming it there do not interleave.
                            synchronized (cache) {
                                Intrinsics.checkNotNullParameter(owner, "owner");
                                Pattern pattern = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
                                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                                // The owner must have the 8-4-4-4-12 hexadecimal UUID form;
                                // anything else throws IllegalArgumentException out of onClick.
                                if (!pattern.matcher(owner).matches()) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                // Normalizing a value that is already normalized returns it
                                // unchanged, so this check passes for the number validated above.
                                String mobile = MobileDraftCache.normalizeMobile(normalized);
                                if (mobile == null) {
                                    throw new IllegalStateException("Invalid mobile");
                                }
                                // Each submit gets a fresh random id, and storing the draft
                                // replaces any earlier one, since the cache holds a single draft.
                                draftId = UUID.randomUUID().toString();
                                Intrinsics.checkNotNullExpressionValue(draftId, "toString(...)");
                                // The draft expires after two minutes
                                MobileDraftCache.draft = new BookingDraft(revision, now + 120000, draftId, owner, mobile);
                            }
                            // Example: at now = 1000000 the draft expires at 1120000; consumeDraft
                            // returns the mobile only before that time, and only for this id,
                            // owner and revision.
                            activity.openWidget("/availability/calendar?quick=".concat(draftId), ((Number) linked.getSecond()).longValue());
                            return;
                        }
                    }
                    // The connect prompt attaches ConsentDialogListener kind 1, which opens the
                    // widget at "/" with the store's revision instead of the calendar path.
                    l3.b_2 builder = new l3.b_2(activity);
                    f.b_2 params = (f.b_2) builder.h;
                    params.d = "\u0627\u062a\u0635\u0627\u0644 \u062d\u0633\u0627\u0628";
                    params.f = params.a.getText(R.string.quick_connect_first);
                    f.b_2 params2 = (f.b_2) builder.h;
                    params2.i = "\u0628\u0627\u0632\u06af\u0634\u062a";
                    params2.j = null;
                    ConsentDialogListener listener = new ConsentDialogListener(activity, store);
                    params2.g = "\u0628\u0627\u0632\u06a9\u0631\u062f\u0646 \u0628\u0631\u0646\u0627\u0645\u0647";
                    params2.h = listener;
                    builder.a().show();
                }
                return;
            }
            default: {
                // Open the app's system settings page
                Context context = this.activity;
                context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + context.getPackageName())));
                return;
            }
        }
    }
}
