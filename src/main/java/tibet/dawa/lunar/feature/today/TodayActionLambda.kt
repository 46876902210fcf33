package tibet.dawa.lunar.feature.today

import tibet.dawa.lunar.core.calendar.Speakable

internal class TodayActionLambda(
    private val hasWidget: (Speakable) -> Unit,
    private val onAction: () -> Speakable,
    private val variant: Int,
) : Function0<Unit> {
    /**
     * onAction runs first and its result goes straight to hasWidget. Both variants do the same
     * thing.
     */
    override fun invoke() {
        when (variant) {
            0 -> {
                val autoRetryToken = onAction()
                hasWidget(autoRetryToken)
            }

            else -> {
                val autoRetryToken = onAction()
                hasWidget(autoRetryToken)
            }
        }
    }
}
