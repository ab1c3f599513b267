package ir.galdavex.professional;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Before
    public void setUp() throws Exception {
        // Each test gets fresh temporary copies of the data files, so what one test writes does
        // not carry into the next.
        Host.install();
    }

    @After
    public void tearDown() {
        StandIns.stop();
    }

    /** Waits for the release check's background fetch and runs what it posts to the UI thread. */
    static void awaitReleaseCheck(MainActivity activity) throws Exception {
        // get() returns only after the empty task has run on the checker's executor; idling the
        // main looper then runs what the check posted.
        activity.checker.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsThePortalAfterTheReleaseCheck() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        awaitReleaseCheck(activity);
        // Visible only after the check's result has run, so awaitReleaseCheck must come first.
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals("https://portal.example", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
