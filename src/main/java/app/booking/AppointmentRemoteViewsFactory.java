/*
 * Supplies the rows of an appointment list widget from the snapshot kept by WidgetStore. onCreate
 * runs onDataSetChanged, which rebuilds the item list; for the "active" filter it keeps only
 * appointments whose end time is still in the future. getCount, getViewAt and getItemId then read
 * from that list. Each of getCount and getViewAt first compares the revision passed in at
 * construction with the "revision" value in the "ozia-widget" preferences. When the two differ,
 * the factory reports no rows, so a factory built for an older revision shows nothing.
 */
package app.booking;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;

import org.json.JSONObject;

import util.AppUtils;

public final class AppointmentRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public final String filter;
    /**
     * Revision this factory was built for. It is compared with the stored value on every count and
     * view request.
     */
    public final long revision;
    /**
     * Current rows as JSONObjects. The list is empty before onCreate and after onDestroy, so
     * getCount returns 0 at those times.
     */
    public List items;

    public AppointmentRemoteViewsFactory(Context context, String filter, long revision) {
        this.context = context;
        this.filter = filter;
        this.revision = revision;
        this.items = EmptyList.INSTANCE;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final int getCount() {
        // An unset preference reads as 0, so it matches only a factory built with revision 0.
        if (this.context.getSharedPreferences("ozia-widget", Context.MODE_PRIVATE).getLong("revision", 0L) == this.revision) {
            return this.items.size();
        }
        return 0;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final long getItemId(int i) {
        JSONObject item;
        // A position outside the list falls back to using the position itself as its id.
        if (i < 0 || i >= this.items.size()) {
            item = null;
        } else {
            item = (JSONObject) this.items.get(i);
        }
        if (item != null) {
            // optString returns an empty string, not null, for a missing key, so every row without
            // an id gets the same hash.
            String id = item.optString("id");
            if (id != null) {
                return id.hashCode();
            }
            return i;
        }
        return i;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final RemoteViews getLoadingView() {
        // Returning null lets the widget host use its default loading view.
        return null;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final RemoteViews getViewAt(int i) {
        JSONObject item;
        Context context = this.context;
        // This is the same revision check as in getCount; a stale factory returns null for every
        // position.
        if (context.getSharedPreferences("ozia-widget", Context.MODE_PRIVATE).getLong("revision", 0L) != this.revision) {
            return null;
        }
        if (i < 0 || i >= this.items.size()) {
            item = null;
        } else {
            item = (JSONObject) this.items.get(i);
        }
        JSONObject row = item;
        if (row != null) {
            return AppUtils.buildRowView(context, row, this.filter);
        }
        return null;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final int getViewTypeCount() {
        return 1;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final boolean hasStableIds() {
        return false;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final void onCreate() {
        onDataSetChanged();
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final void onDataSetChanged() {
        Object next;
        // A fresh snapshot is read on every refresh; nothing from the previous load is reused.
        JSONObject snapshot = new WidgetStore(this.context, 1).getSnapshot();
        String filter = this.filter;
        Iterable entries = AppUtils.listItems(snapshot, filter);
        ArrayList filtered = new ArrayList();
        Iterator it = entries.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            next = it.next();
            JSONObject entry = (JSONObject) next;
            if (filter.equals("active")) {
                // Active list drops appointments that have already ended
                WidgetAppointment appointment = AppUtils.parseAppointment(entry);
                // An entry that fails to parse counts as ending at 0 and is dropped. Example: an
                // end of now minus 1 ms is dropped, and an end of now plus 60000 ms is kept.
                if ((appointment != null ? appointment.end : 0L) <= System.currentTimeMillis()) {
                    continue;
                } else {
                    filtered.add(next);
                }
            } else {
                filtered.add(next);
            }
        }
        // The filtered list replaces the old one in a single assignment.
        this.items = filtered;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final void onDestroy() {
        this.items = EmptyList.INSTANCE;
    }
}
