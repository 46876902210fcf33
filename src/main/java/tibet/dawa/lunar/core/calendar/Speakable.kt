package tibet.dawa.lunar.core.calendar

/**
 * BO and EN carried together: the [tokens] of a phrase and its English text [enText].
 */
public data class Speakable(val tokens: List<VoiceToken>, val enText: String)
