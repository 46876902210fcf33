package tibet.dawa.lunar.core.calendar

/**
 * Stable identifier for one voice asset; [assetPath] names the bundled clip.
 */
sealed interface VoiceToken {
    /** Relative asset path of the clip, with `/` separators. */
    fun assetPath(): String

    /** Fixed day-detail intro clip. */
    object Intro : VoiceToken {
        override fun assetPath() = "voice/bo/detail/intro.wav"
    }

    /** 27 yogas, wrapped to 1..27. */
    data class Yoga(val index: Int) : VoiceToken {
        /**
         * `mod` with a positive divisor never returns a negative value. Shifting down by one
         * before the wrap and up by one after keeps the range 1-based, so 0 gives y27 and 28 gives
         * y1.
         */
        override fun assetPath() = "voice/bo/detail/yoga/y${((index - 1).mod(27)) + 1}.wav"
    }

    /** Nine mewa numbers, wrapped to 1..9. */
    data class Mewa(val number: Int) : VoiceToken {
        override fun assetPath() = "voice/bo/detail/mewa/m${((number - 1).mod(9)) + 1}.wav"
    }

    /** Sadag marker clips, wrapped to 0..4; the "Sadag" label clip is [SadagIntro], not part of this index. */
    data class SadagMarker(val index: Int) : VoiceToken {
        /**
         * `%` keeps the sign of the left operand, so adding 5 and taking `%` again moves negative
         * results into 0..4. For example, -1 gives s4 and 7 gives s2.
         */
        override fun assetPath() = "voice/bo/detail/sadag/s${((index % 5) + 5) % 5}.wav"
    }

    /** The "Sadag" label, plus the clip for days without a sadag marker. */
    object SadagIntro : VoiceToken {
        override fun assetPath() = "voice/bo/detail/sadag/label.wav"
    }

    object SadagClear : VoiceToken {
        override fun assetPath() = "voice/bo/detail/sadag/none.wav"
    }

    /** 11 karanas (cycling), wrapped to 0..10. */
    data class Karana(val index: Int) : VoiceToken {
        override fun assetPath() = "voice/bo/detail/karana/k${((index % 11) + 11) % 11}.wav"
    }

    /** 30 khorzhag results, wrapped to 1..30. */
    data class KhorzhagResult(val day: Int) : VoiceToken {
        /**
         * Same 1-based wrap done with `%`. 31 gives kz1, 0 gives kz30, and -1 gives kz29.
         */
        override fun assetPath() = "voice/bo/detail/khorzhag/kz${(((day - 1) % 30) + 30) % 30 + 1}.wav"
    }

    /** 8 trigrams, wrapped to 0..7. */
    data class TrigramSolar(val index: Int) : VoiceToken {
        override fun assetPath() = "voice/bo/detail/trigram/t${((index % 8) + 8) % 8}.wav"
    }

    /** 7 weekday names, wrapped to 0..6. */
    data class Weekday(val vara: Int) : VoiceToken {
        override fun assetPath() = "voice/bo/detail/weekday/w${((vara % 7) + 7) % 7}.wav"
    }

    /** Labels for what the day is good or bad for. */
    object GoodIntro : VoiceToken {
        override fun assetPath() = "voice/bo/detail/activity/label-good.wav"
    }

    object AvoidIntro : VoiceToken {
        override fun assetPath() = "voice/bo/detail/activity/label-bad.wav"
    }

    /** Lucky (good) activity names, by position index. */
    data class ActivityGood(val index: Int) : VoiceToken {
        /**
         * The index is inserted as given, with no wrapping, so it has to match a clip that exists.
         */
        override fun assetPath() = "voice/bo/detail/activity/a$index.wav"
    }

    /** Unlucky (bad) activity names, by position index. */
    data class ActivityBad(val index: Int) : VoiceToken {
        override fun assetPath() = "voice/bo/detail/activity/i$index.wav"
    }

    /** Good/bad direction label clips. */
    object GoodDirectionIntro : VoiceToken {
        override fun assetPath() = "voice/bo/detail/dir/good.wav"
    }

    object BadDirectionIntro : VoiceToken {
        override fun assetPath() = "voice/bo/detail/dir/bad.wav"
    }

    /** A direction clip; the ordinal wraps around the [Almanac.Direction] entries. */
    data class Direction(val ordinal: Int) : VoiceToken {
        override fun assetPath(): String {
            val entries = Almanac.Direction.entries
            // The wrapped value is used to pick an entry and that entry's ordinal is written back,
            // so the file number always equals the wrapped index. With 8 entries, -1 gives the
            // last entry and 9 gives d1. This assumes the enum has at least one entry, since the
            // size is used as a divisor.
            return "voice/bo/detail/dir/d${entries[(ordinal % entries.size + entries.size) % entries.size].ordinal}.wav"
        }
    }

    /** A festival's name clip. */
    data class FestivalName(val index: Int) : VoiceToken {
        override fun assetPath() = "voice/bo/festival/name/f$index.wav"
    }

    /** A festival's sentence clip; independent of the name clips. */
    data class FestivalSentence(val index: Int) : VoiceToken {
        override fun assetPath() = "voice/bo/festival/sentence/f$index.wav"
    }

    /** A user's recorded note clip for a date. */
    data class NoteClip(val date: String) : VoiceToken {
        /**
         * The date text is placed in the path unchanged, outside the bundled `voice/bo` tree.
         */
        override fun assetPath() = "voice-note/$date.wav"
    }

    /** Day-of-month number clip. */
    data class Day(val day: Int) : VoiceToken {
        override fun assetPath() = "voice/bo/day/d$day.wav"
    }

    /** Month number clip. */
    data class Month(val month: Int) : VoiceToken {
        override fun assetPath() = "voice/bo/month/m$month.wav"
    }

    /** One of 27 lunar mansions, wrapped to 1..27. */
    data class Nakshatra(val index: Int) : VoiceToken {
        override fun assetPath() = "voice/bo/detail/nakshatra/n${(((index - 1) % 27) + 27) % 27 + 1}.wav"
    }

    /** Year clip for an element/zodiac pair. */
    data class YearPair(val elementIndex: Int, val zodiacIndex: Int) : VoiceToken {
        /**
         * Neither index is wrapped, so both are inserted as given.
         */
        override fun assetPath() = "voice/bo/year/e${elementIndex}z${zodiacIndex}.wav"
    }
}
