package app.booking;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import java.util.LinkedHashMap;

/**
 * Maps each code string to its display text. The map is filled once during class initialization
 * and is never reassigned.
 */
public abstract class BookingMessages {
    public static final LinkedHashMap messagesByCode;

    static {
        // Codes must stay unique. A repeated code overwrites the earlier text but keeps the
        // earlier position in iteration order.
        Pair[] pairArr = {
                new Pair("PUBLIC_BOOKING_CREATED", "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0646\u0648\u0628\u062a \u062c\u062f\u06cc\u062f"),
                new Pair("MANUAL_BOOKING_CREATED", "\u0646\u0648\u0628\u062a \u062c\u062f\u06cc\u062f \u062b\u0628\u062a \u0634\u062f"),
                new Pair("BOOKING_CONFIRMED", "\u0646\u0648\u0628\u062a \u062a\u0623\u06cc\u06cc\u062f \u0634\u062f"),
                new Pair("BOOKING_REJECTED", "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0646\u0648\u0628\u062a \u0631\u062f \u0634\u062f"),
                new Pair("BOOKING_CANCELLED", "\u0646\u0648\u0628\u062a \u0644\u063a\u0648 \u0634\u062f"),
                new Pair("BOOKING_COMPLETED", "\u0627\u0646\u062c\u0627\u0645 \u062e\u062f\u0645\u062a \u062b\u0628\u062a \u0634\u062f"),
                new Pair("BOOKING_NO_SHOW", "\u0639\u062f\u0645 \u0645\u0631\u0627\u062c\u0639\u0647 \u062b\u0628\u062a \u0634\u062f"),
                new Pair("BOOKING_EXPIRED", "\u0645\u0647\u0644\u062a \u062a\u0623\u06cc\u06cc\u062f \u0646\u0648\u0628\u062a \u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a"),
                new Pair("RESCHEDULE_REQUESTED", "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062a\u063a\u06cc\u06cc\u0631 \u0632\u0645\u0627\u0646 \u0646\u0648\u0628\u062a"),
                new Pair("RESCHEDULE_ACCEPTED", "\u062a\u063a\u06cc\u06cc\u0631 \u0632\u0645\u0627\u0646 \u0646\u0648\u0628\u062a \u062a\u0623\u06cc\u06cc\u062f \u0634\u062f"),
                new Pair("RESCHEDULE_REJECTED", "\u062a\u063a\u06cc\u06cc\u0631 \u0632\u0645\u0627\u0646 \u0646\u0648\u0628\u062a \u0631\u062f \u0634\u062f"),
                new Pair("RESCHEDULE_WITHDRAWN", "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062a\u063a\u06cc\u06cc\u0631 \u0632\u0645\u0627\u0646 \u067e\u0633 \u06af\u0631\u0641\u062a\u0647 \u0634\u062f"),
                new Pair("RESCHEDULE_EXPIRED", "\u0645\u0647\u0644\u062a \u062a\u063a\u06cc\u06cc\u0631 \u0632\u0645\u0627\u0646 \u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a"),
                new Pair("PROFESSIONAL_RESCHEDULED", "\u0632\u0645\u0627\u0646 \u0646\u0648\u0628\u062a \u062a\u063a\u06cc\u06cc\u0631 \u06a9\u0631\u062f"),
                new Pair("RESCHEDULE_SUPERSEDED", "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062a\u063a\u06cc\u06cc\u0631 \u0632\u0645\u0627\u0646 \u0628\u0633\u062a\u0647 \u0634\u062f"),
                new Pair("BOOKING_REMINDER", "\u06cc\u0627\u062f\u0622\u0648\u0631\u06cc \u0646\u0648\u0628\u062a"),
                new Pair("MODERATION_SUBMITTED", "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0628\u0631\u0631\u0633\u06cc \u062b\u0628\u062a \u0634\u062f"),
                new Pair("MODERATION_APPROVED", "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0646\u062a\u0634\u0627\u0631 \u062a\u0623\u06cc\u06cc\u062f \u0634\u062f"),
                new Pair("MODERATION_REJECTED", "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0646\u062a\u0634\u0627\u0631 \u0646\u06cc\u0627\u0632 \u0628\u0647 \u0627\u0635\u0644\u0627\u062d \u062f\u0627\u0631\u062f"),
                new Pair("SUBSCRIPTION_RENEWAL_AVAILABLE", "\u0632\u0645\u0627\u0646 \u062a\u0645\u062f\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9"),
                new Pair("PRO_PLAN_ACTIVATED", "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0641\u0639\u0627\u0644 \u0634\u062f"),
                new Pair("PRO_PLAN_RENEWED", "\u0627\u0634\u062a\u0631\u0627\u06a9 \u062a\u0645\u062f\u06cc\u062f \u0634\u062f"),
                new Pair("PRO_PLAN_EXPIRING", "\u0627\u0639\u062a\u0628\u0627\u0631 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0631\u0648 \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0627\u0633\u062a"),
                new Pair("PRO_PLAN_EXPIRED", "\u0627\u0639\u062a\u0628\u0627\u0631 \u0627\u0634\u062a\u0631\u0627\u06a9 \u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a")
        };
        LinkedHashMap map = new LinkedHashMap<>(MapsKt.mapCapacity(24));
        // The bound is fixed at 24, the current array length. Adding an entry without raising it
        // leaves the new code out. Removing one throws ArrayIndexOutOfBoundsException during class
        // initialization, which makes the class unusable.
        for (int i = 0; i < 24; i++) {
            Pair pair = pairArr[i];
            map.put(pair.getFirst(), pair.getSecond());
        }
        // Being a LinkedHashMap, it iterates in the order of the array above.
        messagesByCode = map;
    }
}
