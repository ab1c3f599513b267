/*
 * Holds an owner, revision and token with value semantics over all three; BookingButtonListener
 * compares its owner with the owner half of activity.lastCallInfo before storing a draft.
 */
package app.booking;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetCredential {
    public final String owner;
    public final long revision;
    public final String token;

    /**
     * Constructor order is revision, owner, token.
     */
    public WidgetCredential(long revision, String owner, String token) {
        this.owner = owner;
        this.revision = revision;
        this.token = token;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetCredential)) {
            return false;
        }
        WidgetCredential widgetCredential = (WidgetCredential) obj;
        return Intrinsics.areEqual(this.owner, widgetCredential.owner) && this.revision == widgetCredential.revision && Intrinsics.areEqual(this.token, widgetCredential.token);
    }

    @Override
    public final int hashCode() {
        // owner and token are hashed without null checks, so hashCode needs both non-null; the
        // revision folds like Long.hashCode.
        int hashCode = this.owner.hashCode() * 31;
        long revision = this.revision;
        return this.token.hashCode() + ((hashCode + ((int) ((revision >>> 32) ^ revision))) * 31);
    }

    @Override
    public final String toString() {
        return "WidgetCredential(owner=" + this.owner + ", revision=" + this.revision + ", token=" + this.token + ")";
    }
}
