/*
 * Gives a widget collection its row factory, built with the application context, the "section"
 * extra (default "active") and the "revision" extra (default -1).
 */
package ir.galdavex.professional;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import app.booking.AppointmentRemoteViewsFactory;

public final class WidgetRowsService extends RemoteViewsService {
    @Override
    public final RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        Context applicationContext = this.getApplicationContext();

        String sectionExtra = intent.getStringExtra("section");
        String section = sectionExtra == null ? "active" : sectionExtra;
        long revision = intent.getLongExtra("revision", -1L);
        return new AppointmentRemoteViewsFactory(applicationContext, section, revision);
    }
}
