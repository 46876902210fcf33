/*
 * Immutable value pairing a solar and a lunar trigram code, with two parallel eight-entry name
 * tables, English and Tibetan, that share the same index order. Equality, hashing and text form
 * use both codes.
 */
package tibet.dawa.lunar.core.calendar;

/**
 * A pair of solar and lunar trigram codes.
 */
public final class Trigram {

    /** English trigram names. */
    public static final String[] NAMES_EN = {
            "Zon",
            "Li",
            "Khon",
            "Dwa",
            "Khen",
            "Kham",
            "Gin",
            "Zin"
    };

    /** Tibetan trigram names, in the same order as {@link #NAMES_EN}. */
    public static final String[] NAMES_BO = {
            "\u0f5f\u0f7c\u0f53", "\u0f63\u0f72", "\u0f41\u0f7c\u0f53", "\u0f51\u0fad",
            "\u0f41\u0f7a\u0f53", "\u0f41\u0f58", "\u0f42\u0f72\u0f53", "\u0f5f\u0f72\u0f44"
    };

    /**
     * Neither code is range-checked here, even though each name table has only indices 0 to 7.
     */
    public Trigram(int solar, int lunar) {
        this.solar = solar;
        this.lunar = lunar;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Trigram)) return false;
        Trigram trigram = (Trigram) other;
        return this.solar == trigram.solar && this.lunar == trigram.lunar;
    }

    @Override public final int hashCode() {
        // Uses the same 31-multiplier scheme as Mewa, so solar=3, lunar=5 gives 3*31+5 = 98.
        return (Integer.hashCode(this.solar) * 31) + Integer.hashCode(this.lunar);
    }

    @Override public final String toString() {
        return "Trigram(solar=" + this.solar + ", lunar=" + this.lunar + ")";
    }

    public final int solar;
    public final int lunar;
}
