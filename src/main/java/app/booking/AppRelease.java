/*
 * Holds one release record as seven immutable public fields with value semantics: equals compares
 * every field, hashCode folds them in constructor order (code, minimum, name, forceMessage,
 * optionalMessage, url, storeUrl) with the usual multiply-by-31 chain, and toString labels the
 * record Release rather than AppRelease.
 */
package app.booking;

import kotlin.jvm.internal.Intrinsics;

public final class AppRelease {
    public final long code;
    public final String forceMessage;
    public final long minimum;
    public final String name;
    public final String optionalMessage;
    public final String storeUrl;
    public final String url;

    public AppRelease(long code, long minimum, String name, String forceMessage, String optionalMessage, String url, String storeUrl) {
        this.code = code;
        this.minimum = minimum;
        this.name = name;
        this.forceMessage = forceMessage;
        this.optionalMessage = optionalMessage;
        this.url = url;
        this.storeUrl = storeUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppRelease)) {
            return false;
        }
        AppRelease appRelease = (AppRelease) obj;
        return this.code == appRelease.code && this.minimum == appRelease.minimum && Intrinsics.areEqual(this.name, appRelease.name) && Intrinsics.areEqual(this.forceMessage, appRelease.forceMessage) && Intrinsics.areEqual(this.optionalMessage, appRelease.optionalMessage) && Intrinsics.areEqual(this.url, appRelease.url) && Intrinsics.areEqual(this.storeUrl, appRelease.storeUrl);
    }

    @Override
    public final int hashCode() {
        long code = this.code;
        // The long is folded to an int by XOR-ing its high and low 32-bit halves, as Long.hashCode
        // does; for example code 4294967297 (high half 1, low half 1) folds to 0, while code 5
        // folds to 5.
        int codeHash = ((int) (code ^ (code >>> 32))) * 31;
        long minimum = this.minimum;
        int hashCode = (this.optionalMessage.hashCode() + ((this.forceMessage.hashCode() + ((this.name.hashCode() + ((codeHash + ((int) ((minimum >>> 32) ^ minimum))) * 31)) * 31)) * 31)) * 31;
        int hashCode2 = this.url.hashCode();
        String str = this.storeUrl;
        // storeUrl is the only string hashed through a null check; name, forceMessage,
        // optionalMessage and url are dereferenced directly, so hashCode needs them non-null.
        return (str == null ? 0 : str.hashCode()) + ((hashCode2 + hashCode) * 31);
    }

    @Override
    public final String toString() {
        return "Release(code=" + this.code + ", minimum=" + this.minimum + ", name=" + this.name + ", forceMessage=" + this.forceMessage + ", optionalMessage=" + this.optionalMessage + ", url=" + this.url + ", storeUrl=" + this.storeUrl + ")";
    }
}
