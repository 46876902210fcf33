/*
 * Holds a fixed catalogue of major Tibetan festivals and answers which of them fall on a given
 * lunar day. Each entry is placed by Tibetan month, day number and a length in days, and no
 * built-in entry carries a Western date, so lookups must start from a lunar date. Queries go
 * through onLunar, which brings Khyeltsi into scope and calls its onLunar extension on ALL. It
 * passes the month, the suppressed flag, the lunar day, the optional royal year and the
 * includeNextDay flag through unchanged. The matching rules live in that extension, and this
 * object supplies only the data and the entry point.
 */
package tibet.dawa.lunar.core.calendar

import java.time.LocalDate

// Built-in list of major festivals. Each festival is tied to a Tibetan calendar day
// (month, day) rather than a fixed Western date. Descriptions are short and neutral.
object Festivals {

    /** Built-in festivals covering a lunar day, as [Khyeltsi.onLunar] over [ALL]. */
    fun onLunar(month: Int, suppressed: Boolean, lunarDay: Int, royalYear: Int?, includeNextDay: Boolean): List<Festival> =
        with(Khyeltsi) { ALL.onLunar(month, suppressed, lunarDay, royalYear, includeNextDay) }

    /** A festival kind. */
    enum class Kind { NEW_YEAR, RELIGIOUS, FESTIVAL }

    /**
     * Describes one festival: where it starts in the lunar calendar, how many days it lasts, its
     * names and descriptions in Tibetan script and English, and its Kind. As a data class,
     * equality and hashing cover every field, so two entries that differ only in their text count
     * as different. royalYear, gregorianStart and id default to null, and source defaults to
     * "builtin", so an entry built elsewhere without these arguments is marked "builtin" unless
     * source is passed. Every entry in ALL leaves royalYear and gregorianStart null, keeps the
     * default source and sets its own distinct id.
     */
    data class Festival(
        val month: Int,
        val day: Int,
        /** Number of days the festival spans starting at (month, day). */
        val lengthDays: Int,
        val nameBo: String,
        val nameEn: String,
        val descBo: String,
        val descEn: String,
        val kind: Kind,
        val royalYear: Int? = null,
        val gregorianStart: LocalDate? = null,
        val id: String? = null,
        val source: String = "builtin",
    )

    /**
     * Holds ten entries, one per festival, in a fixed order that is not sorted by date: the entry
     * at (4, 7) comes after the one at (4, 15), so chronological order requires sorting. Spans are
     * counted from (month, day). Losar at (1, 1) with lengthDays 3 covers days 1, 2 and 3 of month
     * 1. Shoton at (6, 30) with lengthDays 6 starts on the final day of month 6, so five of its
     * six days lie past the end of that month. Months 4 and 6 each hold two entries, so one month
     * can yield more than one festival.
     */
    val ALL: List<Festival> = listOf(
        Festival(
            month = 1, day = 1, lengthDays = 3,
            nameBo = "\u0f63\u0f7c\u0f0b\u0f42\u0f66\u0f62", nameEn = "Tibetan New Year (Losar)",
            descBo = "\u0f63\u0f7c\u0f0b\u0f42\u0f66\u0f62\u0f0b\u0f56\u0f40\u0fb2\u0f0b\u0f64\u0f72\u0f66\u0f0b\u0f56\u0f51\u0f7a\u0f0b\u0f63\u0f7a\u0f42\u0f66\u0f0d \u0f56\u0f7c\u0f51\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f63\u0f7c\u0f0b\u0f50\u0f7c\u0f60\u0f72\u0f0b\u0f63\u0f7c\u0f0b\u0f42\u0f66\u0f62\u0f0b\u0f5a\u0f7a\u0f66\u0f0b\u0f42\u0f45\u0f72\u0f42\u0f0b\u0f53\u0f66\u0f0b\u0f42\u0f66\u0f74\u0f58\u0f0b\u0f56\u0f62\u0f0d",
            descEn = "The Tibetan New Year, celebrated from the 1st to the 3rd day of the first month.",
            kind = Kind.NEW_YEAR,
            id = "losar",
        ),
        Festival(
            month = 1, day = 15, lengthDays = 1,
            nameBo = "\u0f46\u0f7c\u0f66\u0f0b\u0f60\u0f55\u0fb2\u0f74\u0f63\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53", nameEn = "Great Miracle Day (Chotrul Duchen)",
            descBo = "\u0f46\u0f7c\u0f66\u0f0b\u0f60\u0f55\u0fb2\u0f74\u0f63\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53\u0f0d",
            descEn = "The full-moon day of miracles, commemorating the Buddha's miracles at Shravasti.",
            kind = Kind.RELIGIOUS,
            id = "chotrul-duchen",
        ),
        Festival(
            month = 4, day = 15, lengthDays = 1,
            nameBo = "\u0f66\u0f0b\u0f42\u0f0b\u0f5f\u0fb3\u0f0b\u0f56", nameEn = "Saka Dawa",
            descBo = "\u0f66\u0f44\u0f66\u0f0b\u0f62\u0f92\u0fb1\u0f66\u0f0b\u0f64\u0f71\u0f40\u0fb1\u0f0b\u0f50\u0f74\u0f56\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f60\u0f41\u0fb2\u0f74\u0f44\u0f66\u0f0b\u0f56\u0f5e\u0f74\u0f42\u0f66\u0f0b\u0f58\u0fb1\u0f0b\u0f44\u0f53\u0f0b\u0f63\u0f66\u0f0b\u0f60\u0f51\u0f66\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53\u0f0d",
            descEn = "The holiest day of the Tibetan year: birth, enlightenment and parinirvana of the Buddha. The whole" +
                " fourth month is auspicious.", kind = Kind.RELIGIOUS,
            id = "saka-dawa",
        ),
        Festival(
            month = 4, day = 7, lengthDays = 1,
            nameBo = "\u0f66\u0f9f\u0f7c\u0f53\u0f0b\u0f54\u0f0b\u0f66\u0f90\u0f74\u0f0b\u0f60\u0f41\u0fb2\u0f74\u0f44\u0f66\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53", nameEn = "Birth of the Buddha",
            descBo = "\u0f66\u0f0b\u0f42\u0f0b\u0f5f\u0fb3\u0f0b\u0f56\u0f60\u0f72\u0f0b\u0f5a\u0f7a\u0f66\u0f0b\u0f56\u0f51\u0f74\u0f53\u0f0b\u0f63\u0f0b\u0f66\u0f9f\u0f7c\u0f53\u0f0b\u0f54\u0f0b\u0f64\u0f71\u0f40\u0fb1\u0f0b\u0f50\u0f74\u0f56\u0f0b\u0f54\u0f0b\u0f66\u0f90\u0f74\u0f0b\u0f60\u0f41\u0fb2\u0f74\u0f44\u0f66\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53\u0f0d",
            descEn = "The birth of Buddha Shakyamuni, kept on the 7th day of the fourth month in some almanacs (tibet" +
                "anbuddhistcalendar.org), alongside Saga Dawa.", kind = Kind.RELIGIOUS,
            id = "buddha-birth",
        ),
        Festival(
            month = 5, day = 15, lengthDays = 1,
            nameBo = "\u0f60\u0f5b\u0f58\u0f0b\u0f42\u0fb3\u0f72\u0f44\u0f0b\u0f66\u0fa4\u0fb1\u0f72\u0f0b\u0f56\u0f66\u0f44\u0f0b", nameEn = "Universal Prayer Day (Zamling Chisang)",
            descBo = "\u0f5e\u0f72\u0f44\u0f0b\u0f63\u0fb7\u0f0b\u0f42\u0f5e\u0f72\u0f0b\u0f56\u0f51\u0f42\u0f0b\u0f63\u0f0b\u0f56\u0f66\u0f44\u0f0b\u0f58\u0f46\u0f7c\u0f51\u0f0b\u0f60\u0f56\u0f74\u0f63\u0f0b\u0f56\u0f60\u0f72\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53\u0f0d \u0f66\u0fa4\u0fb1\u0f72\u0f0b\u0f56\u0f66\u0f44\u0f0b\u0f46\u0f7a\u0f53\u0f0b\u0f58\u0f7c\u0f0d",
            descEn = "Local Deities' Day: incense (sang) offerings to the land guardians, the 15th of the fifth month" +
                ".", kind = Kind.RELIGIOUS,
            id = "zamling-chisang",
        ),
        Festival(
            month = 6, day = 4, lengthDays = 1,
            nameBo = "\u0f46\u0f7c\u0f66\u0f0b\u0f60\u0f41\u0f7c\u0f62\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53", nameEn = "First Turning of the Wheel (Chokhor Duchen)",
            descBo = "\u0f5d\u0f71\u0f0b\u0f62\u0f71\u0f0b\u0f4e\u0f0b\u0f66\u0f72\u0f62\u0f0b\u0f46\u0f7c\u0f66\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f60\u0f41\u0f7c\u0f62\u0f0b\u0f63\u0f7c\u0f0b\u0f56\u0f66\u0f90\u0f7c\u0f62\u0f0b\u0f56\u0f60\u0f72\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53\u0f0d",
            descEn = "Commemorates the Buddha's first teaching at Sarnath.", kind = Kind.RELIGIOUS,
            id = "chokhor-duchen",
        ),
        Festival(
            month = 6, day = 30, lengthDays = 6,
            nameBo = "\u0f5e\u0f7c\u0f0b\u0f66\u0f9f\u0f7c\u0f53", nameEn = "Shoton (Yogurt Festival)",
            descBo = "\u0f51\u0f56\u0fb1\u0f62\u0f0b\u0f42\u0f53\u0f66\u0f0b\u0f58\u0f42\u0f7c\u0f0b\u0f5a\u0f74\u0f42\u0f66\u0f0b\u0f64\u0f72\u0f44\u0f0b\u0f5e\u0f7c\u0f0b\u0f5f\u0f66\u0f0b\u0f60\u0f56\u0f74\u0f63\u0f0b\u0f56\u0f60\u0f72\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53\u0f0d",
            descEn = "The Yogurt Festival: opens on the 30th (final day) of the sixth month with the d" +
                "awn thangka unveiling, followed by opera days.", kind = Kind.FESTIVAL,
            id = "shoton",
        ),
        Festival(
            month = 9, day = 22, lengthDays = 1,
            nameBo = "\u0f63\u0fb7\u0f0b\u0f56\u0f56\u0f66\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53", nameEn = "Descent from Heaven (Lha Bab Duchen)",
            descBo = "\u0f66\u0f74\u0f58\u0f0b\u0f45\u0f74\u0f0b\u0f62\u0fa9\u0f0b\u0f42\u0f66\u0f74\u0f58\u0f0b\u0f53\u0f66\u0f0b\u0f63\u0fb7\u0f0b\u0f58\u0f72\u0f60\u0f72\u0f0b\u0f60\u0f47\u0f72\u0f42\u0f0b\u0f62\u0f9f\u0f7a\u0f53\u0f0b\u0f51\u0f74\u0f0b\u0f56\u0f56\u0f66\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53\u0f0d",
            descEn = "The Buddha's descent from the Heaven of the Thirty-Three to the human world.",
            kind = Kind.RELIGIOUS,
            id = "lha-bab-duchen",
        ),
        Festival(
            month = 10, day = 25, lengthDays = 1,
            nameBo = "\u0f51\u0f42\u0f60\u0f0b\u0f63\u0fa1\u0f53\u0f0b\u0f63\u0f94\u0f0b\u0f58\u0f46\u0f7c\u0f51", nameEn = "Ganden Ngamchoe (Lamp Day)",
            descBo = "\u0f62\u0f97\u0f7a\u0f0b\u0f59\u0f7c\u0f44\u0f0b\u0f41\u0f0b\u0f54\u0f0b\u0f46\u0f7a\u0f53\u0f0b\u0f54\u0f7c\u0f60\u0f72\u0f0b\u0f51\u0f42\u0f7c\u0f44\u0f66\u0f0b\u0f62\u0fab\u0f7c\u0f42\u0f66\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f58\u0f46\u0f7c\u0f51\u0f0d \u0f58\u0f62\u0f0b\u0f58\u0f7a\u0f0b\u0f41\u0fb2\u0f72\u0f0b\u0f60\u0f56\u0f74\u0f63\u0f0d",
            descEn = "Lamp offerings in memory of Je Tsongkhapa. Butter lamps fill homes and temples.",
            kind = Kind.RELIGIOUS,
            id = "ganden-ngamchoe",
        ),
        Festival(
            month = 12, day = 29, lengthDays = 1,
            nameBo = "\u0f51\u0f42\u0f74\u0f0b\u0f50\u0f74\u0f42", nameEn = "Gutu (Dumpling Night)",
            descBo = "\u0f63\u0f7c\u0f0b\u0f58\u0f47\u0f74\u0f42\u0f0b\u0f51\u0f42\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f51\u0f42\u0f74\u0f0b\u0f50\u0f74\u0f42\u0f0b\u0f56\u0f42\u0f0b\u0f63\u0f7a\u0f56\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f58\u0f5a\u0f53\u0f0b\u0f58\u0f7c\u0f0d",
            descEn = "Year-end purification: the 29th evening of the twelfth month, families eat Guthuk dumplings.",
            kind = Kind.FESTIVAL,
            id = "gutu",
        ),
    )
}
