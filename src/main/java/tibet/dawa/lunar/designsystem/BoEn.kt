package tibet.dawa.lunar.designsystem

/**
 * A piece of text in both scripts: Tibetan (དབུ་ཅན) first, then English.
 */
data class BoEn(val bo: String, val en: String)
