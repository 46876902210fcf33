/*
 * Immutable set of five boolean flags for one day's sa-dag phenomena, paired with a fixed label
 * list whose index order matches the flag order. Callers read the flags directly, ask whether any
 * flag is set, or collect the labels of the set flags for display. Equality and hashing cover all
 * five flags, so two days with the same pattern compare equal.
 */
package tibet.dawa.lunar.core.calendar;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Flags for the five sa-dag phenomena of a day.
 */
public final class Sadag {

    /** Tibetan/English label per phenomenon, in flag order. */
    public static final List<BoEn> LABELS = CollectionsKt.listOf(
            new BoEn("\u0f66\u0f0b\u0f56\u0f51\u0f42\u0f0b\u0f21", "Yan kwong"),
            new BoEn("\u0f5f\u0f72\u0f53\u0f0b\u0f55\u0f74\u0f44", "Zin phung"),
            new BoEn("\u0f40\u0fb3\u0f74\u0f0b\u0f56\u0f5f\u0fb3\u0f7c\u0f42", "Klu bzlog"),
            new BoEn("\u0f40\u0fb3\u0f74\u0f0b\u0f50\u0f7a\u0f56\u0f66", "Klu thebs"),
            new BoEn("\u0f49\u0f72\u0f0b\u0f53\u0f42", "Nyi nag")
    );

    public final boolean yanKwong;
    public final boolean zinPhung;
    public final boolean kluBzlog;
    public final boolean kluThebs;
    public final boolean nyiNag;

    public Sadag(boolean yanKwong, boolean zinPhung, boolean kluBzlog, boolean kluThebs, boolean nyiNag) {
        this.yanKwong = yanKwong;
        this.zinPhung = zinPhung;
        this.kluBzlog = kluBzlog;
        this.kluThebs = kluThebs;
        this.nyiNag = nyiNag;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Sadag)) return false;
        Sadag sadag = (Sadag) other;
        return this.yanKwong == sadag.yanKwong && this.zinPhung == sadag.zinPhung
            && this.kluBzlog == sadag.kluBzlog && this.kluThebs == sadag.kluThebs
            && this.nyiNag == sadag.nyiNag;
    }

    @Override public final int hashCode() {
        // Folds the flags in declaration order with multiplier 31, starting from the first flag's
        // Boolean hash (1231 for true, 1237 for false), so swapping two flags changes the result.
        int h = Boolean.hashCode(this.yanKwong);
        h = (h * 31) + Boolean.hashCode(this.zinPhung);
        h = (h * 31) + Boolean.hashCode(this.kluBzlog);
        h = (h * 31) + Boolean.hashCode(this.kluThebs);
        return (h * 31) + Boolean.hashCode(this.nyiNag);
    }

    @Override public final String toString() {
        return "Sadag(yanKwong=" + this.yanKwong + ", zinPhung=" + this.zinPhung
            + ", kluBzlog=" + this.kluBzlog + ", kluThebs=" + this.kluThebs
            + ", nyiNag=" + this.nyiNag + ")";
    }

    /** True when any sa-dag phenomenon is present. */
    public final boolean getAnyPresent() {
        return this.yanKwong || this.zinPhung || this.kluBzlog || this.kluThebs || this.nyiNag;
    }

    /** Labels for the present phenomena, in flag order. */
    public final ArrayList<BoEn> presentLabels() {
        // A new list is built on each call, so callers may change it without affecting later
        // calls; an all-false Sadag yields an empty list.
        ArrayList<BoEn> out = new ArrayList<>();
        // Each index must match the label order in LABELS; for example, with only kluBzlog and
        // nyiNag set the result holds labels 2 and 4, in that order.
        if (this.yanKwong) out.add(LABELS.get(0));
        if (this.zinPhung) out.add(LABELS.get(1));
        if (this.kluBzlog) out.add(LABELS.get(2));
        if (this.kluThebs) out.add(LABELS.get(3));
        if (this.nyiNag)   out.add(LABELS.get(4));
        return out;
    }
}
