/*
 * Holds one call record (number, date as a long, type as an int) with value semantics over all
 * three fields; the constructor takes them as type, date, number.
 */
package app.booking;

import kotlin.jvm.internal.Intrinsics;

public final class IncomingCall {
    public final long date;
    public final String number;
    public final int type;

    public IncomingCall(int type, long date, String number) {
        this.number = number;
        this.date = date;
        this.type = type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IncomingCall)) {
            return false;
        }
        IncomingCall incomingCall = (IncomingCall) obj;
        return Intrinsics.areEqual(this.number, incomingCall.number) && this.date == incomingCall.date && this.type == incomingCall.type;
    }

    @Override
    public final int hashCode() {
        // number may be null: it hashes to 0 then, and equals compares it with areEqual.
        int hashCode = (this.number == null ? 0 : this.number.hashCode()) * 31;
        long date = this.date;
        // The date folds like Long.hashCode, an XOR of its high and low 32-bit halves.
        return Integer.hashCode(this.type) + ((hashCode + ((int) (date ^ (date >>> 32)))) * 31);
    }

    @Override
    public final String toString() {
        return "Incoming(number=" + this.number + ", date=" + this.date + ", type=" + this.type + ")";
    }
}
