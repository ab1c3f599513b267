/*
 * Holds one pending draft: a random id, the owner, the revision, the normalized mobile and an
 * absolute expiry time in milliseconds, with value semantics over all five fields and a null check
 * only on owner.
 */
package app.booking;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class BookingDraft {
    public final long expires;
    public final String id;
    public final String mobile;
    public final String owner;
    public final long revision;

    /**
     * The two longs come first, revision then expires, unlike the field order, so swapping them at
     * a call site still compiles.
     */
    public BookingDraft(long revision, long expires, String id, String owner, String mobile) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        this.id = id;
        this.owner = owner;
        this.revision = revision;
        this.mobile = mobile;
        this.expires = expires;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookingDraft)) {
            return false;
        }
        BookingDraft bookingDraft = (BookingDraft) obj;
        // Ids and mobiles are compared with areEqual, so drafts with null ids are equal when the
        // other fields match.
        return Intrinsics.areEqual(this.id, bookingDraft.id) && Intrinsics.areEqual(this.owner, bookingDraft.owner) && this.revision == bookingDraft.revision && Intrinsics.areEqual(this.mobile, bookingDraft.mobile) && this.expires == bookingDraft.expires;
    }

    @Override
    public final int hashCode() {
        // Id and mobile may be null, as in equals.
        return Long.hashCode(this.expires) + ((Objects.hashCode(this.mobile) + ((Long.hashCode(this.revision) + ((this.owner.hashCode() + (Objects.hashCode(this.id) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Draft(id=" + this.id + ", owner=" + this.owner + ", revision=" + this.revision + ", mobile=" + this.mobile + ", expires=" + this.expires + ")";
    }
}
