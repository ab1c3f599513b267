// Stand-in for the widget API at https://pro.widget.example (POST .../widget/snapshot and
// .../widget/action, key header x-ozia-widget-key): keeps each user's bookings in a JSON data file.
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data file: {"users": [{"userId", "key", "active": [...], "requests": [...], "moreRequests",
 * "operations": {operationId: {"status", "body"}}}]}. It is read at each request and written after
 * each change. A startAt/endAt such as "+60m", "-2h" or "+1d" is answered as that offset from the
 * current minute, so the sample file stays valid on any day.
 */
final class WidgetApi {
    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)([mhd])");
    private final File dataFile;

    WidgetApi(File dataFile) {
        this.dataFile = dataFile;
    }

    /** Returns {status, body}. */
    synchronized String[] handle(String method, String path, String key, String body) {
        try {
            if (!"POST".equals(method)) {
                return answer(405, new JSONObject().put("error", "method"));
            }
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            JSONObject user = findUser(data, key);
            if (user == null) {
                return answer(401, new JSONObject().put("error", "unauthorized"));
            }
            if (path.endsWith("/snapshot")) {
                JSONArray active = resolved(user.optJSONArray("active"), 30);
                JSONArray requests = resolved(user.optJSONArray("requests"), 20);
                boolean more = user.optBoolean("moreRequests") || requests.length() < lengthOf(user.optJSONArray("requests"));
                return answer(200, new JSONObject().put("userId", user.getString("userId"))
                        .put("active", active).put("requests", requests).put("moreRequests", more));
            }
            if (!path.endsWith("/action")) {
                return answer(404, new JSONObject().put("error", "not_found"));
            }
            JSONObject request = new JSONObject(body);
            String operationId = request.optString("operationId");
            JSONObject operations = user.optJSONObject("operations");
            if (operations == null) {
                operations = new JSONObject();
                user.put("operations", operations);
            }
            JSONObject earlier = operations.optJSONObject(operationId);
            if (!operationId.isEmpty() && earlier != null) {
                return new String[]{String.valueOf(earlier.getInt("status")), earlier.getJSONObject("body").toString()};
            }
            String[] result = apply(user, request);
            if (!operationId.isEmpty()) {
                operations.put(operationId, new JSONObject().put("status", Integer.parseInt(result[0])).put("body", new JSONObject(result[1])));
            }
            Files.write(dataFile.toPath(), data.toString(2).getBytes(StandardCharsets.UTF_8));
            return result;
        } catch (JSONException | IOException | RuntimeException e) {
            return new String[]{"400", "{\"error\":\"bad_request\"}"};
        }
    }

    private static String[] apply(JSONObject user, JSONObject request) throws JSONException {
        String action = request.optString("action");
        if (!"CONFIRM".equals(action) && !"REJECT".equals(action)) {
            return answer(400, new JSONObject().put("error", "bad_action"));
        }
        JSONArray requests = user.optJSONArray("requests");
        int index = -1;
        for (int i = 0; requests != null && i < requests.length(); i++) {
            JSONObject entry = requests.optJSONObject(i);
            if (entry != null && entry.optString("id").equals(request.optString("bookingId"))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return answer(404, new JSONObject().put("error", "not_found"));
        }
        JSONObject booking = requests.getJSONObject(index);
        if (booking.optInt("version") != request.optInt("expectedVersion", -1)) {
            return answer(409, new JSONObject().put("error", "version_conflict").put("version", booking.optInt("version")));
        }
        requests.remove(index);
        if ("REJECT".equals(action)) {
            return answer(200, new JSONObject().put("ok", true).put("bookingId", booking.optString("id")).put("status", "REJECTED"));
        }
        booking.put("version", booking.optInt("version") + 1).put("kind", "CONFIRMED");
        JSONArray active = user.optJSONArray("active");
        if (active == null) {
            active = new JSONArray();
            user.put("active", active);
        }
        active.put(booking);
        return answer(200, new JSONObject().put("ok", true).put("bookingId", booking.optString("id")).put("status", "CONFIRMED")
                .put("version", booking.optInt("version")));
    }

    private static JSONObject findUser(JSONObject data, String key) {
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; key != null && users != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user != null && key.equals(user.optString("key"))) {
                return user;
            }
        }
        return null;
    }

    private static int lengthOf(JSONArray array) {
        return array == null ? 0 : array.length();
    }

    // A copy of at most limit entries with relative times turned into UTC timestamps.
    private static JSONArray resolved(JSONArray entries, int limit) throws JSONException {
        JSONArray copy = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long minute = System.currentTimeMillis() / 60000 * 60000;
        for (int i = 0; entries != null && i < entries.length() && copy.length() < limit; i++) {
            JSONObject entry = new JSONObject(entries.getJSONObject(i).toString());
            for (String field : new String[]{"startAt", "endAt"}) {
                Matcher m = RELATIVE.matcher(entry.optString(field));
                if (m.matches()) {
                    long unit = "m".equals(m.group(2)) ? 60000L : "h".equals(m.group(2)) ? 3600000L : 86400000L;
                    entry.put(field, format.format(new Date(minute + Long.parseLong(m.group(1)) * unit)));
                }
            }
            copy.put(entry);
        }
        return copy;
    }

    private static String[] answer(int status, JSONObject body) {
        return new String[]{String.valueOf(status), body.toString()};
    }
}
