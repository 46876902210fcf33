/*
 * Renders five pieces of Compose content from one class: a scrolling two-column tool grid, a
 * numeric dropdown list, a centred picker wheel, and two account cards. Each instance keeps four
 * untyped fields whose meaning depends on classId, and invoke picks the matching lambda, which
 * casts those fields back to the types it needs. The caller must pair each classId with fields of
 * the right types, or the casts throw ClassCastException during composition.
 */
package tibet.dawa.lunar.feature.tools

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tibet.dawa.lunar.R
import tibet.dawa.lunar.feature.user.AccountRow
import tibet.dawa.lunar.feature.user.UserState
import tibet.dawa.lunar.feature.user.maskPhone

/**
 * Field roles by classId: 0 is scroll state, offset Animatable, tool keys and open callback; 1 is
 * LazyListState, IntRange, selection and expanded flag; 2 is LazyListState, CoroutineScope, items
 * and selected index; 3 is gender text, UserState and two dialog flags; 4 is UserState and three
 * flags.
 */
internal class ToolGridContent(
    private val scrollState: Any?,
    private val bounce: Any?,
    private val entries: Any?,
    private val onOpen: Any?,
    private val classId: Int
) {

    /**
     * Builds the wheel list (classId 2), placing the scope in bounce and the selected-index State
     * in onOpen.
     */
    constructor(state: LazyListState, state1: State<*>, list: List<*>, scope: CoroutineScope) :
        this(state, scope, list, state1, 2)

    /**
     * Six rows share the height with five 10dp gaps, so 650dp of height gives (650 - 50) / 6 =
     * 100dp cards. Five keys chunk into rows of 2, 2 and 1.
     */
    private val toolGrid: @Composable BoxWithConstraintsScope.() -> Unit = {
        val rowSpacing = 10.dp
        val density = LocalDensity.current
        val cardHeight = (maxHeight - rowSpacing * 5) / 6
        @Suppress("UNCHECKED_CAST")
        val animatable = bounce as Animatable<Float, *>
        @Suppress("UNCHECKED_CAST")
        val open = onOpen as (ToolKey) -> Unit
        @Suppress("UNCHECKED_CAST")
        val rows = (entries as List<ToolKey>).chunked(2)
        Column(Modifier
            .fillMaxSize()
            .verticalScroll(scrollState as ScrollState)
            .graphicsLayer { translationY = animatable.value },
            verticalArrangement = Arrangement.spacedBy(rowSpacing)) {
            // Rows keep the fixed card height, so a seventh row or more scrolls through
            // scrollState, while graphicsLayer shifts the whole grid by the Animatable's value
            // without a new layout.
            rows.forEach { row -> Row(Modifier
                .fillMaxWidth()
                .height(cardHeight),
                horizontalArrangement = Arrangement.spacedBy(rowSpacing)) {
                // Weight 1f splits the row width equally between the two cards.
                row.forEach { key -> Card(onClick = { open(key) }, modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()) {
                    Icon(painter = painterResource(key.iconRes), contentDescription = null, modifier = Modifier.size(32.dp))
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(key.label, fontSize = 14.sp, color = Color.White)
                }
                }

                // An odd last row keeps its single card at half width
                if (row.size < 2) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            } }
        }
    }

    /**
     * The caller must supply the selection and expanded states. Picking a value stores it and then
     * closes the menu by clearing the expanded flag. An empty range shows an empty 144 by 448dp
     * list.
     */
    private val dropdownList: @Composable ColumnScope.() -> Unit = {
        val range = bounce as IntRange
        @Suppress("UNCHECKED_CAST")
        val selection = entries as MutableState<Int>
        @Suppress("UNCHECKED_CAST")
        val expanded = onOpen as MutableState<Boolean>
        LazyColumn(modifier = Modifier
            .width(144.dp)
            .height(448.dp), state = scrollState as LazyListState) {
            // A range of 1..3 gives the items 1, 2 and 3.
            items(range.toList()) { value ->
                DropdownMenuItem(text = { Text(value.toString()) }, onClick = {
                    selection.value = value
                    expanded.value = false
                })
            }
        }
    }

    /**
     * With a maxHeight of 200dp, the padding is 80dp on each side. Tapping an item scrolls it to
     * the start of the content area, just below the top padding, which is the centre slot. The
     * selected index is only read here.
     */
    private val wheelList: @Composable BoxWithConstraintsScope.() -> Unit = {
        val state = scrollState as LazyListState
        @Suppress("UNCHECKED_CAST")
        val selectedIndex = onOpen as State<Int>
        val list = entries as List<*>
        val scope = bounce as CoroutineScope
        // Padding lets the first and last 40dp items reach the vertical center
        LazyColumn(modifier = Modifier.fillMaxSize(), state = state, contentPadding = PaddingValues(vertical = (maxHeight - 40.dp) / 2)) {
            itemsIndexed(list) { index, item ->
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .clickable { scope.launch { state.animateScrollToItem(index) } },
                    contentAlignment = Alignment.Center) {
                    // Reading selectedIndex.value inside the item makes the bold style follow
                    // changes to that state.
                    Text(item.toString(), fontWeight = if (index == selectedIndex.value) FontWeight.Bold else FontWeight.Normal)
                }
            }
        }
    }

    /**
     * The gender row shows the text held in scrollState. The birth row uses birthDate, then
     * profileBirthday, then the not-set string. Tapping either row only raises its dialog flag.
     */
    private val profileCard: @Composable ColumnScope.() -> Unit = {
        val state = bounce as UserState
        @Suppress("UNCHECKED_CAST")
        val genderDialog = entries as MutableState<Boolean>
        @Suppress("UNCHECKED_CAST")
        val birthDialog = onOpen as MutableState<Boolean>
        Column { AccountRow(stringResource(R.string.user_gender_label), scrollState as String, { genderDialog.value = true }); HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp)); AccountRow(stringResource(R.string.user_birth_date), state.birthDate ?: state.profileBirthday ?: stringResource(R.string.user_not_set), { birthDialog.value = true }) }
    }

    private val contactCard: @Composable ColumnScope.() -> Unit = {
        val state = scrollState as UserState
        @Suppress("UNCHECKED_CAST")
        val showPhone = bounce as MutableState<Boolean>
        @Suppress("UNCHECKED_CAST")
        val showEmail = entries as MutableState<Boolean>
        @Suppress("UNCHECKED_CAST")
        val emailDialog = onOpen as MutableState<Boolean>
        val profileEmail = state.profileEmail
        // Masked form keeps the first character and the domain
        val email = if (showEmail.value) {
            // A revealed email with no value shows an empty string.
            profileEmail ?: ""
        } else if (profileEmail != null) {
            val at = profileEmail.indexOf('@')
            if (at > 1) profileEmail.take(1) + "***" + profileEmail.substring(at) else profileEmail
        } else {
            ""
        }
        Column { if (state.profileSaveFailed) {
            // The failure notice appears above the rows only while profileSaveFailed is true.
            Text(stringResource(R.string.user_save_failed), color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(start = 16.dp, top = 8.dp))
        }

        // Tapping the phone row toggles between the full and masked number. On the email row, the
        // first tap reveals the address and a later tap opens the email dialog.
        AccountRow(stringResource(R.string.user_phone_hint), if (showPhone.value) state.userPhone ?: "" else maskPhone(state.userPhone), { showPhone.value = !showPhone.value }); HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp)); AccountRow(stringResource(R.string.user_email_hint), email, { if (showEmail.value) emailDialog.value = true else showEmail.value = true }) }
    }

    /**
     * The receiver is cast to the scope type the chosen lambda expects, and any classId outside 0
     * to 3 renders the contact card.
     */
    @Composable
    operator fun invoke(p1: Any?) {
        // Each composable content lambda is compiled to a Function3 of (receiver, composer, changed)
        when (classId) {
            0 -> toolGrid(p1 as BoxWithConstraintsScope)
            1 -> dropdownList(p1 as ColumnScope)
            2 -> wheelList(p1 as BoxWithConstraintsScope)
            3 -> profileCard(p1 as ColumnScope)
            else -> contactCard(p1 as ColumnScope)
        }
    }
}
