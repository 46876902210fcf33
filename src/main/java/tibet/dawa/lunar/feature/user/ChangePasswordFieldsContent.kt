package tibet.dawa.lunar.feature.user

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.input.PasswordVisualTransformation
import kotlin.Unit
import tibet.dawa.lunar.feature.month.`MonthScreenKt$$ExternalSyntheticLambda16`

/**
 * Old, new and confirm password fields, each masked and single-line. A failure hint appears below
 * them while errorTextDelegate is non-null.
 */
class ChangePasswordFieldsContent(
    private val mismatch: Boolean,
    private val pwFailedHint: String,
    private val oldPwDelegate: MutableState<String?>,
    private val oldPwLabel: String,
    private val newPwDelegate: MutableState<String?>,
    private val newPwLabel: String,
    private val confirmDelegate: MutableState<String?>,
    private val pwConfirmLabel: String,
    private val pwMismatchHint: String,
    private val errorTextDelegate: MutableState<String?>
) : (Any?, Any?) -> Unit {

    override fun invoke(composer: Any?, changed: Any?) {
        val compose = composer as ComposerImpl
        // When the low two bits equal 2, no argument changed. The column is then reused if the
        // composer may skip.
        if ((((changed as Number).toInt() and 3) == 2) && compose.skipping) {
            compose.skipToGroupEnd()
        } else {
            // 8 dp gap between the fields and the hint.
            val aligned = Arrangement.spacedBy_0680j_4(8f)
            val companion = Modifier.Companion
            val start = Alignment.Start
            val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(aligned, start, compose, 6)
            val compoundKeyHash = compose.compoundKeyHash
            val currentCompositionLocalScope = compose.currentCompositionLocalScope()
            val materializeModifier = Actual_jvmKt.materializeModifier(compose, companion)
            // The column can only be emitted through a UI applier. Any other applier aborts
            // composition.
            if (compose.applier !is Applier<*>) {
                AnchoredGroupPath.invalidApplier()
                throw NullPointerException()
            }
            compose.startReusableNode()
            // First composition creates the node. Later compositions reuse it.
            if (compose.inserting) {
                compose.createNode(ComposeUiNode.Constructor)
            } else {
                compose.useNode()
            }
            AnchoredGroupPath.set_impl(
                compose, columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy
            )
            AnchoredGroupPath.set_impl(
                compose, currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals
            )
            // The key hash is written only for a new node or a changed hash.
            if (compose.inserting || compose.rememberedValue() != compoundKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(
                    compoundKeyHash,
                    compose,
                    compoundKeyHash,
                    ComposeUiNode.SetCompositeKeyHash
                )
            }
            AnchoredGroupPath.set_impl(
                compose, materializeModifier, ComposeUiNode.SetModifier
            )
            
            // Each delegate is cast to String, so it must hold a string. Null throws.
            val value = oldPwDelegate.value as String
            // The field masks its characters with its own transformation instance.
            val passwordTransformation = PasswordVisualTransformation()
            val emptyComposer = Composer.Companion.Empty
            
            // The callback is remembered with no keys. It keeps writing to the oldPwDelegate seen
            // on first composition, even if a different state is passed later.
            compose.startReplaceGroup(-1830360899)
            val rememberedOldPw = compose.rememberedValue()
            val oldPwCallback = if (rememberedOldPw == emptyComposer) {
                val cb = `MonthScreenKt$$ExternalSyntheticLambda16`(7, oldPwDelegate)
                compose.updateRememberedValue(cb)
                cb
            } else rememberedOldPw
            compose.end(false)
            
            val oldPwLabel = oldPwLabel
            val labelLambda = ThreadMap_jvmKt.rememberComposableLambda(
                -1879132148, `UserScreenKt$InfoDialog$2`(oldPwLabel, 10), compose
            )
            OutlinedTextFieldKt.OutlinedTextField(
                value,
                oldPwCallback as Function1<String, Unit>,
                null,
                false,
                false,
                null,
                labelLambda,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                passwordTransformation,
                null,
                null,
                true,
                0,
                0,
                null,
                null,
                null,
                compose,
                1572912,
                12582912,
                0,
                8241084
            )
            
            val value2 = newPwDelegate.value as String
            val passwordTransformation2 = PasswordVisualTransformation()
            // The new password shows an error while it is 1 to 5 characters long. For example,
            // "abc" is flagged but "abcdef" is not. An empty field stays neutral, so an untouched
            // field is not marked.
            val bl = (newPwDelegate.value as String).length > 0 &&
                    (newPwDelegate.value as String).length < 6
            
            compose.startReplaceGroup(-1830351843)
            val rememberedNewPw = compose.rememberedValue()
            // Same keyless remembering as the old password field, bound to newPwDelegate.
            val newPwCallback = if (rememberedNewPw == emptyComposer) {
                val cb = `MonthScreenKt$$ExternalSyntheticLambda16`(8, newPwDelegate)
                compose.updateRememberedValue(cb)
                cb
            } else rememberedNewPw
            compose.end(false)
            
            val newPwLabel = newPwLabel
            val labelLambda2 = ThreadMap_jvmKt.rememberComposableLambda(
                -120531325, `UserScreenKt$InfoDialog$2`(newPwLabel, 11), compose
            )
            OutlinedTextFieldKt.OutlinedTextField(
                value2,
                newPwCallback as Function1<String, Unit>,
                null,
                false,
                false,
                null,
                labelLambda2,
                null,
                null,
                null,
                null,
                null,
                null,
                bl,
                passwordTransformation2,
                null,
                null,
                true,
                0,
                0,
                null,
                null,
                null,
                compose,
                1572912,
                12582912,
                0,
                8232892
            )
            
            val value3 = confirmDelegate.value as String
            val passwordTransformation3 = PasswordVisualTransformation()
            
            compose.startReplaceGroup(-1830340481)
            val rememberedConfirm = compose.rememberedValue()
            // Same keyless remembering, bound to confirmDelegate.
            val confirmCallback = if (rememberedConfirm == emptyComposer) {
                val cb = `MonthScreenKt$$ExternalSyntheticLambda16`(9, confirmDelegate)
                compose.updateRememberedValue(cb)
                cb
            } else rememberedConfirm
            compose.end(false)
            
            val pwConfirmLabel = pwConfirmLabel
            val labelLambda3 = ThreadMap_jvmKt.rememberComposableLambda(
                -688503548, `UserScreenKt$InfoDialog$2`(pwConfirmLabel, 12), compose
            )
            // The supporting text emits the mismatch hint only while mismatch is true.
            val mismatchSupporting = ThreadMap_jvmKt.rememberComposableLambda(
                1949127825,
                ChangePasswordMismatchContent(pwMismatchHint, mismatch),
                compose
            )
            // mismatch drives both the error state and the supporting text of the confirm field.
            OutlinedTextFieldKt.OutlinedTextField(
                value3,
                confirmCallback as Function1<String, Unit>,
                null,
                false,
                false,
                null,
                labelLambda3,
                null,
                null,
                null,
                null,
                null,
                mismatchSupporting,
                mismatch,
                passwordTransformation3,
                null,
                null,
                true,
                0,
                0,
                null,
                null,
                null,
                compose,
                1572912,
                12583296,
                0,
                8228796
            )
            
            // The replace group wraps the optional hint, so showing or hiding it keeps the slot
            // positions of the fields stable.
            compose.startReplaceGroup(-1830328073)
            // Shows the fixed pwFailedHint in secondary colour and bodySmall style. The stored
            // error text itself is never displayed.
            if (errorTextDelegate.value as String? != null) {
                val secondary = compose.consume(ColorSchemeKt.LocalColorScheme).secondary
                val bodySmall = compose.consume(TypographyKt.LocalTypography).bodySmall
                TextKt.Text__4IGK_g(
                    pwFailedHint,
                    null,
                    secondary,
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
                    bodySmall,
                    compose,
                    0,
                    0,
                    65530
                )
            }
            compose.end(false)
            // Closes the column node opened by startReusableNode.
            compose.end(true)
        }
    }
}
