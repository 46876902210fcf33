package tibet.dawa.lunar.feature.month

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.node.ComposeUiNode
import androidx.core.os.BundleCompat
import androidx.work.WorkManager
import tibet.dawa.lunar.R

/**
 * Content slot for a row: the day-detail label, a 4 dp gap, then a right arrow.
 */
internal object MonthScreenLambda9 : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        val rowScopeInstance = p0 as RowScopeInstance
        val composerImpl = p1 as ComposerImpl
        val changed = p2 as Number
        // Previous row is reused only when the masked bits equal exactly 16 and the composer is
        // skipping; any other combination emits it again.
        if (changed.toInt() and 17 != 16 || !composerImpl.skipping) {
            // 整寬的 Row 節點：標籤文字、間距、右箭頭
            val element = SizeKt.FillWholeMaxWidth
            val vertical = Alignment.Companion.CenterVertically
            val measurePolicyRowMeasurePolicy = RowKt.rowMeasurePolicy(
                Arrangement.Start,
                vertical,
                composerImpl,
                48
            )
            // Hash, locals and modifier are taken before the node starts and written onto it
            // below.
            val compoundKeyHash = composerImpl.compoundKeyHash
            val localMapCurrentCompositionLocalScope = composerImpl.currentCompositionLocalScope()
            val modifierMaterializeModifier = Actual_jvmKt.materializeModifier(composerImpl, element)
            val factory = ComposeUiNode.Companion.Constructor
            // Rows only compose into a ui-node applier; any other applier stops here with
            // invalidApplier, or a NullPointerException if that returns.
            if (composerImpl.applier !is Applier<*>) {
                AnchoredGroupPath.invalidApplier()
                throw NullPointerException()
            }
            composerImpl.startReusableNode()
            // A node is created only while inserting; on recomposition the existing node is
            // reused.
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            AnchoredGroupPath.set_impl(
                composerImpl,
                measurePolicyRowMeasurePolicy,
                ComposeUiNode.Companion.SetMeasurePolicy
            )
            AnchoredGroupPath.set_impl(
                composerImpl,
                localMapCurrentCompositionLocalScope,
                ComposeUiNode.Companion.SetResolvedCompositionLocals
            )
            val function2SetCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            // The key hash is written on insert or when it differs from the remembered value, so
            // an unchanged hash costs no write.
            if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(
                    compoundKeyHash,
                    composerImpl,
                    compoundKeyHash,
                    function2SetCompositeKeyHash
                )
            }
            AnchoredGroupPath.set_impl(
                composerImpl,
                modifierMaterializeModifier,
                ComposeUiNode.Companion.SetModifier
            )
            // Mask 65534 defaults every parameter from modifier to onTextLayout; only the text and
            // labelLarge style are set.
            TextKt.Text__4IGK_g(
                BundleCompat.stringResource(R.string.month_view_day_detail, composerImpl),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                (composerImpl.consume(TypographyKt.LocalTypography) as Typography).labelLarge,
                composerImpl,
                0,
                0,
                65534
            )
            OffsetKt.Spacer(composerImpl, SizeKt.width_3ABfNKs(4))
            // Null description, since the label beside it already names the action.
            IconKt.Icon_ww6aTOc(
                WorkManager.getKeyboardArrowRight(),
                null,
                null,
                0L,
                composerImpl,
                48,
                12
            )
            // Closes the node group opened by startReusableNode; the two must stay paired.
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
