/*
 * Routes calls from several unrelated interfaces through a single class, where the integer kind
 * chosen by the constructor decides which behaviour runs and target holds the object that
 * behaviour casts and works on. The main path is onPostMessage. It receives a WebView message,
 * extracts a string or array-buffer payload, and drops anything that fails the main-frame, origin,
 * page URL, size, JSON or id checks. It then dispatches on the listener's kind, either to
 * push-notification operations or to appointment-widget operations, and answers through the reply
 * proxy. The remaining methods are small adapters: menu callbacks, swipe dismissal, window insets,
 * content-info building and notification parameters read from a Bundle. Each method casts target
 * without checking kind, so a caller must pair the constructor with the methods it later calls.
 */
package app.push.webbridge

import android.content.ClipData
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.booking.MobileDraftCache
import app.booking.PermissionResultTask
import app.booking.PushBridge
import app.booking.WidgetStore
import app.web.UrlUtils

import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.firebase.messaging.FirebaseMessaging

import g1.i1_2
import g1.k0_2
import g1.l0_2

import util.AppUtils
import ir.galdavex.professional.MainActivity
import ir.galdavex.professional.WidgetJobService

import ui.menu.f0_2
import ui.menu.y_2

import j0.o_2
import j0.s1_2

import java.lang.reflect.InvocationHandler
import java.net.URI
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale
import java.util.MissingFormatArgumentException
import java.util.Objects
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

import k.h2_2
import k.z0_2

import k0.s_2

import kotlin.coroutines.coroutineContext

import bridges.BridgeMessageListener


import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import t0.r_2

import tasks.OnCompleteListener
import tasks.Task
import tasks.TaskCompletionSource
import token.TokenReplyListener

/**
 * Every override casts target to the one type it expects, so calling a method on an instance built
 * for another kind throws ClassCastException rather than falling back.
 */
class WebBridgeHandler : WebMessageListenerBoundaryInterface, s_2, OnCompleteListener, i1_2, g3.a_2, h2_2, j0.c_2, y_2, z0_2,
    j.k_2, i2.g, v5.b_2, u1.b_2, o_2 {

    // Selects which of the merged behaviours this instance performs.
    @JvmField
    val kind: Int

    /**
     * The object that the selected behaviour reads or drives. Most constructors fill it, while the
     * no-argument constructor leaves it null until the caller assigns it, as onPostMessage does
     * for each port.
     */
    @JvmField
    var target: Any? = null

    /**
     * Kind 16 is used for message-port wrappers. target stays null here and must be assigned
     * before use.
     */
    constructor() {
        kind = 16
    }

    /**
     * This is the general form. The pair given here must match the methods later called; for
     * example, onPostMessage needs a BridgeMessageListener and onTaskSuccess needs a
     * CountDownLatch.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 25 holds its flag in an AtomicBoolean that starts at the given value.
     */
    constructor(value: Boolean) {
        kind = 25
        target = AtomicBoolean(value)
    }

    /**
     * Kind 23 keeps a shallow copy of the bundle, so keys the caller later adds or removes are not
     * seen by getString and the other parameter readers.
     */
    constructor(bundle: Bundle) {
        kind = 23
        target = Bundle(bundle)
    }

    constructor(view: TextView) {
        kind = 27
        target = z0.h(view)
    }

    /**
     * Kind 24 stores the suspend block that j runs for every kind other than 19.
     */
    constructor(block: suspend (v5.c_2) -> Unit) {
        kind = 24
        target = block
    }

    /**
     * Kind 10. build, r, setExtras and t all cast target to ContentInfo.Builder, so this
     * constructor is the one to use for those calls.
     */
    constructor(data: ClipData, source: Int) {
        kind = 10
        target = f3.a_2.g(data, source)
    }

    // Keeps only the analytics entries of the message bundle.
    fun analyticsData(): Bundle {
        // Keys are read from the stored bundle but removed from the copy, so the key set being
        // iterated is never changed during the loop.
        val source = target as Bundle
        val bundle = Bundle(source)
        for (key in source.keySet()) {
            // A key survives only if it starts with "google.c.a." or equals "from". For example,
            // "google.c.a.c_id" and "from" stay, while "gcm.n.title" is removed.
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundle.remove(key)
            }
        }
        return bundle
    }

    fun setFailure(e: Exception) {
        // Expects target to be an e4.Slot that has not completed yet.
        val future = target as e4.Slot
        val failure = o.c_2(e)
        // Only the first completion wins. If the slot already holds a value, compareAndSet fails,
        // the failure is dropped and finish is not called a second time.
        if (o.ResultHolder.updater.compareAndSet(future, null, failure)) {
            o.ResultHolder.finish(future)
        }
    }

    override fun a(menu: j.m_2, allMenusAreClosing: Boolean) {
        if (menu is f0_2) {
            menu.z.k().c(false)
        }
        // After handling an f0_2 menu, the close is forwarded to the presenter's callback if one
        // is set; otherwise nothing further happens.
        val callback: y_2? = (target as k.j_2).k
        if (callback != null) {
            callback.a(menu, allMenusAreClosing)
        }
    }

    override fun accept(client: Any, completion: Any) {
        val completionSource = completion as TaskCompletionSource
        val service: r2.a_2 = (client as l2.f_2).i() as l2.c_2
        val request = target as j2.j_2?
        val parcel = Parcel.obtain()
        // The parcel is laid out as the interface token, then a presence flag of 1 or 0, then the
        // request only when the flag is 1.
        parcel.writeInterfaceToken(service.c)
        if (request == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
        }
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and transact returns
            // without waiting for the remote side.
            service.b.transact(1, parcel, null, 1)
        } finally {
            // The parcel is recycled even if transact throws. In that case setResult below is
            // never reached and the completion source stays unset.
            parcel.recycle()
        }
        // The task completes with a null result once the one-way call has been dispatched, not
        // once the remote side has processed it.
        completionSource.setResult(null)
    }

    override fun build(): j0.f_2 {
        return j0.f_2(x4.c_2((target as ContentInfo.Builder).build()))
    }

    override fun c(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        // Nothing moves unless the behaviour allows this view to be dismissed; false tells the
        // caller no action was taken.
        if (behavior.canSwipeDismissView(view)) {
            val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction = behavior.swipeDirection
            // Direction 0 in right-to-left layout, or direction 1 in left-to-right layout, pushes
            // the view one full width left; every other case pushes it right. For a 300-pixel view
            // with direction 0 in left-to-right layout, the offset is +300.
            view.offsetLeftAndRight(if (direction == 0 && rtl || direction == 1 && !rtl) -view.width else view.width)
            view.alpha = 0.0f
            return true
        }
        return false
    }

    /**
     * Removes only the callbacks posted by k with this menu as the token, cancelling that menu's
     * delayed runnable.
     */
    override fun d(menu: j.m_2, item: MenuItem) {
        (target as j.g).l.removeCallbacksAndMessages(menu)
    }

    override fun e(value: Int) {}

    override fun f(): Int {
        val layoutManager = target as k0_2
        return layoutManager.n - layoutManager.F()
    }

    override fun g(view: View): Int {
        val params: ViewGroup.MarginLayoutParams = view.layoutParams as l0_2
        // The result subtracts the b.left value and the left margin from the view's left edge. For
        // example, left 50, b.left 4 and margin 10 give 36.
        return view.left - (view.layoutParams as l0_2).b.left - params.leftMargin
    }

    override fun get(): Any? {
        // Kind 20 reads a Context from a nested handler's target. Kind 21 returns target itself.
        // Every other kind expects a u1.c_2 that supplies the Context.
        when (kind) {
            20 -> {
                val context = (target as WebBridgeHandler).target as Context
                val first = g2.g()
                val second = u3.e_2()
                return androidx.fragment.app.f_2(context, first, second, 13)
            }
            21 -> return target
            else -> {
                val context = (target as u1.c_2).get() as Context
                return z1.k_2(z1.k_2.j, context, "com.google.android.datatransport.events")
            }
        }
    }

    override fun getSupportedFeatures(): Array<String> {
        // These are the features reported to the WebView support library for this listener.
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun h(view: View, insets: s1_2): s1_2 {
        val impl = insets.a
        val layout = target as CoordinatorLayout
        // Insets equal to the last stored ones return at once, with no state change and no
        // relayout.
        if (!Objects.equals(layout.mLastInsets, insets)) {
            layout.mLastInsets = insets
            // The status-bar background is drawn only when d() of the new insets is positive.
            val drawBackground = insets.d() > 0
            layout.mDrawStatusBarBackground = drawBackground
            // Drawing is skipped only when there is neither a status-bar background nor a layout
            // background.
            layout.setWillNotDraw(!drawBackground && layout.background == null)
            if (!impl.m()) {
                for (index in 0 until layout.childCount) {
                    val child = layout.getChildAt(index)
                    if (child.fitsSystemWindows && (child.layoutParams as v.d).a != null && impl.m()) {
                        break
                    }
                }
            }
            // Relayout is requested only after the stored insets actually change. The insets are
            // returned unchanged in every case.
            layout.requestLayout()
        }
        return insets
    }

    override fun i(menu: j.m_2): Boolean {
        val presenter = target as k.j_2
        // The presenter's own root menu is never passed on and always yields false. Any other menu
        // is delegated to the callback, or yields false when no callback is set.
        if (menu === presenter.i) {
            return false
        }
        val callback: y_2? = presenter.k
        if (callback != null) {
            return callback.i(menu)
        }
        return false
    }

    override suspend fun j(collector: v5.c_2) {
        when (kind) {
            // Kind 19 hands the collector to the target's j, wrapped in r_2.
            19 -> (target as a0.j_2).j(r_2(0, collector))
            else -> {
                // For any other kind, the collector is wrapped together with the current coroutine
                // context before the stored block receives it.
                val safeCollector = w5.i_2(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (target as suspend (v5.c_2) -> Unit).invoke(safeCollector)
                } finally {
                    // n() runs in finally, so it is called whether the block returns, throws or is
                    // cancelled.
                    safeCollector.n()
                }
            }
        }
    }

    override fun k(menu: j.m_2, item: j.o_2) {
        val popup = target as j.g
        val handler = popup.l
        // All pending callbacks are cleared first, including those posted for other menus.
        handler.removeCallbacksAndMessages(null)
        val infos = popup.n
        val size = infos.size
        var index = -1
        // Matching is by identity against each entry's b. For an unknown menu the index stays -1,
        // and nothing is posted.
        for (i in 0 until size) {
            if (menu === (infos[i] as j.f_2).b) {
                index = i
                break
            }
        }
        if (index == -1) {
            return
        }
        val nextIndex = index + 1
        // When the menu is the last entry there is no next entry. With 3 entries and the menu at
        // index 2, nextIndex is 3 and nextInfo is null.
        val nextInfo = if (nextIndex < infos.size) infos[nextIndex] as j.f_2 else null
        // The runnable fires 200 ms later on the uptime clock. It is tokened by the menu, so d can
        // cancel it.
        handler.postAtTime(j.e_2(this, nextInfo, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Each success counts the latch down once, so a thread waiting on a latch of count 1 is
     * released by the first success.
     */
    override fun onTaskSuccess(task: Task) {
        (target as CountDownLatch).countDown()
    }

    override fun m(menu: j.m_2) {
        val toolbar = target as Toolbar
        val presenter: k.j_2? = toolbar.mMenuView.mPresenter
        if (presenter != null && presenter.f()) {
            return
        }
        val iterator = (toolbar.mMenuHostHelper.i as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            throw androidx.activity.h.d(iterator)
        }
    }

    /**
     * Always returns false.
     */
    override fun n(menu: j.m_2, item: MenuItem): Boolean {
        return false
    }

    override fun o(index: Int): View {
        return (target as k0_2).u(index)
    }

    @Throws(NoSuchAlgorithmException::class, JSONException::class)
    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        // The message arrives as an InvocationHandler and is viewed through the boundary interface
        // before any field is read.
        val webMessage = b6.b_2.e(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface
        val portHandlers = webMessage.ports
        val ports = arrayOfNulls<WebBridgeHandler>(portHandlers.size)
        for (index in portHandlers.indices) {
            // Each incoming port is wrapped in a kind 16 handler whose target is the port's
            // boundary view.
            val port = WebBridgeHandler()
            port.target = b6.b_2.e(WebMessagePortBoundaryInterface::class.java, portHandlers[index])
                    as WebMessagePortBoundaryInterface
            ports[index] = port
        }
        val payloadMessage: f.f_2?
        if (WebFeatures.MESSAGE_PAYLOAD.isSupported()) {
            val payload = b6.b_2.e(WebMessagePayloadBoundaryInterface::class.java, webMessage.messagePayload)
                    as WebMessagePayloadBoundaryInterface
            payloadMessage = when (payload.type) {
                0 -> f.f_2(payload.asString)
                1 -> f.f_2(payload.asArrayBuffer)
                else -> null
            }
        } else {
            // Without payload support, the legacy string data is used.
            payloadMessage = f.f_2(webMessage.data)
        }
        // Unknown payload types end the call with no reply.
        if (payloadMessage == null) {
            return
        }
        val replyInterface: IsomorphicObjectBoundaryInterface =
            b6.b_2.e(JsReplyProxyBoundaryInterface::class.java, replyProxy) as JsReplyProxyBoundaryInterface
        // getOrCreatePeer returns the peer already attached to this reply channel, or creates it
        // with n4.c_2, so the ReplyProxy is tied to the JavaScript side's reply object.
        val reply = replyInterface.getOrCreatePeer(n4.c_2(2, replyInterface)) as ReplyProxy
        // The listener's kind selects the handler: 13 is the push bridge, and every other value is
        // the widget bridge.
        val listener = target as BridgeMessageListener
        val listenerTarget = listener.target
        when (listener.kind) {
            13 -> {
                // Push notification bridge.
                val bridge = listenerTarget as PushBridge
                // Messages from subframes, or whose origin or current page URL fails isInternalUrl,
                // are dropped with no reply; a null page URL is checked as an empty string.
                if (!isMainFrame) {
                    return
                }
                if (!UrlUtils.isInternalUrl(sourceOrigin.toString())) {
                    return
                }
                val url = view.url
                if (!UrlUtils.isInternalUrl(url ?: "")) {
                    return
                }
                // A payload without text ends the call.
                val data = payloadMessage.b()
                // Push requests longer than 4096 characters are dropped without a reply.
                if (data == null || data.length > 4096) {
                    return
                }
                // Malformed JSON is dropped silently, because no valid id is known to reply to.
                val request = runCatching { JSONObject(data) }.getOrNull() ?: return
                val id = request.optString("id")
                // The id must have the 8-4-4-4-12 hexadecimal form, in either case. A missing id
                // becomes "" from optString and fails the match, so no reply is sent.
                val pattern = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")
                if (!pattern.matcher(id).matches()) {
                    return
                }
                // The revision is read once here and passed to every result call. This includes
                // the permission and token paths, which answer later.
                val session = bridge.revision
                when (request.optString("operation")) {
                    "permission" -> {
                        // A prompt is shown only on API 33 and above while permission is not
                        // granted. Below API 33 the answer is true even when the state is not
                        // "granted".
                        if (bridge.permissionState() != "granted" && Build.VERSION.SDK_INT >= 33) {
                            // Only one prompt can be pending at a time. A second request while one
                            // is outstanding gets false at once.
                            if (bridge.pendingCallback != null) {
                                PushBridge.postResultEmpty(session, bridge, id, reply, false)
                                return
                            }
                            // The callback is stored before the launcher starts, so the permission
                            // result can find it and reply with this request's id.
                            bridge.pendingCallback = PermissionResultTask(session, id, reply, bridge)
                            // Records that the question was asked. apply writes asynchronously and
                            // does not block this thread.
                            bridge.activity.getSharedPreferences("ozia-native-push", Context.MODE_PRIVATE).edit()
                                .putBoolean("permissionAsked", true).apply()
                            bridge.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                            return
                        }
                        PushBridge.postResultEmpty(session, bridge, id, reply, true)
                    }
                    "bind" -> {
                        // isNull is true both for a missing key and for JSON null. Both give a
                        // null bindingId, which skips the permission and token checks and clears
                        // the binding.
                        val bindingId = if (request.isNull("bindingId")) null else request.optString("bindingId")
                        val bound = run {
                            if (bindingId != null) {
                                if (bridge.permissionState() != "granted") {
                                    return@run false
                                }
                                // Without a cached token, a non-null binding is refused.
                                val token = bridge.token ?: return@run false
                                val store = bridge.pushStore
                                // A binding is only accepted for the token that was last stored.
                                val tokenMatches = synchronized(WidgetStore.writeLock) {
                                    val storedHash = (store.prefs as SharedPreferences).getString("tokenHash", null)
                                    // When no hash is stored, any token passes. Otherwise the
                                    // SHA-256 hex of the current token must equal the stored hash.
                                    storedHash == null || storedHash == WidgetStore.sha256Hex(token)
                                }
                                if (!tokenMatches) {
                                    return@run false
                                }
                            }
                            val store = bridge.pushStore
                            // A missing revision becomes -1. The comparison and the write happen
                            // under one lock, so no other holder of writeLock can change the
                            // revision between them.
                            val revision = request.optLong("revision", -1L)
                            synchronized(WidgetStore.writeLock) {
                                if (store.readRevisionState().revision == revision) {
                                    if (bindingId != null) {
                                        val bindingPattern = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")
                                        // A non-null binding must also match the UUID form, or the
                                        // answer is false and nothing is written.
                                        if (!bindingPattern.matcher(bindingId).matches()) {
                                            false
                                        } else {
                                            (store.prefs as SharedPreferences).edit()
                                                .putString("binding", bindingId).commit()
                                        }
                                    } else {
                                        (store.prefs as SharedPreferences).edit()
                                            .putString("binding", bindingId).commit()
                                    }
                                } else {
                                    false
                                }
                            }
                        }
                        PushBridge.postResultEmpty(session, bridge, id, reply, bound)
                    }
                    "begin" -> {
                        // Clears the cached token, so a later bind with a bindingId returns false
                        // until a token is cached again.
                        bridge.token = null
                        val result = JSONObject().put("revision", bridge.pushStore.getRevision())
                            .put("installationId", bridge.pushStore.getInstallationId())
                        // Replies with the store's current revision and installation id.
                        PushBridge.postResult(session, bridge, id, reply, true, result)
                    }
                    "token" -> {
                        // Without granted permission, token requests get false immediately.
                        if (bridge.permissionState() != "granted") {
                            PushBridge.postResultEmpty(session, bridge, id, reply, false)
                            return
                        }
                        // The answer is sent asynchronously by TokenReplyListener, using the
                        // session and id captured above.
                        FirebaseMessaging.getInstance().token
                            .addOnCompleteListener(TokenReplyListener(session, id, reply, bridge))
                    }
                    else -> PushBridge.postResultEmpty(session, bridge, id, reply, false)
                }
            }
            else -> {
                // Appointment widget bridge.
                val holder = listenerTarget as WidgetStore
                // The handler works with holder.prefs as a WidgetStore and holder.context as the
                // activity.
                val store = holder.prefs as WidgetStore
                val activity = holder.context as MainActivity
                if (!isMainFrame) {
                    return
                }
                if (!UrlUtils.isInternalUrl(sourceOrigin.toString())) {
                    return
                }
                val url = view.url
                if (!UrlUtils.isInternalUrl(url ?: "")) {
                    return
                }
                val data = payloadMessage.b()
                // Widget requests allow at most 2048 characters, half the push limit.
                if (data == null || data.length > 2048) {
                    return
                }
                val request = runCatching { JSONObject(data) }.getOrNull() ?: return
                val id = request.optString("id")
                val pattern = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")
                if (!pattern.matcher(id).matches()) {
                    return
                }
                // The response starts with ok set to false. Any exception inside runCatching, such
                // as a missing key read with getString or getLong or a date that fails to parse,
                // leaves ok false while keeping fields already added.
                val response = JSONObject().put("id", id).put("ok", false)
                runCatching {
                    when (request.optString("operation")) {
                        "status" -> {
                            response.put("enabled", AppUtils.hasWidgets(activity)).put("ok", true)
                        }
                        "prepare" -> {
                            // beginOwnership returns the revision as first and a ready flag as
                            // second. The widget job is refreshed only when ready is true.
                            val result = store.beginOwnership(request.getString("userId"))
                            response.put("revision", result.first)
                                .put("ready", result.second)
                                .put("installationId", WidgetStore(activity, 0).getInstallationId())
                                .put("ok", true)
                            if (result.second) {
                                WidgetJobService.refresh(activity)
                            }
                        }
                        "bind" -> {
                            // The date format is strict: UTC, milliseconds and a literal Z.
                            // Because it is non-lenient, a value such as month 13 throws instead
                            // of rolling over, and the answer stays ok false.
                            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                            format.timeZone = TimeZone.getTimeZone("UTC")
                            format.isLenient = false
                            val expiresAt = format.parse(request.getString("expiresAt"))
                            // A null parse result becomes 0.
                            val expiresAtMillis = expiresAt?.time ?: 0L
                            // The secret is accepted only when the request's installation id
                            // equals this device's. Otherwise acceptSecret is not called and the
                            // answer is false.
                            val bound = if (request.optString("installationId") == WidgetStore(activity, 0).getInstallationId()) {
                                val bindStore = holder.prefs as WidgetStore
                                bindStore.acceptSecret(
                                    request.getString("userId"),
                                    request.getLong("revision"),
                                    request.getString("token"),
                                    expiresAtMillis
                                )
                            } else {
                                false
                            }
                            response.put("ok", bound)
                            // The job is scheduled and then refreshed, but only after the secret
                            // is accepted.
                            if (bound) {
                                WidgetJobService.schedule(activity)
                                WidgetJobService.refresh(activity)
                            }
                        }
                        "clear" -> {
                            store.clearState()
                            response.put("ok", true)
                        }
                        "refresh" -> {
                            WidgetJobService.refresh(activity)
                            response.put("ok", true)
                        }
                        "bookingDraft" -> {
                            // If the page URL cannot be parsed, the path is null, and the request
                            // is left with ok false.
                            val path = runCatching { URI(view.url ?: "").path }.getOrNull()
                            // Drafts are answered only while the page path is exactly
                            // /availability/calendar. On any other page, ok stays false.
                            if (path == "/availability/calendar") {
                                // Missing draftId or userId arrive as "". The mobile field is
                                // added only when a draft is returned.
                                val mobile = MobileDraftCache.consumeDraft(
                                    store.getRevision(),
                                    request.optString("draftId"),
                                    request.optString("userId")
                                )
                                if (mobile != null) {
                                    response.put("mobile", mobile)
                                }
                                response.put("ok", true)
                            }
                        }
                        else -> {}
                    }
                }
                // Once the id is valid, a reply is always sent, including for unknown operations,
                // which answer ok false.
                val responseText = response.toString()
                // Without POST_MESSAGE support the reply cannot be sent, and the exception escapes
                // to the caller after the operation has already run.
                if (!WebFeatures.POST_MESSAGE.isSupported()) {
                    throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
                }
                reply.boundary.postMessage(responseText)
            }
        }
    }

    override fun p(): Int {
        return (target as k0_2).E()
    }

    override fun q(value: Int) {}

    override fun r(uri: Uri?) {
        // This and the next two setters pass target to f3.a_2 helpers as a ContentInfo.Builder, so
        // they need a kind 10 instance.
        f3.a_2.p(target as ContentInfo.Builder, uri)
    }

    override fun s(view: View): Int {
        val params: ViewGroup.MarginLayoutParams = view.layoutParams as l0_2
        return view.right + (view.layoutParams as l0_2).b.right + params.rightMargin
    }

    override fun setExtras(bundle: Bundle?) {
        f3.a_2.q(target as ContentInfo.Builder, bundle)
    }

    override fun t(flags: Int) {
        f3.a_2.o(target as ContentInfo.Builder, flags)
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 26 wraps its target string in angle brackets, for example "abc" becomes
            // "<abc>". Other kinds use the default form.
            26 -> "<" + (target as String) + ">"
            else -> super.toString()
        }
    }

    fun getBoolean(key: String): Boolean {
        val value = getString(key)
        // Returns true for "1" or for "true" in any case. A missing value parses as false.
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    fun getInteger(key: String): Int? {
        val value = getString(key)
        // A missing or empty value returns null without logging. For example, "12" gives 12, while
        // "1x" logs and returns null.
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripPrefix(key) + "(" + value + ") into an int")
                return null
            }
        }
        return null
    }

    fun getJsonArray(key: String): JSONArray? {
        val value = getString(key)
        // A missing or empty value returns null. Malformed JSON logs the stripped key and also
        // returns null.
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSONArray(value)
            } catch (e: JSONException) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripPrefix(key) + ": " + value + ", falling back to default")
                return null
            }
        }
        return null
    }

    fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        val value = getString(key)
        // A literal value takes precedence over any localisation key.
        if (!TextUtils.isEmpty(value)) {
            return value
        }
        val locKey = getString(key + "_loc_key")
        if (TextUtils.isEmpty(locKey)) {
            return null
        }
        // The value of the _loc_key entry names a string resource in packageName. An identifier of
        // 0 means no such resource exists, so the method logs and returns null.
        val identifier = resources.getIdentifier(locKey, "string", packageName)
        if (identifier == 0) {
            Log.w(
                "NotificationParams",
                stripPrefix(key + "_loc_key") + " resource not found: " + key + " Default value will be used."
            )
            return null
        }
        val array = getJsonArray(key + "_loc_args")
        val args: Array<String>? = if (array == null) {
            null
        } else {
            // optString turns each element into text. For example, [3, "x"] becomes "3" and "x".
            Array(array.length()) { index -> array.optString(index) }
        }
        // Without an _loc_args array, the resource is returned unformatted.
        if (args == null) {
            return resources.getString(identifier)
        }
        try {
            return resources.getString(identifier, *args)
        } catch (e: MissingFormatArgumentException) {
            Log.w(
                "NotificationParams",
                "Missing format argument for " + stripPrefix(key) + ": " + Arrays.toString(args) + " Default value will be used.",
                e
            )
            return null
        }
    }

    // Falls back to the "gcm.notification." form of a "gcm.n." key.
    fun getString(key: String): String? {
        var lookupKey = key
        val bundle: BaseBundle = target as Bundle
        // For example, if "gcm.n.title" is absent but "gcm.notification.title" is present, the
        // latter is read. If neither exists, the original key is looked up and yields null.
        if (!bundle.containsKey(lookupKey) && lookupKey.startsWith("gcm.n.")) {
            val fallbackKey = if (!lookupKey.startsWith("gcm.n.")) {
                lookupKey
            } else {
                lookupKey.replace("gcm.n.", "gcm.notification.")
            }
            if (bundle.containsKey(fallbackKey)) {
                lookupKey = fallbackKey
            }
        }
        // Bundle.getString also returns null when the key maps to a non-string value.
        return bundle.getString(lookupKey)
    }

    companion object {
        @JvmStatic
        fun stripPrefix(key: String): String {
            // Removes the six-character "gcm.n." prefix, so "gcm.n.title" becomes "title". Other
            // keys are returned unchanged.
            return if (key.startsWith("gcm.n.")) key.substring(6) else key
        }

        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean {
            // Returns true only when either "gcm.n.e" or "gcm.notification.e" holds exactly "1".
            return "1" == bundle.getString("gcm.n.e") ||
                "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }
    }
}
