package tibet.dawa.lunar.feature.tools

// Callback that calls open(null) on the view model; classId tells the call sites apart.
public class CloseToolAction(
    private val model: ToolsViewModel,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            // The argument is null for every classId value, so every call site opens the same way.
            0 -> model.open(null)
            else -> model.open(null)
        }
    }
}
