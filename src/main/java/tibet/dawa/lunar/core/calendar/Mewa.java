/*
 * Immutable value pairing a solar and a lunar mewa number; equality, hashing and text form all use
 * both fields.
 */
package tibet.dawa.lunar.core.calendar;

/** Pair of solar and lunar mewa values. */
public final class Mewa {

    public Mewa(int solar, int lunar) {
        this.solar = solar;
        this.lunar = lunar;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Mewa)) return false;
        Mewa mewa = (Mewa) other;
        return this.solar == mewa.solar && this.lunar == mewa.lunar;
    }

    @Override
    public final int hashCode() {
        // Combines the two fields with multiplier 31, so solar=1, lunar=2 hashes to 33 while
        // solar=2, lunar=1 gives 63.
        return (Integer.hashCode(this.solar) * 31) + Integer.hashCode(this.lunar);
    }

    @Override
    public final String toString() {
        return "Mewa(solar=" + this.solar + ", lunar=" + this.lunar + ")";
    }

    public final int solar;
    public final int lunar;
}
