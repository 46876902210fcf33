package tibet.dawa.lunar.data.repo

import java.time.LocalDate
import tibet.dawa.lunar.core.calendar.Festivals.Festival

/** Festividad concreta en una fecha. */
data class FestivalOnDate(val date: LocalDate, val festival: Festival)
