/*
 * Renders the Tools tab from a ToolsViewModel's state flow. ToolsScreen collects the state, shows
 * a sign-in dialog while needAccount is set, and passes the Scaffold padding, the state, the open
 * tool and the view model to ToolsBodyOrAccountRows. That class switches on classId, so its three
 * untyped fields mean different things per branch. With 0 they are the state, an open ToolKey and
 * the view model; otherwise they are a password-dialog flag, a UserState and a bio-dialog flag.
 * Each value is cast back at use, so callers must pass types that match the chosen id.
 */
package tibet.dawa.lunar.feature.tools

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import tibet.dawa.lunar.R
import tibet.dawa.lunar.feature.month.MonthAndToolsContent
import tibet.dawa.lunar.feature.user.AccountRow
import tibet.dawa.lunar.feature.user.TwoValueAction
import tibet.dawa.lunar.feature.user.UserState

/**
 * Shared body of two content lambdas: classId 0 renders the tools screen content
 * (tool grid or the open tool), any other id renders the account card rows.
 */
private class ToolsBodyOrAccountRows(
    private val classId: Int,
    private val stateDelegate: State<*>,
    private val open: Any?,
    private val vm: Any?,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(receiver: Any?) {
        // The constructor accepts any values, so a mismatched id and arguments fail only here at
        // runtime with a ClassCastException.
        when (classId) {
            0 -> {
                val it = receiver as PaddingValues
                Column(
                    modifier = Modifier.padding(it),
                ) {
                    val tool = open as ToolKey?
                    val viewModel = vm as ToolsViewModel
                    // A null tool shows the grid, and a pick goes to viewModel::open; once the
                    // collected state carries an openTool, this branch renders ToolDetail instead.
                    if (tool == null) {
                        tibet.dawa.lunar.feature.tools.ToolGrid(
                            onPick = viewModel::open,
                        )
                    } else {
                        // The state's value is read inside this body, so ToolDetail gets the
                        // newest ToolsState on each recomposition.
                        tibet.dawa.lunar.feature.tools.ToolDetail(
                            tool = tool,
                            state = stateDelegate.value as ToolsState,
                            vm = viewModel,
                        )
                    }
                }
            }
            else -> {
                Column {
                    // A null profileBio shows as an empty value, and a tap sets the flag passed in
                    // as vm to true.
                    AccountRow(
                        label = stringResource(
                            R.string.user_bio_label,
                        ),
                        value = (open as UserState).profileBio ?: "",
                        onClick = {
                            (vm as MutableState<Boolean>).value = true
                        },
                    )
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp),
                    )
                    // This row writes the flag held in stateDelegate, not vm, so the two rows
                    // drive separate states.
                    AccountRow(
                        label = stringResource(
                            R.string.user_change_password,
                        ),
                        value = "",
                        onClick = {
                            (stateDelegate as MutableState<Boolean>).value = true
                        },
                    )
                }
            }
        }
    }
}

/**
 * The Tools tab, as the app root calls it: the tool top bar, the grid or the open tool (classId 0
 * above), and the sign-in prompt of the birth tools. Back closes the open tool.
 */
@Composable
fun ToolsScreen(viewModel: ToolsViewModel, modifier: Modifier, onRequestLogin: () -> Unit) {
    // collectAsState recomposes the screen on every new state, and openTool is read once to feed
    // the back handler, the top bar and the body.
    val state = viewModel.state.collectAsState()
    val openTool = state.value.openTool
    // The handler is enabled only while a tool is open, so back on the grid falls through to outer
    // handlers.
    BackHandler(openTool != null, CloseToolAction(viewModel, 0))
    if (state.value.needAccount) {
        AlertDialog(
            onDismissRequest = viewModel::dismissNeedAccount,
            confirmButton = {
                @Suppress("UNCHECKED_CAST")
                TextButton(onClick = TwoValueAction(viewModel, 8, onRequestLogin) as () -> Unit) { Text(stringResource(R.string.tools_go_login)) }
            },
            dismissButton = { MonthAndToolsContent(4, viewModel, stringResource(R.string.tools_cancel))() },
            title = { Text(stringResource(R.string.tools_birth_need_account_title)) },
            text = { Text(stringResource(R.string.tools_birth_need_account)) },
        )
    }
    // Zero content insets keep the Scaffold from adding system-bar padding, so the body's padding
    // values reflect only the top bar.
    Scaffold(
        modifier = modifier,
        topBar = { MonthAndToolsContent(5, openTool, viewModel)() },
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { ToolsBodyOrAccountRows(0, state, openTool, viewModel)(it) }
}
