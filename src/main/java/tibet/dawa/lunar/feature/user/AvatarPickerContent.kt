package tibet.dawa.lunar.feature.user

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.material3.CardKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import kotlin.Unit

/** Content of the avatar picker dialog: an upload button above a four-column grid of avatars. */
class AvatarPickerContent(
    private val onPickPhoto: () -> Unit,
    private val selected: Int,
    private val onSelect: (Int) -> Unit,
    private val uploadLabel: String
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        val changes = p2 as Int
        // When the low two bits of the change flags equal 2, no argument changed. If the composer
        // may also skip, the whole group is reused as it is.
        if ((changes and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val companion = Modifier.Companion
            val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val compoundKeyHash = composer.compoundKeyHash
            val currentCompositionLocalScope = composer.currentCompositionLocalScope()
            val materializeModifier = Actual_jvmKt.materializeModifier(composer, companion)
            // The column can only be emitted through a UI applier. Any other applier aborts
            // composition here.
            if (composer.applier !is Applier<*>) {
                AnchoredGroupPath.invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // First composition creates the layout node. Recomposition reuses the existing node,
            // so the setters below run against it.
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(
                composer, columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy
            )
            AnchoredGroupPath.set_impl(
                composer, currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals
            )
            // The key hash is written only for a new node or when it differs from the remembered
            // one. Unchanged recompositions skip the setter.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(
                    compoundKeyHash,
                    composer,
                    compoundKeyHash,
                    ComposeUiNode.SetCompositeKeyHash
                )
            }
            AnchoredGroupPath.set_impl(
                composer, materializeModifier, ComposeUiNode.SetModifier
            )

            val fillMaxWidth = SizeKt.FillWholeMaxWidth
            val uploadContent = ThreadMap_jvmKt.rememberComposableLambda(
                1582109850,
                `UserScreenKt$InfoDialog$1$1`(uploadLabel, 10),
                composer
            )
            CardKt.TextButton(
                onPickPhoto,
                fillMaxWidth,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                uploadContent,
                composer,
                805306416,
                508
            )
            
            // Four fixed columns with a 10 dp gap both ways. For example, a 340 dp wide grid gives
            // (340 - 3 × 10) / 4 = 77.5 dp per cell.
            val size = GridCells.Fixed(4)
            val padding = 10.dp
            val horizontalSpacing = Arrangement.spacedBy(padding)
            val verticalSpacing = Arrangement.spacedBy(padding)
            
            composer.startReplaceGroup(106245006)
            val changed = composer.changed(selected)
            val updated = composer.changed(onSelect)
            var rememberedValue = composer.rememberedValue()
            // The select callback is rebuilt on first composition or when selected or onSelect
            // changed. Otherwise the grid gets the same remembered instance.
            if (changed || updated || rememberedValue == Composer.Empty) {
                rememberedValue = AvatarPickerSelectLambda(selected, onSelect)
                composer.updateRememberedValue(rememberedValue)
            }
            val onSelectLambda = rememberedValue as (Int) -> Unit
            // Closes the replace group opened for the remembered callback.
            composer.end(false)
            
            androidx.core.os.BundleCompat.LazyVerticalGrid(
                size,
                null,
                null,
                null,
                false,
                verticalSpacing,
                horizontalSpacing,
                null,
                false,
                onSelectLambda,
                composer,
                1769472,
                414
            )
            // Closes the node group opened by startReusableNode.
            composer.end(true)
        }
    }
}
