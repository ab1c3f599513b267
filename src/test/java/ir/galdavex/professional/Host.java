package ir.galdavex.professional;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandIns;

/** Sets up what a device and the servers would give the app: the stand-ins of stubs/. */
final class Host {
    final File release;
    final File widgetData;

    private Host(File release, File widgetData) {
        this.release = release;
        this.widgetData = widgetData;
    }

    /** Fresh copies of the stand-in data files, both servers, the keystore and the call log. */
    static Host install() throws Exception {
        File dir = Files.createTempDirectory("host").toFile();
        File release = new File(dir, "release.json");
        File widgetData = new File(dir, "widget-data.json");
        Files.copy(new File("stubs/server/release.json").toPath(), release.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(new File("stubs/server/widget-data.json").toPath(), widgetData.toPath(), StandardCopyOption.REPLACE_EXISTING);
        StandIns.start(release, widgetData);
        device.AndroidKeyStoreStandIn.install();
        Robolectric.setupContentProvider(device.CallLogStandIn.class, "call_log");
        return new Host(release, widgetData);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes the release API's answer. */
    void serveRelease(String json) throws Exception {
        Files.writeString(release.toPath(), json);
    }
}
