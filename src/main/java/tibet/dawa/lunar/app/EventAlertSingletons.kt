/*
 * Holds one shared composable lambda that shows the localized cancel text inside a button's row,
 * so every caller reuses one instance.
 */
package tibet.dawa.lunar.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import tibet.dawa.lunar.R

internal object EventAlertSingletons {
    // Label of the cancel button.
    val cancelLabelLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.month_event_cancel))
    }
}
