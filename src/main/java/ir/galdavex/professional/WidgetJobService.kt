/*
 * Keeps home-screen widgets in step with a server through two JobScheduler jobs. The refresh job
 * only redraws the widgets, once at once and once a second later on the main thread. The sync job
 * runs on one background thread: it first posts any queued action the store hands out, then
 * fetches a snapshot and saves it, storing a status message for the widgets when a step fails.
 * onStopJob sets a per-job flag that the sync checks between requests, and the companion's
 * schedule, refresh and cancel queue or drop these jobs.
 */
package ir.galdavex.professional

import util.AppUtils
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Handler
import org.json.JSONObject
import app.booking.WidgetStore
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class WidgetJobService : JobService() {
    /**
     * With one thread, syncs run one after another and never overlap on the store.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Maps each job id to its cancel flag. onStopJob sets the flag, and each job removes its own
     * entry when it ends.
     */
    private val pendingJobs = ConcurrentHashMap<Int, AtomicBoolean>()

    override fun onStartJob(params: JobParameters): Boolean {
        val cancelled = AtomicBoolean(false)
        pendingJobs[params.jobId] = cancelled
        // This literal equals REFRESH_JOB_ID. Changing one without the other sends refresh jobs
        // down the sync path.
        if (params.jobId == 23112) {
            AppUtils.refreshWidgets(this)
            val work = Runnable {
                AppUtils.refreshWidgets(this)
            }
            // Returning false below marks the job as already finished, so this delayed redraw runs
            // outside the job.
            Handler(mainLooper).postDelayed(work, 1_000)
            pendingJobs.remove(params.jobId)
            return false
        }

        executor.execute {
            performSync(cancelled)
            pendingJobs.remove(params.jobId)
            // Passing false asks for no retry, so a failed sync waits for the next schedule call.
            jobFinished(params, false)
        }
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        pendingJobs.remove(params.jobId)?.set(true)
        // Returning false means a stopped sync is not rescheduled. A request already in flight
        // still completes; only the steps after it are skipped.
        return false
    }

    override fun onDestroy() {
        // shutdown lets an already queued sync finish but rejects new ones.
        executor.shutdown()
        super.onDestroy()
    }

    private fun performSync(cancelled: AtomicBoolean) {
        val store = WidgetStore(this, 1)
        val session = store.getCredentials()
        // Without credentials or a network, only the cached state is redrawn.
        if (session == null || !AppUtils.isOnline(this)) {
            AppUtils.refreshWidgets(this)
            return
        }
        val key = session.token

        try {
            // let and also are inline, so the returns inside leave performSync itself. The queued
            // action is sent only if the job is not cancelled and the session still owns the
            // store.
            store.startPending(session)?.let { pending ->
                if (!cancelled.get() && store.isOwner(session)) {
                    store.setMessage(session, "در حال ارسال پاسخ…")
                    AppUtils.refreshWidgets(this)
                    postWidgetRequest("action", key, pending).also { response ->
                        when (response.first) {
                            in 200..299 -> store.clearPending(session)
                            401, 403 -> {
                                if (store.isOwner(session)) store.clearState()
                                // clearState redraws the widgets itself; this return skips
                                // only the final redraw below.
                                return
                            }
                            in 400..499 -> {
                                // Any other 4xx drops the queued action instead of keeping it for
                                // a resend.
                                store.clearPending(session)
                                store.setMessage(session, "وضعیت نوبت تغییر کرده؛ جزئیات را بررسی کنید.")
                            }
                            else -> {
                                // Statuses such as 500, or an unfollowed 302, keep the queued
                                // action so a later sync sends it again.
                                store.setMessage(session, "نتیجهٔ پاسخ مشخص نیست؛ جزئیات را در برنامه بررسی کنید.")
                            }
                        }
                    }
                }
            }
            // This return also skips the final redraw.
            if (cancelled.get() || !store.isOwner(session)) return
            postWidgetRequest("snapshot", key, JSONObject()).also { response ->
                if (response.first in 200..299) {
                    // A body that is not a JSON object throws here and lands in the catch.
                    store.saveSnapshot(session, JSONObject(response.second))
                } else if (response.first == 401 || response.first == 403) {
                    // Unlike the action branch, this one falls through to the final redraw.
                    if (store.isOwner(session)) store.clearState()
                } else {
                    store.setMessage(session, "اتصال برقرار نشد؛ آخرین اطلاعات نمایش داده می‌شود.")
                }
            }
        } catch (e: Exception) {
            // Catches timeouts, oversized bodies and bad JSON. The message depends on whether an
            // action is still queued, because its outcome is then unknown.
            store.setMessage(
                session,
                if (store.getPendingJob() != null) {
                    "نتیجهٔ پاسخ مشخص نیست؛ در برنامه بررسی کنید."
                } else {
                    "دسترسی به اینترنت برقرار نیست؛ اطلاعات ممکن است قدیمی باشد."
                },
            )
        }
        AppUtils.refreshWidgets(this)
        AppUtils.refreshWidgets(this)
    }

    companion object {
        // The sync (answer queued actions, then fetch the snapshot) waits for a network; the
        // quick redraw runs at once.
        const val SYNC_JOB_ID = 23111
        const val REFRESH_JOB_ID = 23112

        /**
         * Both jobs target this service. Scheduling an id again replaces the earlier job with that
         * id.
         */
        private fun jobBuilder(context: android.content.Context, id: Int) =
            android.app.job.JobInfo.Builder(id, android.content.ComponentName(context, WidgetJobService::class.java))

        @JvmStatic
        fun schedule(context: android.content.Context) {
            val scheduler = context.getSystemService(android.app.job.JobScheduler::class.java) ?: return
            scheduler.schedule(
                jobBuilder(context, SYNC_JOB_ID)
                    .setRequiredNetworkType(android.app.job.JobInfo.NETWORK_TYPE_ANY)
                    .build()
            )
        }

        @JvmStatic
        fun refresh(context: android.content.Context) {
            // A refresh also queues a network-bound sync, so the quick redraw is followed by fresh
            // data.
            schedule(context)
            val scheduler = context.getSystemService(android.app.job.JobScheduler::class.java) ?: return
            // A zero deadline is the constraint that lets it run at once on every API level.
            scheduler.schedule(jobBuilder(context, REFRESH_JOB_ID).setOverrideDeadline(0).build())
        }

        @JvmStatic
        fun cancel(context: android.content.Context) {
            val scheduler = context.getSystemService(android.app.job.JobScheduler::class.java) ?: return
            scheduler.cancel(SYNC_JOB_ID)
            scheduler.cancel(REFRESH_JOB_ID)
        }

        private const val BASE_URL = "https://pro.widget.example"

        private fun postWidgetRequest(
            action: String,
            key: String,
            body: JSONObject,
        ): Pair<Int, String> {
            val connection = URL("$BASE_URL/api/mobile/professional/android/widget/$action")
                .openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connectTimeout = 4_000
            connection.readTimeout = 8_000
            // Redirects are not followed, so a 3xx status reaches the caller as it is.
            connection.instanceFollowRedirects = false
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Origin", BASE_URL)
            connection.setRequestProperty("x-ozia-widget-key", key)
            try {
                connection.outputStream.use { output ->
                    output.write(body.toString().toByteArray(Charsets.UTF_8))
                }
                val status = connection.responseCode
                // Error bodies come from errorStream, which can be null and then yields an empty
                // string. The cap is 64 × 1024 = 65,536 bytes.
                val response = boundedText((if (status in 200..299) connection.inputStream else connection.errorStream), 64 * 1024)
                return status to response
            } finally {
                // Runs on success and on any exception, so the connection is always released.
                connection.disconnect()
            }
        }

        // Reads the whole stream as UTF-8, failing once it grows past maxBytes.
        private fun boundedText(input: java.io.InputStream?, maxBytes: Int): String {
            input?.use { stream ->
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(4096)
                while (true) {
                    val read = stream.read(buffer)
                    if (read < 0) break
                    // For example, 63,000 buffered bytes plus a 4,096-byte read make 67,096, which
                    // exceeds 65,536. require then throws IllegalArgumentException before anything
                    // is written.
                    require(output.size() + read <= maxBytes)
                    output.write(buffer, 0, read)
                }
                val bytes = output.toByteArray()
                require(bytes.size <= maxBytes)
                return bytes.toString(Charsets.UTF_8)
            }
            // Reached only when the stream is null.
            return ""
        }
    }
}
