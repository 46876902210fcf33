/*
 * Enumerates the five elements, each holding a Tibetan and an English label. Any integer maps onto
 * one of them by wrapping modulo five, and the Java-side static fromIndex only forwards to the
 * companion.
 */
package tibet.dawa.lunar.core.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Element {
    WOOD("\u0F64\u0F72\u0F44\u0F0B", "Wood"),
    FIRE("\u0F58\u0F7A", "Fire"),
    EARTH("\u0F66", "Earth"),
    IRON("\u0F63\u0F95\u0F42\u0F66", "Iron"),
    WATER("\u0F46\u0F74", "Water");

    private static final EnumEntries<Element> ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();
    private final String english;
    private final String tibetan;

    /**
     * Arguments come Tibetan first and English second, the reverse of the field order.
     */
    Element(String tibetan, String english) {
        this.tibetan = tibetan;
        this.english = english;
    }

    public static EnumEntries<Element> getEntries() {
        return ENTRIES;
    }

    public static Element fromIndex(int index) {
        return Companion.fromIndex(index);
    }

    public final String getEnglish() {
        return this.english;
    }

    public final String getTibetan() {
        return this.tibetan;
    }

    public static final class Companion {
        /** Wraps any index, negative ones included, onto the five elements. */
        public static Element fromIndex(int index) {
            // The divisor 5 must match the constant count. For example, -1 % 5 is -1, plus 5 is 4,
            // giving WATER; 7 gives 2, which is EARTH.
            return Element.getEntries().get(((index % 5) + 5) % 5);
        }
    }
}
