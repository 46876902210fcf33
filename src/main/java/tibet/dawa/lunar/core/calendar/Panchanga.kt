/*
 * Holds one day's five limbs and looks up their names and elements in fixed companion tables. Each
 * limb is kept as a bilingual label, and where it has one, a position number as well. Karaṇa,
 * nakṣatra and yoga carry both forms. The tables are parallel arrays: one index picks the matching
 * entry in every table for the same limb. For example, nakṣatra index 3 gives "Rohini" in
 * NAKSHATRA_EN, the fourth Tibetan string in NAKSHATRA_BO and FIRE in NAKSHATRA_ELEMENT.
 * Reordering, adding or removing an entry in one table without doing the same in its partners
 * shifts every later lookup.
 */
package tibet.dawa.lunar.core.calendar

import tibet.dawa.lunar.core.model.Element

/** The five limbs (pañchāṅga) — vara, tithi, karaṇa, nakṣatra, yoga — plus the planetary and
 *  nakṣatra elements. */
public data class Panchanga(
    val vara: Int, val weekday: BoEn,
    val tithi: Int,
    /** the running karaṇa + its natural (11-fold) index */
    val karana: BoEn, val karanaIndex: Int,
    val nakshatra: BoEn, val nakshatraIndex: Int,
    val yoga: BoEn, val yogaIndex: Int,
    val planetElement: Element,
    val nakshatraElement: Element,
) {
    public companion object {

        // ── Element tables, indexed by weekday (Sunday first) and by nakṣatra.
        @JvmField
        public val PLANET_ELEMENT: Array<Element> = arrayOf(
            Element.FIRE,   // Sunday        — me
            Element.WATER,  // Monday        — chu
            Element.FIRE,   // Tuesday       — me
            Element.WATER,  // Wednesday     — chu
            Element.WOOD,   // Thursday
            Element.IRON,   // Friday
            Element.EARTH,  // Saturday
        )

        /**
         * Seven bilingual weekday labels, Sunday at index 0 and Saturday at index 6. This is the
         * same order as PLANET_ELEMENT, so one weekday index reads a day's name and its element
         * together. For example, index 4 gives the Thursday label here and WOOD there.
         */
        @JvmField
        public val WEEKDAY: Array<BoEn> = arrayOf(
            BoEn("\u0f49\u0f72\u0f0b\u0f58\u0f0b", "Sunday"),
            BoEn("\u0f5f\u0fb3\u0f0b\u0f56\u0f0b", "Monday"),
            BoEn("\u0f58\u0f72\u0f42\u0f0b\u0f51\u0f58\u0f62\u0f0b", "Tuesday"),
            BoEn("\u0f63\u0fb7\u0f42\u0f0b\u0f54\u0f0b", "Wednesday"),
            BoEn("\u0f55\u0f74\u0f62\u0f0b\u0f56\u0f74\u0f0b", "Thursday"),
            BoEn("\u0f54\u0f0b\u0f66\u0f44\u0f66\u0f0b", "Friday"),
            BoEn("\u0f66\u0fa4\u0f7a\u0f53\u0f0b\u0f54\u0f0b", "Saturday"),
        )

        /**
         * Eleven English karaṇa names in the same order as KARANA_BO. A karanaIndex from 0 to 10
         * picks a name from either table. For example, index 6 is "Vishti" in this table and the
         * seventh string in KARANA_BO.
         */
        @JvmField
        public val KARANA_EN: Array<String> = arrayOf(
            "Bava", "Balava", "Kaulava", "Taitila", "Garaja", "Vanija", "Vishti",
            "Shakuni", "Catushpada", "Nagava", "Kimstughna",
        )

        /**
         * Twenty-seven English nakṣatra names from "Ashvini" at 0 to "Revati" at 26. The Tibetan
         * names and the element of each nakṣatra sit at the same positions in NAKSHATRA_BO and
         * NAKSHATRA_ELEMENT.
         */
        @JvmField
        public val NAKSHATRA_EN: Array<String> = arrayOf(
            "Ashvini", "Bharani", "Krittika", "Rohini", "Mrigashira", "Ardra", "Punarvasu",
            "Pushya", "Ashlesha", "Magha", "Purva Phalguni", "Uttara Phalguni", "Hasta", "Chitra",
            "Swati", "Vishakha", "Anuradha", "Jyeshtha", "Mula", "Purva Ashada", "Uttara Ashada",
            "Shravana", "Dhanishta", "Shatabhisha", "Purva Bhadrapada", "Uttara Bhadrapada", "Revati",
        )

        /**
         * One element per nakṣatra, 27 entries aligned with NAKSHATRA_EN as the trailing comments
         * show. Index 0, Ashvini, gives WATER, and index 26, Revati, gives EARTH. This table uses
         * four of the elements and never WOOD, while PLANET_ELEMENT uses WOOD only for Thursday.
         */
        @JvmField
        public val NAKSHATRA_ELEMENT: Array<Element> = arrayOf(
            Element.WATER,  // Ashvini
            Element.IRON,   // Bharani
            Element.IRON,   // Krittika
            Element.FIRE,   // Rohini
            Element.WATER,  // Mrigashira
            Element.EARTH,  // Ardra
            Element.WATER,  // Punarvasu
            Element.IRON,   // Pushya
            Element.EARTH,  // Ashlesha
            Element.IRON,   // Magha
            Element.IRON,   // Purva Phalguni
            Element.WATER,  // Uttara Phalguni
            Element.WATER,  // Hasta
            Element.WATER,  // Chitra
            Element.WATER,  // Swati
            Element.IRON,   // Vishakha
            Element.FIRE,   // Anuradha
            Element.FIRE,   // Jyeshtha
            Element.EARTH,  // Mula
            Element.EARTH,  // Purva Ashada
            Element.FIRE,   // Uttara Ashada
            Element.FIRE,   // Shravana
            Element.EARTH,  // Dhanishta
            Element.FIRE,   // Shatabhisha
            Element.IRON,   // Purva Bhadrapada
            Element.EARTH,  // Uttara Bhadrapada
            Element.EARTH,  // Revati
        )

        // ── Tibetan names, in the same order as the English tables.
        @JvmField
        public val NAKSHATRA_BO: Array<String> = arrayOf(
            "\u0f50\u0f0b\u0f66\u0f90\u0f62",
            "\u0f56\u0fb2\u0f0b\u0f49\u0f7a",
            "\u0f66\u0fa8\u0f72\u0f53\u0f0b\u0f51\u0fb2\u0f74\u0f42",
            "\u0f66\u0fa3\u0f62\u0f0b\u0f58",
            "\u0f58\u0f42\u0f7c",
            "\u0f63\u0f42",
            "\u0f53\u0f56\u0f66\u0f0b\u0f66\u0f7c",
            "\u0f62\u0f92\u0fb1\u0f63",
            "\u0f66\u0f90\u0f42",
            "\u0f58\u0f46\u0f74",
            "\u0f42\u0fb2\u0f7a",
            "\u0f51\u0f56\u0f7c",
            "\u0f58\u0f7a\u0f0b\u0f56\u0f5e\u0f72",
            "\u0f53\u0f42\u0f0b\u0f54",
            "\u0f66\u0f0b\u0f62\u0f72",
            "\u0f66\u0f0b\u0f42",
            "\u0f63\u0fb7\u0f0b\u0f58\u0f5a\u0f58\u0f66",
            "\u0f66\u0fa3\u0fb2\u0f7c\u0f53",
            "\u0f66\u0fa3\u0fb2\u0f74\u0f56\u0f66",
            "\u0f46\u0f74\u0f0b\u0f66\u0f9f\u0f7c\u0f51",
            "\u0f46\u0f74\u0f0b\u0f66\u0fa8\u0f51",
            "\u0f42\u0fb2\u0f7c\u0f0b\u0f56\u0f5e\u0f72\u0f53",
            "\u0f58\u0f7c\u0f53\u0f0b\u0f42\u0fb2\u0f7a",
            "\u0f58\u0f7c\u0f53\u0f0b\u0f42\u0fb2\u0f74",
            "\u0f41\u0fb2\u0f74\u0f58\u0f66\u0f0b\u0f66\u0f9f\u0f7c\u0f51",
            "\u0f41\u0fb2\u0f74\u0f58\u0f66\u0f0b\u0f66\u0fa8\u0f51",
            "\u0f53\u0f58\u0f0b\u0f42\u0fb2\u0f74",
        )
        /**
         * Twenty-seven Tibetan yoga names, numbered 0 to 26 in the inline comments. These numbers
         * match positions in YOGA_EN, so a yogaIndex reads both languages from one value. Keep the
         * numbered comments in step if an entry is ever moved.
         */
        @JvmField
        public val YOGA_BO: Array<String> = arrayOf(
            /*  0 Vishkambha */ "\u0f62\u0fa3\u0f58\u0f0b\u0f66\u0f7a\u0f63",
            /*  1 Priti      */ "\u0f58\u0f5b\u0f60\u0f0b\u0f56\u0f7c",
            /*  2 Ayushman   */ "\u0f5a\u0f7a\u0f0b\u0f51\u0f44\u0f0b\u0f63\u0fa1\u0f53\u0f0b\u0f54",
            /*  3 Saubhagya  */ "\u0f66\u0f90\u0f63\u0f0b\u0f56\u0f5f\u0f44",
            /*  4 Shobhana   */ "\u0f51\u0f42\u0f7a\u0f0b\u0f56\u0fb1\u0f7a\u0f51",
            /*  5 Atiganda   */ "\u0f64\u0f72\u0f53\u0f0b\u0f4f\u0f74\u0f0b\u0f60\u0f42\u0fb2\u0f58\u0f66",
            /*  6 Sukarma    */ "\u0f63\u0f66\u0f0b\u0f56\u0f5f\u0f44",
            /*  7 Dhriti     */ "\u0f60\u0f5b\u0f72\u0f53\u0f0b\u0f56\u0fb1\u0f7a\u0f51",
            /*  8 Shula      */ "\u0f5f\u0f74\u0f42\u0f0b\u0f62\u0f94\u0f74",
            /*  9 Ganda      */ "\u0f60\u0f42\u0fb2\u0f58\u0f66",
            /* 10 Vriddhi    */ "\u0f60\u0f55\u0f7a\u0f63",
            /* 11 Dhruva     */ "\u0f56\u0f62\u0f9f\u0f53\u0f0b\u0f54",
            /* 12 Vyaghata   */ "\u0f61\u0f7c\u0f44\u0f66\u0f0b\u0f56\u0f66\u0fa3\u0f74\u0f53",
            /* 13 Harshana   */ "\u0f51\u0f42\u0f60\u0f0b\u0f56",
            /* 14 Vajra      */ "\u0f62\u0fa1\u0f7c\u0f0b\u0f62\u0f97\u0f7a",
            /* 15 Siddhi     */ "\u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f42\u0fb2\u0f74\u0f56",
            /* 16 Vyatipata  */ "\u0f55\u0f53\u0f0b\u0f5a\u0f74\u0f53",
            /* 17 Variyas    */ "\u0f58\u0f46\u0f7c\u0f42\u0f0b\u0f45\u0f53",
            /* 18 Parigha    */ "\u0f61\u0f7c\u0f44\u0f66\u0f0b\u0f60\u0f47\u0f7c\u0f58\u0f66",
            /* 19 Shiva      */ "\u0f5e\u0f72\u0f0b\u0f56",
            /* 20 Siddha     */ "\u0f42\u0fb2\u0f74\u0f56\u0f0b\u0f54",
            /* 21 Sadhya     */ "\u0f56\u0f66\u0f92\u0fb2\u0f74\u0f56\u0f0b\u0f56\u0fb1",
            /* 22 Shubha     */ "\u0f51\u0f42\u0f7a\u0f0b\u0f56",
            /* 23 Shukla     */ "\u0f51\u0f40\u0f62\u0f0b\u0f54\u0f7c",
            /* 24 Brahma     */ "\u0f5a\u0f44\u0f66\u0f0b\u0f54",
            /* 25 Indra      */ "\u0f51\u0f56\u0f44\u0f0b\u0f54\u0f7c",
            /* 26 Vaidhriti  */ "\u0f60\u0f41\u0f7c\u0f53\u0f0b\u0f60\u0f5b\u0f72\u0f53",
        )
        /**
         * Eleven Tibetan karaṇa names. Each trailing comment gives the English name at the same
         * index in KARANA_EN, so both tables must keep the same length and order.
         */
        @JvmField
        public val KARANA_BO: Array<String> = arrayOf(
            "\u0f42\u0f51\u0f56\u0f0b\u0f54",                      // Bava
            "\u0f56\u0fb1\u0f72\u0f66\u0f0b\u0f54",                // Balava
            "\u0f62\u0f72\u0f42\u0f66\u0f0b\u0f45\u0f53",          // Kaulava
            "\u0f4f\u0f72\u0f63\u0f0b\u0f62\u0fa1\u0f74\u0f44",    // Taitila
            "\u0f41\u0fb1\u0f72\u0f58\u0f0b\u0f66\u0f90\u0fb1\u0f7a\u0f66", // Garaja
            "\u0f5a\u0f7c\u0f44\u0f0b\u0f56",                      // Vanija
            "\u0f56\u0f72\u0f65\u0f9a\u0f72",                      // Vishti
            "\u0f56\u0f40\u0fb2\u0f0b\u0f64\u0f72\u0f66",          // Shakuni
            "\u0f62\u0f90\u0f44\u0f0b\u0f56\u0f5e\u0f72",          // Catushpada
            "\u0f40\u0fb3\u0f74",                                  // Nagava
            "\u0f58\u0f72\u0f0b\u0f66\u0fa1\u0f74\u0f42\u0f0b\u0f54", // Kimstughna
        )
        /**
         * English yoga names, 27 entries in the same order as the numbered comments in YOGA_BO.
         * For example, index 16 is "Vyatipata" in both.
         */
        @JvmField
        public val YOGA_EN: Array<String> = arrayOf(
            "Vishkambha", "Priti", "Ayushman", "Saubhagya", "Shobhana", "Atiganda", "Sukarma",
            "Dhriti", "Shula", "Ganda", "Vriddhi", "Dhruva", "Vyaghata", "Harshana", "Vajra",
            "Siddhi", "Vyatipata", "Variyas", "Parigha", "Shiva", "Siddha", "Sadhya", "Shubha",
            "Shukla", "Brahma", "Indra", "Vaidhriti",
        )
    }
}
