// Stand-in for the device's call-log provider (CallLog.Calls.CONTENT_URI, authority "call_log",
// absent under Robolectric): a content provider over an in-memory list of the rows a run inserts,
// in plain Java because Robolectric's SQLite needs a native library that not every machine has.
// A query keeps the rows matching a selection of "column IN (?,..)" / "column>=?"-style terms joined
// by AND, orders them by "column [ASC|DESC]" and stops at the "limit" query parameter. Like the
// device's, a query needs android.permission.READ_CALL_LOG.
package device;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CallLogStandIn extends ContentProvider {
    private static final Pattern TERM = Pattern.compile(
            "\\s*(\\w+)\\s*(?:(IN)\\s*\\(([?,\\s]+)\\)|(>=|<=|=|>|<)\\s*\\?)\\s*", Pattern.CASE_INSENSITIVE);
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading the call log requires "
                    + Manifest.permission.READ_CALL_LOG);
        }
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            if (selection == null || matches(row, selection, selectionArgs)) {
                found.add(row);
            }
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            Comparator<ContentValues> byColumn = Comparator.comparing(row -> row.getAsLong(order[0]),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            found.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
        }
        String limit = uri.getQueryParameter("limit");
        // A null projection makes this throw, whereas the device's provider returns every column
        // for it.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            if (limit != null && cursor.getCount() >= Integer.parseInt(limit)) {
                break;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static boolean matches(ContentValues row, String selection, String[] args) {
        int next = 0;
        for (String term : selection.split("(?i)\\s+AND\\s+")) {
            Matcher matcher = TERM.matcher(term);
            if (!matcher.matches()) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            // Values are read only as longs, so non-numeric text reads as null and fails every
            // term, unlike the device's SQL comparison.
            Long value = row.getAsLong(matcher.group(1));
            if (matcher.group(2) != null) {
                boolean any = false;
                for (int i = 0; i < matcher.group(3).replaceAll("[^?]", "").length(); i++) {
                    any |= value != null && value == Long.parseLong(args[next++]);
                }
                if (!any) {
                    return false;
                }
                continue;
            }
            if (value == null) {
                return false;
            }
            int sign = Long.compare(value, Long.parseLong(args[next++]));
            String op = matcher.group(4);
            if (!(op.contains("=") && sign == 0 || op.contains(">") && sign > 0 || op.contains("<") && sign < 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike the device's provider, inserting here asks for no WRITE_CALL_LOG permission.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Removes nothing and reports 0, where the device's provider deletes the selected rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Changes nothing and reports 0, where the device's provider updates the selected rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
