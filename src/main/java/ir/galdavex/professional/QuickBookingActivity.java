/*
 * Screen for typing or fetching a mobile number quickly. onCreate puts the stored widget
 * credential into lastCallInfo, clears the shared draft, limits the input to 32 characters and
 * wires five buttons to BookingButtonListener with codes 0 to 4. startLastCallLookup locks out
 * repeat requests with callPending, updates the UI, then hands a task to the single-thread
 * executor. openWidget passes a destination and revision to MainActivity and closes this screen.
 * onDestroy stops the executor and wipes the typed text.
 */
package ir.galdavex.professional;

import kotlin.Pair;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.b0_2;

import app.booking.BookingButtonListener;
import app.booking.MobileDraftCache;
import app.booking.PermissionInsetsHandler;
import app.booking.WidgetCredential;
import app.booking.WidgetStore;

import e4.j_2;

import f.h;
import f.x_2;

import ir.galdavex.pro.R;

import j0.c0_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class QuickBookingActivity extends h {
    /**
     * Runs lookup tasks one at a time off the main thread. onDestroy calls shutdownNow, which
     * interrupts a running task and drops queued ones.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public EditText mobileInput;
    public TextView statusText;
    public View lastCallButton;
    public Pair<String, Long> lastCallInfo;
    /**
     * Set by startLastCallLookup. While it is true, further calls to that method do nothing.
     */
    public boolean callPending;

    /**
     * Built as a field initializer, so it already exists when the activity is constructed, before
     * onCreate runs.
     */
    public final androidx.activity.result.ActivityResultLauncher permissionLauncher =
        i(
            new PermissionInsetsHandler(this),
            new b0_2(3))
        ;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Switch this screen's delegate to night mode 2 and re-apply it if the base context is already attached.
        x_2 delegate = (x_2) j();
        if (delegate.Y != 2) {
            delegate.Y = 2;
            if (delegate.U) {
                delegate.l(true, true);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_booking);
        WidgetStore store = new WidgetStore(this, 1);
        WidgetCredential credential = store.getCredentials();
        // Stays null when no credential is stored. Otherwise it holds the credential's owner and
        // revision as a pair.
        this.lastCallInfo = credential == null ? null : new Pair(credential.owner, credential.revision);
        // The draft is cleared while holding the cache instance's lock, so other code that locks
        // the same instance sees the change as a whole.
        synchronized (MobileDraftCache.INSTANCE) {
            MobileDraftCache.draft = null;
        }

        this.mobileInput = (EditText)this.findViewById(R.id.quick_mobile);
        this.statusText = (TextView)this.findViewById(R.id.quick_status);
        this.lastCallButton = this.findViewById(R.id.quick_last_call);
        EditText input = this.mobileInput;

        // setFilters replaces any existing filters. With only this limit, pasting 40 characters
        // keeps the first 32.
        input.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(32)});
        // The j_2.w call runs only on API level 26 and above.
        if (Build.VERSION.SDK_INT >= 26) {
            input = this.mobileInput;

            j_2.w(input);
        }

        // Every button gets the activity and a distinct code, 0 to 4. The listener uses that code
        // to choose the action.
        this.findViewById(R.id.quick_close).setOnClickListener(new BookingButtonListener(this, 0));
        this.findViewById(R.id.quick_last_call).setOnClickListener(new BookingButtonListener(this, 1));
        this.findViewById(R.id.quick_paste).setOnClickListener(new BookingButtonListener(this, 2));
        this.findViewById(R.id.quick_continue).setOnClickListener(new BookingButtonListener(this, 3));
        this.findViewById(R.id.quick_settings).setOnClickListener(new BookingButtonListener(this, 4));

        View root = this.findViewById(R.id.quick_root);
        PermissionInsetsHandler listener = new PermissionInsetsHandler(this);
        c0_2.u(root, listener);
    }

    @Override
    public final void onDestroy() {
        // The typed number is cleared when the screen is destroyed, so it is not left in the
        // field.
        this.executor.shutdownNow();
        if (this.mobileInput != null) {
            EditText input = this.mobileInput;

            input.getText().clear();
        }

        super.onDestroy();
    }

    public final void startLastCallLookup() {
        // Guards against double taps. A second call while a lookup is pending is ignored.
        if (!this.callPending) {
            this.callPending = true;
            View button = this.lastCallButton;
            // The button and status are updated on the calling thread before the task is queued.
            // The UI therefore shows the pending state at once.
            button.setEnabled(false);
            TextView statusTextView = this.statusText;
            statusTextView.setText("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc \u0622\u062e\u0631\u06cc\u0646 \u062a\u0645\u0627\u0633\u2026");
            ExecutorService service = this.executor;

            androidx.activity.d task = new androidx.activity.d(16, this);
            service.execute(task);
        }
    }

    public final void showPermissionDenied() {
        this.statusText.setText(R.string.quick_permission_denied);
        View settingsButton = this.findViewById(R.id.quick_settings);
        // 8 is View.GONE and 0 is View.VISIBLE. The settings button is hidden while the system
        // says a rationale should be shown. It is visible when the system says not to, for example
        // after a denial with "don't ask again".
        settingsButton.setVisibility(this.shouldShowRequestPermissionRationale("android.permission.READ_CALL_LOG") ? 8 : 0);
    }

    public final void openWidget(String destination, long revision) {
        // An existing MainActivity is brought forward instead of stacking a new one. This screen
        // then closes.
        Intent intent = new Intent(this, MainActivity.class).setAction("ir.galdavex.professional.OPEN_WIDGET").putExtra("widgetRevision", revision).putExtra("widgetDestination", destination).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
        this.finish();
    }
}
