/*
 * Checks a remote endpoint for an app release. checkForUpdate schedules at most one check and
 * hands it to a single-thread executor as a DispatchRunnable. The companion functions fetch the
 * JSON and validate it. fetchReleaseJson rejects non-200 replies, oversized bodies and unknown
 * shapes by throwing. parseRelease turns an acceptable release object into an AppRelease.
 */
package app.booking

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.e_2
import app.dispatch.DispatchRunnable
import functions.UpdateHost
import app.web.UrlUtils
import ir.galdavex.professional.MainActivity
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

class ReleaseChecker(@JvmField val activity: MainActivity, @JvmField val host: UpdateHost) {

    @JvmField val prefs: SharedPreferences = activity.getSharedPreferences("release-policy", Context.MODE_PRIVATE)
    /**
     * With a single thread, submitted checks run one at a time and off the calling thread.
     */
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    
    @JvmField var checked = false
    @JvmField var scheduled = false
    @JvmField var listener: f.g? = null
    @JvmField var lastCheckedAt = 0L

    fun checkForUpdate(callable: e_2) {
        // Once either flag is set, later calls return at once. Nothing here clears the flags.
        if (scheduled || checked) return
        scheduled = true
        executor.execute(DispatchRunnable(this, 11,callable))
    }

    companion object {
        @JvmStatic
        fun fetchReleaseJson(): JSONObject {
            val connection = URL("https://updates.example/api/mobile/professional/android/release").openConnection() as HttpURLConnection
            connection.connectTimeout = 4000
            connection.readTimeout = 4000
            // Redirects are not followed, so a 3xx reply has a status other than 200 and fails the
            // check.
            connection.instanceFollowRedirects = false
            connection.setRequestProperty("Accept", "application/json")
            try {
                if (connection.responseCode != 200) error("Check failed.")
                val json = connection.inputStream.use { input ->
                    val output = ByteArrayOutputStream()
                    val buffer = ByteArray(2048)
                    // The cap allows exactly 16,384 bytes. At 14,336 bytes, a 2,048-byte read
                    // reaches the limit and is kept, but any further byte throws.
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        // Reject response bodies larger than 16 KiB
                        if (output.size() + read > 16 * 1024) error("Check failed.")
                        output.write(buffer, 0, read)
                    }
                    output.toByteArray().toString(Charsets.UTF_8)
                }
                val root = JSONObject(json)
                // The release key must be present, but it may be JSON null, which means no release
                // and is returned without parsing.
                if (root.optString("apiVersion") != "v1" || !root.has("release")) error("Check failed.")
                if (!root.isNull("release") && parseRelease(root) == null) error("Check failed.")
                return root
            } finally {
                // The connection is closed on success and also when any check throws.
                connection.disconnect()
            }
        }

        @JvmStatic
        fun parseRelease(root: JSONObject): AppRelease? {
            // A release that is missing or not an object yields null.
            val obj = root.optJSONObject("release") ?: return null
            val versionCode = obj.optLong("versionCode")
            val minimumVersionCode = obj.optLong("minimumVersionCode")
            val downloadUrl = obj.optString("downloadUrl")
            // optLong returns 0 for a missing field, so a missing minimum fails the check. For
            // example, versionCode 120 with minimum 100 passes, while a minimum of 0 or 130 fails.
            // A missing enabled flag reads as false.
            if (!obj.optBoolean("enabled") || versionCode !in 1..2_100_000_000 || minimumVersionCode !in 1..versionCode || !UrlUtils.isAllowedDownloadUrl(downloadUrl)) return null
            
            val releaseNotes = obj.optString("releaseNotes").take(2_000)
            val versionName = obj.optString("versionName").take(40)
            
            val forceMsg = obj.optString("forceUpdateMessage")
            // A blank message falls back to the release notes, which are already cut to 2,000
            // characters.
            val forceUpdateMessage = if (forceMsg.isBlank()) releaseNotes else forceMsg.take(2_000)
            
            val optMsg = obj.optString("optionalUpdateMessage")
            val optionalUpdateMessage = if (optMsg.isBlank()) releaseNotes else optMsg.take(2_000)
            
            // Only the known store deep links are accepted
            val sUrl = obj.optString("storeUrl")
            // Any other store link, including an empty one, becomes null.
            val storeUrl = if (sUrl == "market://details?id=com.example.app" || sUrl == "myket://details?id=com.example.app") sUrl else null
            
            return AppRelease(versionCode, minimumVersionCode, versionName, forceUpdateMessage, optionalUpdateMessage, downloadUrl, storeUrl)
        }
    }
}
