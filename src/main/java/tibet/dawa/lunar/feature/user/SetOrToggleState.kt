/*
 * A callback object whose invoke writes a fixed value into a shared MutableState, picked by kind:
 * false, true, a fixed string, or the negation of the current Boolean.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

/**
 * The state holds a Boolean, a String or a Number, depending on the kind.
 */
class SetOrToggleState(
    val kind: Int,
    val state: MutableState<Any?>,
) : Function0<Any?> {
    /**
     * Returns Unit for every kind except 20, which reads the state as a Number and returns it as a
     * Float without changing it.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> { state.value = false }
            1 -> { state.value = true }
            2 -> { state.value = false }
            // Kinds 3 and 15 need the state to hold a non-null Boolean and throw on anything else.
            3 -> { state.value = !(state.value as Boolean) }
            4 -> { state.value = false }
            5 -> { state.value = false }
            6 -> { state.value = true }
            7 -> { state.value = false }
            8 -> { state.value = true }
            9 -> { state.value = false }
            10 -> { state.value = false }
            11 -> { state.value = false }
            12 -> { state.value = "name" }
            13 -> { state.value = true }
            14 -> { state.value = true }
            15 -> { state.value = !(state.value as Boolean) }
            16 -> { state.value = "bio" }
            17 -> { state.value = true }
            18 -> { state.value = true }
            19 -> { state.value = false }
            // Example: a state holding 3 returns 3.0f.
            20 -> { return (state.value as Number).toFloat() }
            21 -> { state.value = true }
            else -> { state.value = true }
        }
        return Unit
    }
}
