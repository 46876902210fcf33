/*
 * Converts a remote daily almanac record into DailyAlmanac: luckLevel is clamped to 1..5 (0
 * becomes 1, 9 becomes 5), missing or unrecognised directions become EAST, and source is fixed to
 * "server". Only noteAudioUrl is public, and date is reachable only through parsedDate.
 */
package tibet.dawa.lunar.data.api

import java.time.LocalDate
import tibet.dawa.lunar.core.calendar.Almanac.DailyAlmanac
import tibet.dawa.lunar.core.calendar.Almanac.Direction

public data class RemoteDailyAlmanacDto(
    private val date: String,
    private val luckLevel: Int,
    private val goodDirection: String? = null,
    private val badDirection: String? = null,
    private val auspicious: List<RemoteActivityDto> = emptyList(),
    private val inauspicious: List<RemoteActivityDto> = emptyList(),
    private val noteBo: String? = null,
    private val noteEn: String? = null,
    public val noteAudioUrl: String? = null,
) {
    /**
     * Returns null instead of throwing when date is not an ISO-8601 local date.
     */
    fun parsedDate(): LocalDate? = runCatching { LocalDate.parse(date) }.getOrNull()

    // Lists may still arrive as null from deserialization, so they are guarded here.
    fun toDailyAlmanac(): DailyAlmanac = DailyAlmanac(
        auspicious = (auspicious ?: emptyList()).map { it.toActivity() },
        inauspicious = (inauspicious ?: emptyList()).map { it.toActivity() },
        luckLevel = luckLevel.coerceIn(1, 5),
        goodDirection = goodDirection?.let(::parseDirection) ?: Direction.EAST,
        badDirection = badDirection?.let(::parseDirection) ?: Direction.EAST,
        noteBo = noteBo,
        noteEn = noteEn,
        source = "server",
    )

    private companion object {
        // Upper-cases the text before lookup, so "east" matches EAST, and any unmatched name falls
        // back to EAST.
        private fun parseDirection(s: String): Direction =
            runCatching { Direction.valueOf(s.uppercase()) }.getOrDefault(Direction.EAST)
    }
}
