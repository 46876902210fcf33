/*
 * Enumerates the twelve zodiac animals in declaration order, MOUSE at ordinal 0 through PIG at 11,
 * each holding a Tibetan and an English label; unlike Element it offers no index lookup, and its
 * companion is empty.
 */
package tibet.dawa.lunar.core.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Zodiac {
    MOUSE("\u0F56\u0FB1\u0F72\u0F0B\u0F56", "Mouse"),
    OX("\u0F42\u0FB3\u0F44\u0F0B", "Ox"),
    TIGER("\u0F66\u0F9F\u0F42", "Tiger"),
    RABBIT("\u0F61\u0F7C\u0F66\u0F0B", "Rabbit"),
    DRAGON("\u0F60\u0F56\u0FB2\u0F74\u0F42", "Dragon"),
    SNAKE("\u0F66\u0FA6\u0FB2\u0F74\u0F63", "Snake"),
    HORSE("\u0F62\u0F9F", "Horse"),
    SHEEP("\u0F63\u0F74\u0F42", "Sheep"),
    MONKEY("\u0F66\u0FA4\u0FB2\u0F7A\u0F60\u0F74", "Monkey"),
    BIRD("\u0F56\u0FB1", "Bird"),
    DOG("\u0F41\u0FB1\u0F72", "Dog"),
    PIG("\u0F55\u0F42", "Pig");

    /**
     * Built once from values(), so getEntries returns the same list in declaration order on every
     * call.
     */
    private static final EnumEntries<Zodiac> ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();
    private final String english;
    private final String tibetan;

    /**
     * The Tibetan label comes first and the English label second.
     */
    Zodiac(String tibetan, String english) {
        this.tibetan = tibetan;
        this.english = english;
    }

    public static EnumEntries<Zodiac> getEntries() {
        return ENTRIES;
    }

    public final String getEnglish() {
        return this.english;
    }

    public final String getTibetan() {
        return this.tibetan;
    }

    public static final class Companion {
    }
}
