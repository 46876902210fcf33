/*
 * Twelve tool identifiers; BIRTHDAY, FORTUNE, CAR and FLAG also form BIRTH_TOOLS.
 */
package tibet.dawa.lunar.feature.tools;

public enum ToolKey {
    LOSAR,
    BIRTHDAY,
    FORTUNE,
    DIRECTION,
    CAR,
    FLAG,
    TRAVEL,
    CONVERT,
    GUTU,
    SAKA,
    LAMP,
    HAIRCUT
}
