package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composer
import kotlin.Unit

/** Content of the avatar picker dialog: an upload button above a four-column grid of avatars. */
class AvatarPickerContent(
    private val onPickPhoto: () -> Unit,
    private val selected: Int,
    private val onSelect: (Int) -> Unit,
    private val uploadLabel: String
) {
    @Composable
    operator fun invoke() {
        // When the low two bits of the change flags equal 2, no argument changed. If the composer
        // may also skip, the whole group is reused as it is.
        // The column can only be emitted through a UI applier. Any other applier aborts
        // composition here.
        // First composition creates the layout node. Recomposition reuses the existing node,
        // so the setters below run against it.
        // The key hash is written only for a new node or when it differs from the remembered
        // one. Unchanged recompositions skip the setter.
        // Closes the replace group opened for the remembered callback.
        // Closes the node group opened by startReusableNode.
        run {
            val companion = Modifier.Companion
            Column(companion, Arrangement.Top, Alignment.Start) {

            val fillMaxWidth = companion.fillMaxWidth()
            val uploadContent: @Composable RowScope.() -> Unit = {
                DialogButtonLabel(uploadLabel, 10)(this)
            }
            TextButton(
                onPickPhoto,
                fillMaxWidth,
                true,
                ButtonDefaults.textShape,
                ButtonDefaults.textButtonColors(),
                null,
                null,
                ButtonDefaults.TextButtonContentPadding,
                null,
                uploadContent,
            )
            
            // Four fixed columns with a 10 dp gap both ways. For example, a 340 dp wide grid gives
            // (340 - 3 × 10) / 4 = 77.5 dp per cell.
            val size = GridCells.Fixed(4)
            val padding = 10.dp
            val horizontalSpacing = Arrangement.spacedBy(padding)
            val verticalSpacing = Arrangement.spacedBy(padding)
            
            // The select callback is rebuilt on first composition or when selected or onSelect
            // changed. Otherwise the grid gets the same remembered instance.
            val onSelectLambda = remember(selected, onSelect) {
                AvatarGridItems(selected, onSelect)
            }
            
            LazyVerticalGrid(
                size,
                companion,
                rememberLazyGridState(),
                androidx.compose.foundation.layout.PaddingValues(0.dp),
                false,
                verticalSpacing,
                horizontalSpacing,
                ScrollableDefaults.flingBehavior(),
                true,
                null,
                content = onSelectLambda,
            )
            }
        }
    }
}
