/*
 * Handles the lifecycle and tap broadcasts for the appointment home-screen widget by delegating to
 * AppUtils, WidgetJobService and WidgetStore. Update and option-change events call
 * AppUtils.refreshWidgets. Updates and enabling schedule WidgetJobService, and updates also
 * request an immediate refresh. Deletion and disabling clear WidgetStore state (mode 1) only once
 * no widget is left. Custom WIDGET_TAP broadcasts act only when their revision equals the one
 * stored in the "ozia-widget" preferences and their operation is REFRESH.
 */
package ir.galdavex.professional;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.booking.WidgetStore;

import kotlin.jvm.internal.Intrinsics;


import util.AppUtils;

public class AppointmentWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(ids, "ids");
        // The ids array is not used; AppUtils.refreshWidgets receives only the context.
        AppUtils.refreshWidgets(context);
        WidgetJobService.schedule(context);
        WidgetJobService.refresh(context);
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int appWidgetId, Bundle newOptions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(newOptions, "options");
        AppUtils.refreshWidgets(context);
    }

    @Override
    public final void onEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        WidgetJobService.schedule(context);
    }

    @Override
    public final void onDeleted(Context context, int[] ids) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(ids, "ids");
        int[] activeIds = AppUtils.getWidgetIds(context);
        // Stored state is cleared only when every active widget is among the deleted ones.
        boolean allDeleted = true;
        // Nested linear search: for each active id, scan the deleted ids, and set match to -1 when
        // none equals it. With active {4, 7} and deleted {7}, id 4 is not found, so state is kept.
        // With no active ids, the loop never runs and state is cleared.
        int index = 0;
        int length = activeIds.length;
        while (true) {
            if (index >= length) {
                break;
            }
            int id = activeIds[index];
            int idsLength = ids.length;
            int match = 0;
            while (true) {
                if (match >= idsLength) {
                    match = -1;
                    break;
                }
                if (id == ids[match]) {
                    break;
                }
                match++;
            }
            if (match < 0) {
                allDeleted = false;
                break;
            }
            index++;
        }
        if (allDeleted) {
            new WidgetStore(context, 1).clearState();
        }
    }

    @Override
    public final void onDisabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Clearing is skipped while AppUtils.hasWidgets returns true.
        if (AppUtils.hasWidgets(context)) {
            return;
        }
        new WidgetStore(context, 1).clearState();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // super.onReceive runs first, so the standard widget actions still reach onUpdate,
        // onDeleted and the other callbacks before the tap check.
        super.onReceive(context, intent);
        if (Intrinsics.areEqual(intent.getAction(), "ir.galdavex.professional.WIDGET_TAP")) {
            SharedPreferences widgetPrefs = context.getSharedPreferences("ozia-widget", Context.MODE_PRIVATE);
            // Taps from an outdated widget revision are ignored.
            if (intent.getLongExtra("revision", -1L) != widgetPrefs.getLong("revision", 0L)) {
                return;
            }
            if (!Intrinsics.areEqual(intent.getStringExtra("operation"), "REFRESH")) {
                return;
            }
            // The job refresh is requested before the widgets are redrawn.
            WidgetJobService.refresh(context);
            AppUtils.refreshWidgets(context);
        }
    }
}
