/*
 * Orders WidgetAppointment objects by ascending start, so one starting at 1000 sorts before one at
 * 2000; both arguments are cast, so any other type throws ClassCastException.
 */
package app.booking;

import java.util.Comparator;

public final class AppointmentStartComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Long first = ((WidgetAppointment) obj).start;
        Long second = Long.valueOf(((WidgetAppointment) obj2).start);
        if (first == second) {
            return 0;
        }
        return first.compareTo(second);
    }
}
