package tibet.dawa.lunar.feature.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import tibet.dawa.lunar.R
import tibet.dawa.lunar.core.model.Element
import tibet.dawa.lunar.core.model.TibetanDate
import tibet.dawa.lunar.core.tools.ElementColors
import tibet.dawa.lunar.designsystem.ColorDotLabel
import tibet.dawa.lunar.designsystem.pickBoEn

// Colour cards of the car tool: classId 0 shows lucky and avoided colours,
// any other the lungta colour followed by a row of the flag colours.
public class CarDetailLambda(
    private val birth: TibetanDate,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val date = this.birth
        when (classId) {
            0 -> {
                val impl = composer as ComposerImpl
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    Text(stringResource(R.string.tools_lucky_colors, impl), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, impl.consume(LocalTypography).titleMedium, impl, 0, 0, 65534)
                    impl.startReplaceGroup(1163568956)
                    // Draws one dot per lucky colour, in the order luckyColors returns them. The
                    // replace group keeps the slot table consistent when the count changes between
                    // passes.
                    for (lucky in ElementColors.luckyColors(date.element)) {
                        ColorDotLabel(lucky.argb, pickBoEn(lucky.bo, lucky.en, impl), null, impl, 0)
                    }
                    impl.end(false)
                    // This heading uses the secondary colour to set it apart from the lucky list
                    // above.
                    Text(stringResource(R.string.tools_avoid_color, impl), null, impl.consume(LocalColorScheme).secondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, impl.consume(LocalTypography).titleMedium, impl, 0, 0, 65530)
                    // The colour to avoid is that of the element two places before the birth element.
                    val avoid = ElementColors.of(Element.Companion.fromIndex(date.element.ordinal - 2))
                    ColorDotLabel(avoid.argb, pickBoEn(avoid.bo, avoid.en, impl), null, impl, 0)
                }
            }
            else -> {
                val impl = composer as ComposerImpl
                if ((changed and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // The same element colour supplies both the dot and the text argument below.
                    val info = ElementColors.of(date.element)
                    ColorDotLabel(info.argb, pickBoEn(info.bo, info.en, impl), null, impl, 0)
                    Text(stringResource(R.string.tools_lungta_color, arrayOf<Any>(pickBoEn(info.bo, info.en, impl)), impl), Modifier.padding(top = 6.dp), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, impl.consume(LocalTypography).titleMedium, impl, 48, 0, 65532)
                    // Row node spaced by 8.dp with one dot per flag colour.
                    val measurePolicy = rowMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.Top, impl, 6)
                    val compoundKeyHash = impl.compoundKeyHash
                    val currentCompositionLocalScope = impl.currentCompositionLocalMap
                    val modifierMaterializeModifier = impl.materializeModifier(Modifier.padding(top = 6.dp))
                    val constructor = ComposeUiNode.Constructor
                    // Nodes can only be emitted through a UI applier. Otherwise invalidApplier
                    // throws.
                    if (impl.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    impl.startReusableNode()
                    // The node is created only while inserting. On recomposition the existing node
                    // is reused.
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater<ComposeUiNode>(impl).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(impl).set(currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only on insert or when it differs from the
                    // remembered value. This saves a node update on each unchanged pass.
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        impl.updateRememberedValue(compoundKeyHash)
                        impl.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(impl).set(modifierMaterializeModifier, ComposeUiNode.SetModifier)
                    impl.startReplaceGroup(-273223911)
                    for (flag in ElementColors.FLAG_SET) {
                        // Flag dots take an empty label, so only the colours show.
                        ColorDotLabel(flag.argb, "", null, impl, 48)
                    }
                    impl.end(false)
                    // end(true) closes the node opened by startReusableNode. It must come after
                    // the inner group's end(false).
                    impl.end(true)
                }
            }
        }
    }
}
