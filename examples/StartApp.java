import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import ir.galdavex.professional.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandIns;

/**
 * The start command (mvn -q -P start test): launches MainActivity under Robolectric with the
 * stand-ins of stubs/ (release and widget servers on 127.0.0.1, keystore, call log) and prints what
 * the screen shows. -Drelease=FILE serves another release file; with native graphics (x86_64) it also
 * writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        File widgetData = new File("target/start-widget-data.json");
        // Each run starts from the stubs/ data, because REPLACE_EXISTING overwrites the copy an
        // earlier run left in target/.
        Files.copy(new File("stubs/server/widget-data.json").toPath(), widgetData.toPath(), StandardCopyOption.REPLACE_EXISTING);
        StandIns.start(new File(System.getProperty("release", "stubs/server/release.json")), widgetData);
        device.AndroidKeyStoreStandIn.install();
        Robolectric.setupContentProvider(device.CallLogStandIn.class, "call_log");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on an empty task submitted to the checker's executor, then idles the main looper,
        // so the result the check posted has run before the screen is read.
        activity.checker.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== screen of " + activity.getLocalClassName() + " ==");
        print(activity.getWindow().getDecorView(), "");
        // getLatestDialog is null when no dialog was ever shown, and isShowing leaves out a dialog
        // that was later dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            print(dialog.getWindow().getDecorView(), "");
        }
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = activity.getWindow().getDecorView();
            // Sized from the laid-out decor view; Bitmap.createBitmap throws if either size is
            // zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start-screen.png");
        }
        StandIns.stop();
    }

    private static void print(View view, String indent) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, are looked up by name;
        // framework ids and non-positive ids print no id.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String what = view.getClass().getSimpleName() + id;
        // A WebView has no text, so its last loaded URL is printed in its place.
        if (view instanceof WebView) {
            what += " showing " + shadowOf((WebView) view).getLastLoadedUrl();
        } else if (view instanceof Button || view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                what += " \"" + text + "\"";
            }
        }
        System.out.println(indent + what);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
