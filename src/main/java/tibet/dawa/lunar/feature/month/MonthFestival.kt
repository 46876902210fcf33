/*
 * Data for one festival listed in the month view, with names, date, optional span end.
 */
package tibet.dawa.lunar.feature.month

import java.time.LocalDate

data class MonthFestival(
    val date: LocalDate,
    val nameBo: String,
    val nameEn: String,
    val daysFromSelected: Int,
    /**
     * 節慶跨多日時的結束日期，可為 null。
     */
    val spanEnd: LocalDate?,
)
