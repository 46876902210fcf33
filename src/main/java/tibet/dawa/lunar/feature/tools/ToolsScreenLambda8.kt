package tibet.dawa.lunar.feature.tools

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags

// Recompose callback for the travel and haircut details.
public class ToolsScreenLambda8(
    private val flags: Int,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        when (classId) {
            // Here the flags come before the composer, the reverse of the other detail callbacks.
            // Any id other than 0 gives HaircutDetail.
            0 -> TravelDetail(updateChangedFlags(flags or 1), impl)
            else -> HaircutDetail(updateChangedFlags(flags or 1), impl)
        }
    }
}
