/*
 * Holds DayResult, an immutable record of one computed day: its year and month with leap and
 * double-month flags, flags for a repeated or omitted day, and three integer indices. Every field
 * is public and final and is assigned once in the constructor.
 */
package tibet.dawa.lunar.core.calendar;

/**
 * One computed day. Every field is final and set only here, and with no equals or hashCode
 * override, instances compare by identity.
 */
public final class PhugpaEngine {
public static final class DayResult {
    public final int karana;
    public final int mansion;
    public final long month;
    public final boolean nextOmitted;
    public final long tt;
    public final int yoga;
    public final long year;
    public final long gd;
    public final boolean isLeapMonth;
    public final boolean isSecondOfDouble;
    public final boolean duplicatedSecond;

    /**
     * Each scalar argument is copied into the field of the same name, with nothing checked or
     * derived, so callers must pass consistent values.
     */
    public DayResult(long year, long month, boolean isLeapMonth, boolean isSecondOfDouble, long tt,
            boolean duplicatedSecond, boolean nextOmitted, long gd, long[] longitudes, long[] latitudes, int mansion,
            int yoga, int karana) {
        this.year = year;
        this.month = month;
        this.isLeapMonth = isLeapMonth;
        this.isSecondOfDouble = isSecondOfDouble;
        this.tt = tt;
        this.duplicatedSecond = duplicatedSecond;
        this.nextOmitted = nextOmitted;
        this.gd = gd;
        this.mansion = mansion;
        this.yoga = yoga;
        this.karana = karana;
    }
}
}
