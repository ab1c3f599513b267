/*
 * Normalizes mobile numbers to the 09XXXXXXXXX form and keeps at most one short-lived booking
 * draft in a static field. normalizeMobile has no side effects and is used both for pasted or
 * typed numbers and when a draft is created; consumeDraft hands a draft's number out once, under
 * the same INSTANCE lock BookingButtonListener holds while storing it.
 */
package app.booking;

import kotlin.text.StringsKt;
import kotlin.text.CharsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class MobileDraftCache {
    /**
     * Both writers lock INSTANCE before touching it; null means no draft is pending.
     */
    public static BookingDraft draft;
    public static final MobileDraftCache INSTANCE = new MobileDraftCache();

    /** Returns the number in the form 09XXXXXXXXX, or null if it is not a valid mobile number. */
    public static String normalizeMobile(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(value, "<this>");
        // Trim leading and trailing whitespace
        int end = value.length() - 1;
        int start = 0;
        boolean startFound = false;
        // start moves right past leading whitespace, then end moves left past trailing whitespace;
        // for an empty or all-whitespace value start passes end and the result is the empty
        // string, which later fails the pattern.
        while (start <= end) {
            boolean whitespace = CharsKt.isWhitespace(value.charAt(!startFound ? start : end));
            if (!startFound) {
                if (!whitespace) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!whitespace) {
                break;
            } else {
                end--;
            }
        }
        String trimmed = value.subSequence(start, end + 1).toString();
        // Map Persian and Arabic-Indic digits to ASCII digits
        ArrayList<Character> chars = new ArrayList<>(trimmed.length());
        for (int i = 0; i < trimmed.length(); i++) {
            int ch = trimmed.charAt(i);
            // Example: U+06F5 is 1781, and 1781 - 1728 = 53, the ASCII '5'; U+0665 is 1637, and
            // 1637 - 1584 = 53 as well.
            if (1776 <= ch && ch < 1786) {
                ch -= 1728;
            } else if (1632 <= ch && ch < 1642) {
                ch -= 1584;
            }
            chars.add(Character.valueOf((char) ch));
        }
        // A limit of -1 means no truncation, so the "..." argument never applies.
        String joined = CollectionsKt.joinToString(chars, "", "", "", -1, "...", null);
        // Drop whitespace, parentheses and dashes
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < joined.length(); i++) {
            char ch = joined.charAt(i);
            if (!CharsKt.isWhitespace(ch) && ch != '(' && ch != ')' && ch != '-') {
                builder.append(ch);
            }
        }
        String digits = builder.toString();
        Intrinsics.checkNotNullParameter(digits, "<this>");
        // Replace the country prefix with a leading zero
        if (digits.startsWith("+98")) {
            digits = "0".concat(StringsKt.drop(digits, 3));
        } else if (digits.startsWith("0098")) {
            digits = "0".concat(StringsKt.drop(digits, 4));
        } else if (digits.startsWith("98") && digits.length() == 12) {
            digits = "0".concat(StringsKt.drop(digits, 2));
        }
        Pattern pattern = Pattern.compile("09[0-9]{9}");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        Intrinsics.checkNotNullParameter(digits, "input");
        // The whole string must match, so exactly 11 characters are accepted: "0912345678" (10
        // digits) or anything with a leftover '+' returns null.
        if (pattern.matcher(digits).matches()) {
            return digits;
        }
        return null;
    }

    /** Returns the draft's mobile number once if it matches and has not expired, clearing the draft. */
    public static String consumeDraft(long revision, String id, String owner) {
        MobileDraftCache instance = INSTANCE;
        long now = System.currentTimeMillis();
        synchronized (instance) {
            BookingDraft bookingDraft = draft;
            if (bookingDraft != null) {
                // An expired draft is cleared whatever the arguments; since expiry uses <=, a
                // draft created at t is already gone at exactly t + 120000.
                if (bookingDraft.expires <= now) {
                    draft = null;
                    return null;
                }
                if (bookingDraft.id.equals(id) && Intrinsics.areEqual(bookingDraft.owner, owner) && bookingDraft.revision == revision) {
                    draft = null;
                    return bookingDraft.mobile;
                }
                // A live draft whose id, owner or revision differs stays in place.
                return null;
            }
        }
        return null;
    }
}
