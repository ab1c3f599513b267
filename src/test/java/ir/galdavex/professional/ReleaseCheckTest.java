/*
 * Robolectric tests of the release check MainActivity runs when it starts. Host serves a release
 * document, and the test checks that its fields decide between an optional, cancelable update
 * dialog and a forced, non-cancelable one, and whether the portal WebView loads behind it. Each
 * test installs Host in setUp and calls StandIns.stop() in tearDown; stopping it mid-test makes
 * the fetch fail. Helpers build the release JSON, start MainActivity through
 * PortalScreenTest.start, and read the latest AlertDialog from the Robolectric shadow. The cases
 * cover accepting, retrying and exiting an update, falling back to the last stored release,
 * rerunning the check on restart, and the order of teardown on destroy.
 */
package ir.galdavex.professional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ReleaseCheckTest {
    /**
     * Every built release carries this downloadUrl; tests compare it with the data of the intent
     * the update button starts.
     */
    static final String DOWNLOAD = "https://updates.example/downloads/professional.apk";
    /**
     * Used as storeUrl in the forced test, which expects the update button to open this address.
     */
    static final String STORE = "market://details?id=com.example.app";
    /**
     * Replaced in setUp, and again inside the fallback test after the stop.
     */
    Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.install();
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    /**
     * Wraps the release in {"apiVersion":"v1","release":{...}}, with versionName "0."+code and the
     * same text for the forced and optional messages. As the tests use it, release(3, 2, ...)
     * forces an update, release(2, 1, ...) only offers one, and release(1, 1, ...) shows no
     * dialog.
     */
    static String release(long code, long minimum, String storeUrl, String message) throws Exception {
        JSONObject release = new JSONObject().put("enabled", true).put("versionCode", code).put("minimumVersionCode", minimum)
                .put("versionName", "0." + code).put("downloadUrl", DOWNLOAD).put("releaseNotes", "notes")
                .put("forceUpdateMessage", message).put("optionalUpdateMessage", message);
        // A null storeUrl leaves the key out entirely rather than writing JSON null.
        if (storeUrl != null) {
            release.put("storeUrl", storeUrl);
        }
        return new JSONObject().put("apiVersion", "v1").put("release", release).toString();
    }

    /**
     * For tests that need only the activity; tests that drive the lifecycle keep the controller
     * instead.
     */
    static MainActivity start() throws Exception {
        return PortalScreenTest.start(null, null).get();
    }

    /**
     * The latest dialog persists across starts within a test, so tests use assertNotSame to tell a
     * newly shown dialog from an earlier one. It is null if no dialog was shown.
     */
    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        // getMessage returns a CharSequence, so String.valueOf turns it into a String that
        // assertEquals can compare.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void optionalReleaseOffersUpdateOverThePortal() throws Exception {
        host.serveRelease(release(2, 1, null, "optional"));
        MainActivity activity = start();
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        // Being cancelable and having a visible negative button mark the dialog as optional.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("optional", message(dialog));
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // With an optional update, the portal still loads behind the dialog.
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(PortalScreenTest.PORTAL, shadowOf(activity.webView).getLastLoadedUrl());

        // The update button opens DOWNLOAD and dismisses the optional dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DOWNLOAD, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateKeepsThePortalHiddenUntilRetryFindsNoForcedRelease() throws Exception {
        host.serveRelease(release(3, 2, STORE, "forced"));
        ActivityController<MainActivity> controller = PortalScreenTest.start(null, null);
        MainActivity activity = controller.get();
        AlertDialog first = dialog();
        assertFalse(shadowOf(first).isCancelable());
        assertEquals("forced", message(first));
        // While the update is forced, the WebView stays invisible and no URL is loaded into it.
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());

        // The update button opens the store, but the forced dialog stays up, so the portal stays
        // unreachable.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(first.isShowing());

        // Back from the store: the next start's check replaces the dialog, never adding a second.
        controller.pause().stop().restart().resume();
        // Waits for the check that restart began, so the dialog read next is the one it produced.
        MainActivityStartTest.awaitReleaseCheck(activity);
        AlertDialog dialog = dialog();
        assertNotSame(first, dialog);
        assertFalse(first.isShowing());
        assertTrue(dialog.isShowing());

        // Serves a current release before the retry (neutral) button, so the repeated check finds
        // nothing forced and releases the portal.
        host.serveRelease(release(1, 1, null, "current"));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the work the click posted before waiting on the new check.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivityStartTest.awaitReleaseCheck(activity);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(PortalScreenTest.PORTAL, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void forcedUpdateExitFinishes() throws Exception {
        host.serveRelease(release(3, 2, null, "forced"));
        MainActivity activity = start();
        // On a forced dialog the negative button exits; idling lets the finish take effect.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invalidReleaseOrFailedFetchFallsBackToTheStoredOne() throws Exception {
        // With the fetch failing and nothing stored yet, the portal loads and no dialog appears.
        StandIns.stop();
        MainActivity unreachable = start();
        assertEquals(PortalScreenTest.PORTAL, shadowOf(unreachable.webView).getLastLoadedUrl());
        assertNull(dialog());

        host = Host.install();
        // A valid release is stored as well as shown, and becomes the fallback for the steps
        // below.
        host.serveRelease(release(2, 1, null, "stored"));
        start();
        AlertDialog stored = dialog();
        assertEquals("stored", message(stored));

        // A minimum of 9 above a versionCode of 5 is rejected, so a fresh dialog shows the stored
        // message instead.
        host.serveRelease(release(5, 9, null, "invalid"));
        start();
        assertNotSame(stored, dialog());
        assertEquals("stored", message(dialog()));

        // A portal download link would stay in the app, so the update button could not open it.
        JSONObject portalLink = new JSONObject(release(8, 1, null, "portal link"));
        // This release is otherwise valid; only its downloadUrl, now on the portal host, gets it
        // rejected.
        portalLink.getJSONObject("release").put("downloadUrl", "https://portal.example/app/pro-8.apk");
        host.serveRelease(portalLink.toString());
        start();
        assertEquals("stored", message(dialog()));

        StandIns.stop();
        // Captured before the start so the assertNotSame below proves that the failed fetch raised
        // a new dialog from the stored release.
        AlertDialog fromInvalid = dialog();
        start();
        assertNotSame(fromInvalid, dialog());
        assertEquals("stored", message(dialog()));
    }

    @Test
    public void checkRunsAgainOnTheNextStart() throws Exception {
        ActivityController<MainActivity> controller = PortalScreenTest.start(null, null);
        MainActivity activity = controller.get();
        // No release is served on the first start, so no dialog appears; the forced release served
        // while the activity is stopped must be found by the restart.
        assertNull(dialog());
        controller.pause().stop();
        host.serveRelease(release(3, 2, null, "forced"));
        controller.restart().resume();
        MainActivityStartTest.awaitReleaseCheck(activity);
        assertEquals("forced", message(dialog()));
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
    }

    @Test
    public void destroyTearsDownInOrder() throws Exception {
        host.serveRelease(release(2, 1, null, "optional"));
        ActivityController<MainActivity> controller = PortalScreenTest.start(null, null);
        MainActivity activity = controller.get();
        AlertDialog dialog = dialog();
        List<String> seen = new ArrayList<>();
        // The file-chooser callback stays pending until destroy answers it. It records, at that
        // moment, checker.checked, whether the dialog shows, whether the checker's executor is
        // shut down, and whether the WebView was destroyed.
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, value -> seen.add(
                activity.checker.checked + " " + dialog.isShowing() + " " + activity.checker.executor.isShutdown() + " " + shadowOf(activity.webView).wasDestroyCalled()), PortalScreenTest.IMAGE_INPUT);
        assertTrue(dialog.isShowing());

        controller.pause().stop().destroy();
        // "true false true false" means the chooser is answered after the dialog is dismissed and
        // the executor is shut down, but before the WebView is destroyed.
        assertEquals(List.of("true false true false"), seen);
        assertTrue(shadowOf(activity.webView).wasDestroyCalled());
    }
}
