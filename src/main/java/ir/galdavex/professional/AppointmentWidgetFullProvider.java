/*
 * Second widget provider type that inherits all of AppointmentWidgetProvider's behavior unchanged.
 */
package ir.galdavex.professional;

public final class AppointmentWidgetFullProvider extends AppointmentWidgetProvider {
}
