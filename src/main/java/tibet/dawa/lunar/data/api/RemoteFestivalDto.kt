package tibet.dawa.lunar.data.api

import java.time.LocalDate
import tibet.dawa.lunar.core.calendar.Festivals

/** One server festival, in the shape of [Festivals.Festival]; kind is the enum name. */
data class RemoteFestivalDto(
    val month: Int,
    val day: Int,
    val lengthDays: Int = 1,
    val nameBo: String? = null,
    val nameEn: String? = null,
    val descBo: String? = null,
    val descEn: String? = null,
    val kind: String? = null,
    val royalYear: Int? = null,
    val gregorianStart: String? = null,
    val id: String? = null,
) {
    /** Null for an unknown kind, a bad date or a blank name. */
    fun toDomainOrNull(): Festivals.Festival? = runCatching {
        if (nameBo.isNullOrBlank() || nameEn.isNullOrBlank()) return null
        Festivals.Festival(
            month = month, day = day, lengthDays = lengthDays.coerceAtLeast(1),
            nameBo = nameBo, nameEn = nameEn, descBo = descBo.orEmpty(), descEn = descEn.orEmpty(),
            kind = Festivals.Kind.valueOf(kind.orEmpty().uppercase()),
            royalYear = royalYear,
            gregorianStart = gregorianStart?.let(LocalDate::parse),
            id = id,
            source = "server",
        )
    }.getOrNull()
}
