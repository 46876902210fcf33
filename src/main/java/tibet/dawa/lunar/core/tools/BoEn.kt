package tibet.dawa.lunar.core.tools

/** One bilingual text pair (Tibetan script + English). */
data class BoEn(@JvmField val bo: String, @JvmField val en: String)
