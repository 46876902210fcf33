package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.State
import tibet.dawa.lunar.core.calendar.Speakable

/** Provider of the speakable text for the state's current value, read when invoked. */
internal fun speakableProvider(state: State<TodayState>, detailed: Boolean): () -> Speakable =
    { speakableFor(state.value, detailed) }
