/*
 * Four small composable classes make up parts of the User screen. Each one takes its inputs
 * through the constructor and draws them when it is invoked. One shows a date-time dialog header.
 * Two provide save or clear-and-save buttons for text-edit dialogs. The last lays out the settings
 * menu rows from a UserState and sends toggles and clicks to UserViewModel or to dialog flags. The
 * classes share no state: text and dialog visibility live in the State and MutableState holders
 * the caller passes in.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import tibet.dawa.lunar.R

/**
 * Shows a dialog title above the chosen date combined with the chosen hour and minute.
 */
internal class EventDateTimeHeader(
    private val date: State<LocalDate>,
    private val hour: State<Int>,
    private val minute: State<Int>,
    private val formatter: DateTimeFormatter,
    private val dialogTitle: String,
) {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = dialogTitle,
                style = MaterialTheme.typography.titleMedium,
            )
            // Reading the three State values during composition makes the header recompose when
            // any of them changes. atTime throws DateTimeException when hour is outside 0..23 or
            // minute is outside 0..59. For example, hour 9 and minute 5 give that date at 09:05,
            // printed in formatter's pattern.
            val dateTime = date.value.atTime(hour.value, minute.value)
            Text(
                text = formatter.format(dateTime),
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Save button for a text-edit dialog: checking and confirming the text are handed to
 * ConfirmIfValid, together with the caller's text and invalid holders.
 */
internal class TextEditSaveButton(
    private val validator: (String) -> Boolean,
    private val onConfirm: (String) -> Unit,
    private val text: MutableState<String>,
    private val invalid: MutableState<Boolean>,
    private val saveLabel: String,
) {

    @Composable
    operator fun invoke() {
        // Only valid text is confirmed; otherwise the field is marked invalid.
        val onConfirmClick: () -> Unit = remember(validator, onConfirm) {
            // Only validator and onConfirm are remember keys, so the click lambda is rebuilt when
            // either of them changes; passing different text or invalid holders later does not
            // rebuild it.
            ConfirmIfValid(validator, onConfirm, text, invalid)
        }
        TextButton(
            onClick = onConfirmClick,
            content = { Text(saveLabel) },
        )
    }
}

/**
 * Clear-and-save row for a nullable text value, where null means the value is unset.
 */
internal class ClearAndSaveButtons(
    private val currentText: String?,
    private val onSave: () -> Unit,
    private val textState: MutableState<String?>,
    private val clearLabel: String,
    private val saveLabel: String,
) {

    @Composable
    operator fun invoke() {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The clear button appears only while currentText is non-null. It only writes null
            // into textState and does not call onSave, so the user must still press save to keep
            // the cleared value.
            if (currentText != null) {
                TextButton(
                    onClick = remember { { textState.value = null } },
                    content = { Text(clearLabel) },
                )
            }
            TextButton(
                onClick = onSave,
                content = { Text(saveLabel) },
            )
        }
    }
}

/**
 * Settings menu of the User tab: language, optional font, voice and notification switches, then
 * about, feedback and version rows.
 */
internal class UserMenuContent(
    private val state: State<UserState>,
    private val viewModel: UserViewModel,
    private val showAbout: MutableState<Boolean>,
    private val showFeedback: MutableState<Boolean>,
    private val showUpdateDialog: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        MenuLanguageRow(state.value, viewModel)

        // Font selection only applies to Tibetan ("bo").
        if (state.value.language == "bo") {
            MenuFontRow(state.value, viewModel)
        }

        // Both switches pass view-model method references; each call launches its own coroutine in
        // the view model and returns at once.
        MenuSwitchRow(
            icon = { Icon(Icons.Default.PlayArrow, contentDescription = null) },
            title = stringResource(R.string.user_voice),
            checked = state.value.voiceEnabled,
            onCheckedChange = viewModel::setVoiceEnabled,
        )

        MenuSwitchRow(
            icon = { Icon(Icons.Default.Notifications, contentDescription = null) },
            title = stringResource(R.string.user_notifications),
            checked = state.value.notificationsEnabled,
            onCheckedChange = viewModel::setNotificationsEnabled,
        )

        MenuInfoRow(
            icon = { Icon(Icons.Default.Info, contentDescription = null) },
            title = stringResource(R.string.user_about),
            value = state.value.currentVersion,
            onClick = { showAbout.value = true },
        )

        MenuInfoRow(
            icon = { Icon(Icons.Default.Email, contentDescription = null) },
            title = stringResource(R.string.user_feedback),
            value = "",
            onClick = { showFeedback.value = true },
        )

        // LocalContext can only be read during composition, so it is read here and captured by the
        // version row's click lambda, which runs outside composition.
        val context = LocalContext.current

        // hasUpdate decides both the click and the subtitle. When a newer version is known, the
        // click opens the update dialog; otherwise it starts a new check, which shows a toast if
        // none is found.
        MenuInfoRow(
            icon = { Icon(Icons.Default.Refresh, contentDescription = null) },
            title = stringResource(R.string.user_version),
            value = state.value.currentVersion,
            onClick = {
                if (viewModel.hasUpdate()) {
                    showUpdateDialog.value = true
                } else {
                    viewModel.requestUpdateCheck(context)
                }
            },
            subtitle = if (viewModel.hasUpdate()) {
                stringResource(R.string.user_version_update)
            } else {
                null
            },
        )
    }
}
