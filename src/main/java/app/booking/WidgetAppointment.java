/*
 * Holds one appointment (id, customer, services, and start and end times as longs) with value
 * semantics over all five fields; AppointmentStartComparator sorts these by start.
 */
package app.booking;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetAppointment {
    public final String customer;
    public final long end;
    public final String id;
    public final String services;
    public final long start;

    /**
     * The constructor takes the two longs first, start then end, before the three strings, unlike
     * the field order.
     */
    public WidgetAppointment(long start, long end, String id, String customer, String services) {
        this.id = id;
        this.customer = customer;
        this.services = services;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetAppointment)) {
            return false;
        }
        WidgetAppointment widgetAppointment = (WidgetAppointment) obj;
        return Intrinsics.areEqual(this.id, widgetAppointment.id) && Intrinsics.areEqual(this.customer, widgetAppointment.customer) && Intrinsics.areEqual(this.services, widgetAppointment.services) && this.start == widgetAppointment.start && this.end == widgetAppointment.end;
    }

    @Override
    public final int hashCode() {
        // hashCode dereferences id, customer and services directly, so they must be non-null here,
        // while equals tolerates nulls through areEqual.
        int hashCode = (this.services.hashCode() + ((this.customer.hashCode() + (this.id.hashCode() * 31)) * 31)) * 31;
        int startHash = (Long.hashCode(this.start) + hashCode) * 31;
        return Long.hashCode(this.end) + startHash;
    }

    @Override
    public final String toString() {
        return "WidgetAppointment(id=" + this.id + ", customer=" + this.customer + ", services=" + this.services + ", start=" + this.start + ", end=" + this.end + ")";
    }
}
