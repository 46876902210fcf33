package tibet.dawa.lunar.data.repo

import java.time.LocalDate
import tibet.dawa.lunar.core.tools.GutuDates
import tibet.dawa.lunar.core.tools.GutuDates.Gutu
import tibet.dawa.lunar.data.db.GutuCheckIn
import tibet.dawa.lunar.data.db.GutuCheckInDao

/**
 * Días Gutu + check-ins opcionales del usuario.
 *
 * La regla de detección vive en [tibet.dawa.lunar.core.tools.GutuDates]; este repo
 * persiste los check-ins y expone el conteo acumulado.
 */
class GutuRepository(private val dao: GutuCheckInDao) {

    data class State(
        val nextGutu: Gutu,
        val checkedInToday: Boolean,
        val totalCheckIns: Int,
    )

    /** Estado actual: próximo Gutu, check-in de hoy y total de check-ins. */
    suspend fun state(today: LocalDate): State {
        val gutu = GutuDates.nextFrom(today)
        /**
         * The check-in lookup runs only on a Gutu day. It is keyed by the ISO date string.
         */
        val checked = if (gutu.daysUntil == 0) dao.exists(today.toString()) else false
        return State(gutu, checked, dao.totalCheckIns())
    }

    /** Marca el Gutu de hoy como cumplido. Devuelve true si hoy es Gutu y se registró. */
    suspend fun checkIn(today: LocalDate): Boolean {
        val gutu = GutuDates.nextFrom(today)
        // Nothing is stored unless today itself is Gutu.
        if (gutu.daysUntil != 0) return false
        dao.insert(GutuCheckIn(today.toString(), System.currentTimeMillis()))
        return true
    }
}
