package tibet.dawa.lunar.feature.today

internal class TodayActionLambda(
    private val hasWidget: (PullRequest) -> Unit,
    private val onAction: () -> PullRequest,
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
