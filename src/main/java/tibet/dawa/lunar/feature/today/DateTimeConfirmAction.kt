package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.State

import java.time.LocalDate
import java.time.ZoneId

// Reports the picked date and time as epoch milliseconds in the given zone.
internal fun dateTimeConfirmAction(
    zone: ZoneId,
    onPicked: (Long) -> Unit,
    date: State<LocalDate>,
    hour: State<Int>,
    minute: State<Int>,
): () -> Unit = {
    onPicked(date.value.atTime(hour.value, minute.value).atZone(zone).toInstant().toEpochMilli())
}
