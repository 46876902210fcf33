package tibet.dawa.lunar.core.calendar

/**
 * Daily almanac (nyin-tho) content: activities that are auspicious or
 * inauspicious and the favourable directions by weekday.
 */
abstract class Almanac {

    /**
     * The eight compass points clockwise from north, so +4 is the opposite direction, each with
     * its Tibetan and English name. GOOD_BY_WEEKDAY lists its own order.
     */
    enum class Direction(val bo: String, val en: String) {
        NORTH("\u0f56\u0fb1\u0f44\u0f0b", "North"),
        NORTHEAST("\u0f56\u0fb1\u0f44\u0f0b\u0f64\u0f62\u0f0b", "Northeast"),
        EAST("\u0f64\u0f62\u0f0b", "East"),
        SOUTHEAST("\u0f63\u0fb7\u0f7c\u0f0b\u0f64\u0f62\u0f0b", "Southeast"),
        SOUTH("\u0f63\u0fb7\u0f7c\u0f0b", "South"),
        SOUTHWEST("\u0f63\u0fb7\u0f7c\u0f0b\u0f53\u0f74\u0f56\u0f0b", "Southwest"),
        WEST("\u0f53\u0f74\u0f56\u0f0b", "West"),
        NORTHWEST("\u0f53\u0f74\u0f56\u0f0b\u0f56\u0fb1\u0f44\u0f0b", "Northwest"),
    }

    /**
     * Data-class equality compares both strings, so identical entries count as one in the pick
     * sets.
     */
    data class Activity(val bo: String, val en: String)

    /**
     * The trailing fields default to null or "builtin", so callers may omit them.
     */
    data class DailyAlmanac(
        val auspicious: List<Activity>,
        val inauspicious: List<Activity>,
        val luckLevel: Int,
        /** Which compass direction is favourable today. */
        val goodDirection: Direction,
        val badDirection: Direction,
        /** Notable day-specific note. */
        val noteBo: String? = null,
        val noteEn: String? = null,
        /** Where the rules came from; defaults to "builtin". */
        val source: String = "builtin",
        val panchanga: Panchanga? = null,
        val sadag: Sadag? = null,
        val khorzhag: Khorzhag? = null,
        val mewa: Mewa? = null,
        val trigram: Trigram? = null
    )

    companion object {

        @JvmField
        val AUSPICIOUS = listOf(
            Activity("\u0f66\u0fa8\u0f53\u0f0b\u0f56\u0f66\u0f99\u0f7a\u0f53\u0f0b\u0f58\u0f46\u0f7c\u0f51", "Prayers and offerings"),
            Activity("\u0f58\u0f62\u0f0b\u0f58\u0f7a\u0f0b\u0f60\u0f56\u0f74\u0f63\u0f0b\u0f56", "Lighting butter lamps"),
            Activity("\u0f50\u0f7c\u0f66\u0f0b\u0f56\u0f66\u0f58\u0f0b\u0f66\u0fb3\u0f7c\u0f56\u0f0b\u0f42\u0f49\u0f7a\u0f62", "Starting studies"),
            Activity("\u0f5a\u0f7c\u0f44\u0f0b\u0f63\u0f66\u0f0b\u0f66\u0f92\u0f7c\u0f0b\u0f60\u0f56\u0fb1\u0f7a\u0f51", "Opening a business"),
            Activity("\u0f66\u0f90\u0fb2\u0f0b\u0f56\u0f5e\u0f62\u0f0b\u0f56", "Haircut"),
            Activity("\u0f63\u0f58\u0f0b\u0f63\u0f0b\u0f60\u0f42\u0fb2\u0f7c\u0f0b\u0f56", "Starting a journey"),
            Activity("\u0f42\u0f49\u0f7a\u0f53\u0f0b\u0f66\u0f92\u0fb2\u0f72\u0f42", "Marriage ceremony"),
            Activity("\u0f41\u0f44\u0f0b\u0f56\u0f0b\u0f66\u0fa4\u0f7c\u0f0b\u0f56", "Moving house"),
            Activity("\u0f66\u0f0b\u0f56\u0f7c\u0f53\u0f0b\u0f60\u0f51\u0f7a\u0f56\u0f66\u0f0b\u0f54", "Planting"),
            Activity("\u0f66\u0fa6\u0fb1\u0f72\u0f53\u0f0b\u0f54\u0f0b\u0f42\u0f4f\u0f7c\u0f44\u0f0b\u0f56", "Giving alms"),
            Activity("\u0f66\u0fa8\u0f53\u0f0b\u0f60\u0f50\u0f74\u0f44\u0f0b\u0f56", "Taking medicine"),
            Activity("\u0f63\u0fb7\u0f0b\u0f41\u0f44\u0f0b\u0f58\u0f47\u0f63\u0f0b\u0f56", "Visiting temples")
        )

        /**
         * Not part of INAUSPICIOUS, so the picks above never return it.
         */
        @JvmField
        val NYI_NAG_INAUSPICIOUS =
            Activity("\u0f56\u0f51\u0f74\u0f51\u0f0b\u0f42\u0f45\u0f7c\u0f51", "Forceful subjugation rituals")

        @JvmField
        val INAUSPICIOUS = listOf(
            Activity("\u0f51\u0f74\u0f62\u0f0b\u0f66\u0f0b\u0f66\u0fb3\u0f7c\u0f42\u0f0b\u0f54", "Digging graves or soil"),
            Activity("\u0f42\u0f4f\u0f74\u0f42\u0f0b\u0f56\u0f64\u0f7a\u0f62", "Litigation"),
            Activity("\u0f56\u0f74\u0f0b\u0f63\u0f7c\u0f53\u0f0b\u0f66\u0fa4\u0fb2\u0f7c\u0f51\u0f0b\u0f54", "Lending money"),
            Activity("\u0f42\u0f66\u0f7c\u0f53\u0f0b\u0f51\u0f7c\u0f53\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0b\u0f54", "Slaughtering animals"),
            Activity("\u0f41\u0f0b\u0f46\u0f51\u0f0b\u0f60\u0f47\u0f7c\u0f42\u0f0b\u0f54", "Signing contracts"),
            Activity("\u0f62\u0fa8\u0f44\u0f0b\u0f42\u0f5e\u0f72\u0f0b\u0f60\u0f51\u0f72\u0f44\u0f0b\u0f56", "Laying foundations"),
            Activity("\u0f42\u0f7c\u0f66\u0f0b\u0f42\u0f66\u0f62\u0f0b\u0f66\u0fb2\u0f74\u0f56\u0f0b\u0f54", "Tailoring new clothes"),
            Activity("\u0f62\u0fa9\u0f7c\u0f51\u0f0b\u0f54\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0b\u0f54", "Starting quarrels"),
            Activity("\u0f53\u0f74\u0f66\u0f0b\u0f54\u0f0b\u0f66\u0fa4\u0f7c\u0f0b\u0f56", "Transferring positions"),
            Activity("\u0f46\u0f74\u0f0b\u0f50\u0f72\u0f42\u0f66\u0f0b\u0f60\u0f51\u0f7c\u0f53\u0f0b\u0f54", "Drawing water")
        )

        /** Favourable direction, indexed by weekday. */
        @JvmField
        val GOOD_BY_WEEKDAY = arrayOf(
            Direction.NORTH, Direction.NORTHEAST, Direction.SOUTH, Direction.WEST,
            Direction.EAST, Direction.SOUTHWEST, Direction.NORTHWEST
        )

        /**
         * Equal to the AUSPICIOUS entry with the same strings, so a set treats the two as one.
         */
        @JvmField
        val PLANTING =
            Activity("\u0f66\u0f0b\u0f56\u0f7c\u0f53\u0f0b\u0f60\u0f51\u0f7a\u0f56\u0f66\u0f0b\u0f54", "Planting")

        /**
         * Equal to the AUSPICIOUS entry with the same strings.
         */
        @JvmField
        val GIVING =
            Activity("\u0f66\u0fa6\u0fb1\u0f72\u0f53\u0f0b\u0f54\u0f0b\u0f42\u0f4f\u0f7c\u0f44\u0f0b\u0f56", "Giving alms")

        /** Deterministic pick of [count] activities rotated by [seed]. */
        @JvmStatic
        fun rotate(
            list: List<Activity>, count: Int, seed: Int
        ): List<Activity> {
            // A LinkedHashSet drops repeats but keeps pick order, so the result is stable for a
            // given seed.
            val out = LinkedHashSet<Activity>()
            var i = seed
            // Capping at list.size ends the loop on short or empty lists. An empty list returns an
            // empty result.
            while (out.size < count && out.size < list.size) {
                // floorMod wraps negative seeds into range. For example, seed -1 with 10 entries
                // picks index 9.
                // A repeat (the step of 3 came round on a list whose size it divides) shifts the
                // steps one index on, so every entry is reached.
                if (!out.add(list[Math.floorMod(i, list.size)])) i++
                i += 3
            }
            return out.toList()
        }

        /**
         * Deterministic pick of [count] distinct activities, stepping by 3
         * from the index ((base + salt) * 7 + offset).
         */
        @JvmStatic
        fun pick(
            base: Int, offset: Int, list: List<Activity>, count: Int, salt: Int
        ): List<Activity> {
            val out = LinkedHashSet<Activity>()
            // Example: base 2, salt 1, offset 4 gives 25. With 10 entries the picks are indices 5,
            // 8, 1.
            var i = (base + salt) * 7 + offset
            // Capped at list.size like rotate, and a repeat shifts the steps as there.
            while (out.size < count && out.size < list.size) {
                if (!out.add(list[i % list.size])) i++
                i += 3
            }
            return out.toList()
        }
    }
}
