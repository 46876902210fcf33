package tibet.dawa.lunar.feature.today

import androidx.compose.runtime.State

/** Provider of the speakable text for the state's current value, read when invoked. */
private fun speakableProvider(state: State<TodayState>, flag: Boolean): () -> Any? =
    { speakableFor(state.value, flag) }
