/*
 * Writes a picked value into the first state and updates the second: kind 0 takes a start time in
 * milliseconds, and any other kind takes a string and sets the second to false.
 */
package tibet.dawa.lunar.feature.month

class MonthScreenFlagSetterLambda(
    private val kind: Int,
    private val valueState: androidx.compose.runtime.MutableState<Any?>,
    private val secondState: androidx.compose.runtime.MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val t = p1 as Long
                valueState.value = t
                // reset end to start + 1 hour
                val t2 = t + 3600_000L
                secondState.value = t2
            }

            else -> {
                val t = p1 as String
                valueState.value = t
                secondState.value = false
            }
        }
    }
}
