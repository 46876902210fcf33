package tibet.dawa.lunar.feature.user

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

/**
 * Despite its name, $expanded holds a Boolean, a String or a Number, depending on the kind.
 */
class SetOrToggleState(
    val kind: Int,
    val `$expanded`: MutableState<Any?>,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> { `$expanded`.value = false }
            1 -> { `$expanded`.value = true }
            2 -> { `$expanded`.value = false }
            // Toggling needs a Boolean already stored; null or another type throws.
            3 -> { `$expanded`.value = !(`$expanded`.value as Boolean) }
            4 -> { `$expanded`.value = false }
            5 -> { `$expanded`.value = false }
            6 -> { `$expanded`.value = true }
            7 -> { `$expanded`.value = false }
            8 -> { `$expanded`.value = true }
            9 -> { `$expanded`.value = false }
            10 -> { `$expanded`.value = false }
            11 -> { `$expanded`.value = false }
            // Stores a String, not a Boolean.
            12 -> { `$expanded`.value = "name" }
            13 -> { `$expanded`.value = true }
            14 -> { `$expanded`.value = true }
            15 -> { `$expanded`.value = !(`$expanded`.value as Boolean) }
            16 -> { `$expanded`.value = "bio" }
            17 -> { `$expanded`.value = true }
            18 -> { `$expanded`.value = true }
            19 -> { `$expanded`.value = false }
            // This is the only kind with a non-Unit result. It needs a Number stored and returns
            // it as a Float.
            20 -> { return (`$expanded`.value as Number).toFloat() }
            21 -> { `$expanded`.value = true }
            else -> { `$expanded`.value = true }
        }
        return Unit
    }
}
