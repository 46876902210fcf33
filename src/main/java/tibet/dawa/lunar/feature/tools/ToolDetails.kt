/*
 * Builds the tools screen and its detail pages. ToolsScreen collects ToolsViewModel state, shows a
 * grid of tool cards while no tool is open and that tool's page once one is, and routes the back
 * button and the back arrow to closeTool. Each detail composable reads only its own ToolsState
 * fields and returns early, leaving its card out, while a field it needs is null. The birth-date
 * tools share BirthDateField, which sends both typed and picked dates through updateBirth. The
 * companion also carries standalone helpers: coroutine-context and producer functions, a
 * byte-string trie builder, HTTP status-line and media-type parsers, view-tree tag access and
 * Kotlin-to-Java class lookup.
 */
package tibet.dawa.lunar.feature.tools

import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.savedstate.SavedStateRegistryOwner
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.ProtocolException
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Locale
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.ClassReference
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okio.Buffer
import okio.ByteString
import okhttp3.Protocol
import okhttp3.internal.http.StatusLine
import tibet.dawa.lunar.R
import tibet.dawa.lunar.app.ContentBlock
import tibet.dawa.lunar.core.calendar.Almanac
import tibet.dawa.lunar.core.calendar.Khyeltsi
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.core.model.TibetanDate
import tibet.dawa.lunar.core.model.TibetanNumerals
import tibet.dawa.lunar.core.tools.TravelOracle
import tibet.dawa.lunar.data.repo.GutuRepository
import tibet.dawa.lunar.designsystem.LabelledValue
import tibet.dawa.lunar.designsystem.SectionCard
import tibet.dawa.lunar.designsystem.pickBoEn
import tibet.dawa.lunar.feature.month.MonthAndToolsContent
import tibet.dawa.lunar.feature.tools.ConversionDateField
import tibet.dawa.lunar.feature.tools.GutuPanel
import tibet.dawa.lunar.feature.today.AlmanacDirectionSummary
import tibet.dawa.lunar.feature.tools.ToolKey
import tibet.dawa.lunar.feature.tools.ToolsState
import tibet.dawa.lunar.feature.tools.ToolsViewModel

/** A Tibetan date as one line: element and animal year, month and day. */
val TibetanDate.display: String
    /**
     * pickBoEn picks one form from each Tibetan/English pair, so the element, animal, month label
     * and day, shown in Tibetan numerals or Arabic digits, all follow the same choice.
     */
    @Composable get() = stringResource(
        R.string.tools_convert_date, pickBoEn(element.tibetan, element.english), pickBoEn(zodiac.tibetan, zodiac.english),
        pickBoEn(monthLabelTibetan(), month.toString()), pickBoEn(TibetanNumerals.toTibetan(day), day.toString()),
    )

/** The tool grid: icon cards in [ToolKey] order, dragged past either end they stretch and spring back. */
@Composable
fun ToolGrid(onPick: (ToolKey) -> Unit) {
    val scope = rememberCoroutineScope()
    // The stretch offset starts at 0, which is the grid's resting position.
    val bounce = remember { Animatable(0f) }
    val scrollState = rememberScrollState()
    // GridGestureHandler gets the same scope, bounce and scrollState that the content reads, so
    // the gesture side and the drawing side share one state.
    BoxWithConstraints(Modifier.fillMaxSize().padding(12.dp).pointerInput(Unit) { GridGestureHandler(scope, bounce, scrollState).run(this) }) {
        ToolGridContent(scrollState, bounce, ToolKey.entries, onPick, 0)(this)
    }
}

/** One tool's page: the detail composable of [tool]. */
@Composable
fun ToolDetail(tool: ToolKey, state: ToolsState, vm: ToolsViewModel) {
    // Each ToolKey maps to a helper object built from the state, the view model or neither, and
    // that object is invoked at once inside this Column; every ToolKey entry has a branch.
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        when (tool) {
            ToolKey.LOSAR -> StateToolDetail(state, 2)()
            ToolKey.BIRTHDAY -> StateModelToolDetail(state, vm, 3)()
            ToolKey.FORTUNE -> StateModelToolDetail(state, vm, 7)()
            ToolKey.DIRECTION -> StateToolDetail(state, 0)()
            ToolKey.CAR -> StateModelToolDetail(state, vm, 1)()
            ToolKey.FLAG -> StateModelToolDetail(state, vm, 0)()
            ToolKey.TRAVEL -> TodayToolDetail(0)()
            ToolKey.CONVERT -> StateModelToolDetail(state, vm, 10)()
            ToolKey.GUTU -> StateModelToolDetail(state, vm, 5)()
            ToolKey.SAKA -> StateToolDetail(state, 5)()
            ToolKey.LAMP -> StateToolDetail(state, 1)()
            ToolKey.HAIRCUT -> TodayToolDetail(1)()
        }
    }
}

/** Today's gutu countdown, or the check-in on the day, with the running total. */
@Composable
fun GutuPanel(state: GutuRepository.State, model: ToolsViewModel) = MonthAndToolsContent(2, state, model)()

/** One way of the date conversion: Gregorian to Tibetan when [tibetan], else Tibetan to Gregorian. */
@Composable
fun ConversionDateField(state: ToolsState, model: ToolsViewModel, tibetan: Boolean) =
    if (tibetan) ConvertDetailContent(state, model) else ConvertTibetanDetailContent(state, model)

/**
 * Subclasses supply reflection over record classes through the abstract methods; the companion
 * holds the static composables and helper functions.
 */
abstract class ToolDetails {

    abstract fun getAccessor(raw: Class<*>, field: Field): Method

    abstract fun getCanonicalRecordConstructor(raw: Class<*>): Constructor<*>

    abstract fun getRecordComponentNames(raw: Class<*>): Array<String>

    abstract fun isRecord(raw: Class<*>): Boolean

    companion object {

        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        @JvmStatic
        @Suppress("DEPRECATION")
        fun BirthDateField(s: ToolsState, model: ToolsViewModel) {
            // Remembered per composition; the calendar icon sets it, and confirm, cancel or
            // dismiss clear it.
            val showPicker = remember { mutableStateOf(false) }
            val input = s.birthInput
            val birth = s.birth
            // The field shows the raw birthInput, not the parsed birth, so half-typed text stays
            // visible; each edit goes to updateBirth, and isError stays on whenever s.birth is
            // null, including while the field is empty.
            OutlinedTextField(
                value = input,
                onValueChange = model::updateBirth,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.tool_birthday)) },
                trailingIcon = {
                    IconButton(onClick = { showPicker.value = true }) {
                        Icon(Icons.Filled.DateRange, contentDescription = null)
                    }
                },
                supportingText = { s.birthTibetan?.let { Text(it.display) } },
                isError = birth == null,
                singleLine = true,
            )
            // Under the field: ask for a birth date, or say the typed one is not a date.
            ToolsStateText(s, 1)
            // The dialog and its picker state exist only while showPicker is true, so every
            // opening starts again from the current birth date.
            if (showPicker.value) {
                // Midnight UTC of the birth date, or of today when none is parsed; for example
                // 1990-05-04 becomes 641779200000 ms.
                val initMillis = (birth ?: LocalDate.now()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
                val pickerState = rememberDatePickerState(initialSelectedDateMillis = initMillis)
                val ok = stringResource(R.string.tools_ok)
                val cancel = stringResource(R.string.tools_cancel)
                val context = LocalContext.current
                // Confirming with no selected day (selectedDateMillis null) only closes the
                // dialog. Otherwise the millis are read back in UTC, the same zone used above, so
                // the day does not shift with the device time zone, and the ISO text such as
                // "1990-05-04" goes through updateBirth, the same path as typing.
                DatePickerDialog(
                    onDismissRequest = { showPicker.value = false },
                    confirmButton = {
                        TextButton(onClick = {
                            pickerState.selectedDateMillis?.let { millis ->
                                model.updateBirth(
                                    Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate().toString()
                                )
                            }
                            showPicker.value = false
                        }) { Text(ok) }
                    },
                    dismissButton = { TextButton(onClick = { showPicker.value = false }) { Text(cancel) } },
                ) {
                    // The picker follows the app's resource configuration.
                    CompositionLocalProvider(LocalConfiguration provides context.resources.configuration) {
                        BirthDateFieldDialogLambda(context, pickerState, 0)(this)
                    }
                }
            }
        }

        @Composable
        @JvmStatic
        fun BirthdayDetail(s: ToolsState, model: ToolsViewModel) {
            // The field comes first, so it stays on screen even when the early return below leaves
            // out the result card.
            BirthDateField(s, model)
            val result = s.birthdayResult ?: return
            SectionCard {
                ContentBlock(5, result)()
            }
        }

        @Composable
        @JvmStatic
        fun CarDetail(s: ToolsState, model: ToolsViewModel) {
            BirthDateField(s, model)
            // The card needs the Tibetan birth date; it shows that date and then the
            // ElementColorDetail built from it.
            val bt = s.birthTibetan ?: return
            SectionCard {
                LabelledValue(stringResource(R.string.tools_birth_tibetan), bt.display)
                ElementColorDetail(bt, 0)()
            }
        }

        @Composable
        @JvmStatic
        fun DirectionDetail(s: ToolsState) {
            // Nothing is shown until the state holds today's almanac.
            val today = s.todayAlmanac ?: return
            SectionCard(title = { Text(stringResource(R.string.tools_result)) }) {
                // Luck level, best and worst direction.
                AlmanacDirectionSummary(today)
            }
        }

        @Composable
        @JvmStatic
        fun GutuDetail(s: ToolsState, model: ToolsViewModel) {
            // Without a gutu state the page stays empty apart from the Column.
            val gs = s.gutuState ?: return
            SectionCard {
                GutuPanel(state = gs, model = model)
            }
        }

        @Composable
        @JvmStatic
        fun FortuneDetail(s: ToolsState, model: ToolsViewModel) {
            // Both the fortune result and the Tibetan birth date must be present, in that order of
            // checks, before the card appears.
            BirthDateField(s, model)
            val r = s.fortune ?: return
            val bt = s.birthTibetan ?: return
            SectionCard {
                LabelledValue(stringResource(R.string.tools_birth_tibetan), bt.display)
                MonthAndToolsContent(1, bt, r)()
            }
        }

        @Composable
        @JvmStatic
        fun HaircutDetail() {
            val today = LocalDate.now()
            // Keyed on today's date, so the Tibetan date and the khorzhag lookup are recomputed
            // only when the Gregorian day changes.
            val lt = remember(today) { TibetanCalendar.fromGregorian(today) }
            val kz = remember(today) { Khyeltsi.khorzhagOf(lt.day) }
            SectionCard {
                LabelledValue(stringResource(R.string.tools_today), lt.display)
                MonthAndToolsContent(3, lt, kz)()
            }
        }

        @Composable
        @JvmStatic
        fun LampDetail(s: ToolsState) {
            // Shown without a null check; the text itself comes from ToolsStateText for this
            // state.
            SectionCard {
                ToolsStateText(s, 0)
            }
        }

        @Composable
        @JvmStatic
        fun LosarDetail(s: ToolsState) {
            // The card appears only once the state holds a Losar countdown.
            val countdown = s.losarCountdown ?: return
            SectionCard {
                ContentBlock(6, countdown)()
            }
        }

        @Composable
        @JvmStatic
        fun SakaDetail(s: ToolsState) {
            SectionCard {
                ToolsStateText(s, 2)
            }
        }

        @Composable
        @JvmStatic
        fun FlagDetail(s: ToolsState, model: ToolsViewModel) {
            BirthDateField(s, model)
            val bt = s.birthTibetan ?: return
            SectionCard {
                LabelledValue(stringResource(R.string.tools_birth_tibetan), bt.display)
                ElementColorDetail(bt, 1)()
            }
        }

        @Composable
        @JvmStatic
        fun TravelDetail() {
            val today = LocalDate.now()
            // The reading depends only on today's date, so it is computed once per day and kept
            // across recompositions.
            val re = remember(today) {
                val lt = TibetanCalendar.fromGregorian(today)
                val month = lt.month
                val day = lt.day
                val weekday = today.dayOfWeek.value
                // For example, lunar month 3, day 7 on a Tuesday (weekday 2) gives seed 100, score
                // 3 + (100 + 2) % 3 = 3, and omen index 102 modulo the omen count.
                val seed = month * 31 + day
                // Fixed lunar days carry a set score; other days get 3..5 from the seed.
                val score = when (day) {
                    1, 10, 25 -> 4
                    4, 18, 22 -> 2
                    6, 13, 26 -> 3
                    8, 15, 30 -> 5
                    else -> 3 + (seed + weekday) % 3
                }
                // dayOfWeek runs from Monday = 1 to Sunday = 7, so the index is 0..6.
                val good = Almanac.GOOD_BY_WEEKDAY[(weekday - 1) % 7]
                val entries = Almanac.Direction.entries
                // The bad direction is the one opposite the good one.
                val bad = entries[(entries.indexOf(good) + 4) % 8]
                val omens = TravelOracle.OMENS
                // The same seed-plus-weekday sum picks the omen, wrapping round the omen list.
                val omen = omens[(seed + weekday) % omens.size]
                TravelOracle.Reading(good, bad, score, omen)
            }
            SectionCard(title = ToolsScreenSlots.todayScoreTitle) {
                ContentBlock(7, re)()
            }
        }

        @Composable
        @JvmStatic
        fun ConvertDetail(s: ToolsState, model: ToolsViewModel) {
            // Both cards read the same state and view model; the flag chooses which conversion
            // direction each field shows.
            SectionCard(title = { Text(stringResource(R.string.tools_convert_a_title)) }) {
                ConversionDateField(state = s, model = model, tibetan = true)
            }
            SectionCard(title = { Text(stringResource(R.string.tools_convert_b_title)) }) {
                ConversionDateField(state = s, model = model, tibetan = false)
            }
        }

        @Composable
        @JvmStatic
        fun ToolGrid(onOpen: (ToolKey) -> Unit) {
            // Cards appear in this list's order, left to right and then row by row.
            val tools = listOf(
                ToolKey.LOSAR, ToolKey.BIRTHDAY, ToolKey.FORTUNE, ToolKey.DIRECTION, ToolKey.CAR, ToolKey.FLAG,
                ToolKey.TRAVEL, ToolKey.CONVERT, ToolKey.GUTU, ToolKey.SAKA, ToolKey.LAMP, ToolKey.HAIRCUT,
            )
            val scope = rememberCoroutineScope()
            // Vertical stretch in pixels, added to the grid's offset while dragging past an end.
            val pull = remember { Animatable(0f) }
            val scrollState = rememberScrollState()

            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp)
                    .pointerInput(Unit) {
                        // Stretch the grid when dragged past either end, then spring back.
                        detectVerticalDragGestures(
                            onDragEnd = { scope.launch { pull.animateTo(0f) } },
                            onDragCancel = { scope.launch { pull.animateTo(0f) } },
                        ) { _, dragAmount ->
                            val atTop = dragAmount > 0 && scrollState.value == 0
                            // A drag counts only when it pushes against an edge: downward at the
                            // top of the scroll or upward at the bottom.
                            val atBottom = dragAmount < 0 && scrollState.value == scrollState.maxValue
                            if (atTop || atBottom) {
                                // The drag is damped to a third, so 30 px past the top moves the
                                // grid 10 px; each drag event launches its own snapTo.
                                scope.launch { pull.snapTo(pull.value + dragAmount / 3f) }
                            }
                        }
                    }
            ) {
                // Above 600 dp of width the grid uses 4 columns: 12 tools make 3 full rows of 4,
                // or 4 rows of 3 on narrower screens.
                val columns = if (maxWidth > 600.dp) 4 else 3
                Column(
                    Modifier
                        .fillMaxSize()
                        .offset { IntOffset(0, pull.value.roundToInt()) }
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // chunked leaves a shorter last row when the tool count does not divide
                    // evenly.
                    tools.chunked(columns).forEach { row ->
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // weight(1f) shares each row's width equally among the cards it holds.
                            row.forEach { key ->
                                Card(onClick = { onOpen(key) }, modifier = Modifier.weight(1f)) {
                                    Text(toolTitle(key), Modifier.padding(16.dp))
                                }
                            }
                        }
                    }
                }
            }
        }

        @Composable
        @JvmStatic
        fun ToolDetail(key: ToolKey, s: ToolsState, model: ToolsViewModel) {
            Column(
                Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each tool is routed to its detail composable; TRAVEL and HAIRCUT use only
                // today's date and take no state.
                when (key) {
                    ToolKey.LOSAR -> LosarDetail(s)
                    ToolKey.BIRTHDAY -> BirthdayDetail(s, model)
                    ToolKey.FORTUNE -> FortuneDetail(s, model)
                    ToolKey.DIRECTION -> DirectionDetail(s)
                    ToolKey.CAR -> CarDetail(s, model)
                    ToolKey.FLAG -> FlagDetail(s, model)
                    ToolKey.TRAVEL -> TravelDetail()
                    ToolKey.CONVERT -> ConvertDetail(s, model)
                    ToolKey.GUTU -> GutuDetail(s, model)
                    ToolKey.SAKA -> SakaDetail(s)
                    ToolKey.LAMP -> LampDetail(s)
                    ToolKey.HAIRCUT -> HaircutDetail()
                }
            }
        }

        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        @JvmStatic
        fun ToolsScreen(model: ToolsViewModel, modifier: Modifier, onLogin: () -> Unit) {
            // Each new state emission recomposes the screen; openTool null means the grid is
            // showing.
            val state = model.state.collectAsState()
            val openTool = state.value.openTool
            // Enabled only while a tool is open, so on the grid the back press goes on to the next
            // handler.
            BackHandler(openTool != null) { model.closeTool() }
            // The account prompt is drawn over the screen while needAccount is set; confirming
            // clears the flag before onLogin runs.
            if (state.value.needAccount) {
                val goLogin = stringResource(R.string.tools_go_login)
                val cancel = stringResource(R.string.tools_cancel)
                val title = stringResource(R.string.tools_birth_need_account_title)
                val message = stringResource(R.string.tools_birth_need_account)
                AlertDialog(
                    onDismissRequest = model::dismissNeedAccount,
                    confirmButton = {
                        TextButton(onClick = {
                            model.dismissNeedAccount()
                            onLogin()
                        }) { Text(goLogin) }
                    },
                    dismissButton = { TextButton(onClick = { model.dismissNeedAccount() }) { Text(cancel) } },
                    title = { Text(title) },
                    text = { Text(message) },
                )
            }
            Scaffold(
                modifier = modifier,
                topBar = {
                    TopAppBar(
                        title = { Text(toolTitle(openTool)) },
                        navigationIcon = {
                            if (openTool != null) {
                                // The back arrow does the same as the system back button while a
                                // tool is open.
                                IconButton(onClick = { model.closeTool() }) {
                                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                                }
                            }
                        },
                    )
                },
                contentWindowInsets = WindowInsets(0, 0, 0, 0),
            ) { padding ->
                Box(Modifier.padding(padding)) {
                    // Opening a tool only informs the view model; the detail page appears when the
                    // new openTool comes back through the state.
                    if (openTool == null) {
                        ToolGrid { model.openTool(it) }
                    } else {
                        ToolDetail(openTool, state.value, model)
                    }
                }
            }
        }

        @JvmStatic
        suspend fun awaitClose(scope: ProducerScope<*>, block: () -> Unit) {
            // The caller's Job must be the scope object itself, so this works only from inside the
            // producer coroutine; anywhere else check throws IllegalStateException.
            check(coroutineContext[Job] === scope) { "awaitClose() can only be invoked from the producer context" }
            try {
                // Suspends until the channel closes, at which point invokeOnClose resumes the
                // continuation.
                suspendCancellableCoroutine<Unit> { cont ->
                    scope.invokeOnClose { cont.resume(Unit) }
                }
            } finally {
                // In finally, block runs both after a normal close and when the waiting coroutine
                // is cancelled.
                block()
            }
        }

        // okio keeps ByteString.internalGet internal; the public get reads the same byte.
        private fun ByteString.internalGet(pos: Int): Byte = get(pos)

        /**
         * Writes the trie node for [byteStrings] in `fromIndex until toIndex` that share their first
         * [byteStringOffset] bytes: a select node when the next byte differs, otherwise a scan node.
         */
        @JvmStatic
        fun buildTrieRecursive(
            nodeOffset: Long,
            node: Buffer,
            byteStringOffset: Int,
            byteStrings: List<ByteString>,
            fromIndex: Int,
            toIndex: Int,
            indexes: List<Int>,
        ) {
            // Preconditions: a non-empty range, every string in it at least byteStringOffset bytes
            // long, and a sorted list, so that strings with the same byte at each offset sit next
            // to each other; the grouping below depends on that order.
            require(fromIndex < toIndex)
            for (i in fromIndex until toIndex) {
                require(byteStrings[i].size >= byteStringOffset)
            }

            var from = fromIndex
            var first = byteStrings[from]
            val last = byteStrings[toIndex - 1]
            var prefixIndex = -1

            // A string that ends exactly here is the prefix match of this node.
            if (byteStringOffset == first.size) {
                // Sorting puts a string that ends here first, at from; its index becomes the
                // prefix match and the rest of the node is built from the next string.
                prefixIndex = indexes[from]
                from++
                first = byteStrings[from]
            }

            // Because the range is sorted, a different byte in first and last means at least two
            // distinct next bytes, so a select node is written; if they agree, every string
            // between them agrees too and a scan node is written.
            if (first.internalGet(byteStringOffset) != last.internalGet(byteStringOffset)) {
                // Distinct next bytes are counted by comparing neighbours, which works only
                // because equal bytes are adjacent.
                var selectChoiceCount = 1
                for (i in from + 1 until toIndex) {
                    if (byteStrings[i - 1].internalGet(byteStringOffset) !=
                        byteStrings[i].internalGet(byteStringOffset)
                    ) {
                        selectChoiceCount++
                    }
                }

                // Children begin right after this node: its absolute start in 4-byte ints
                // (node.size / 4 + nodeOffset), plus 2 header ints, one byte int per choice and
                // one link int per choice. With 2 choices in an empty node at nodeOffset 0,
                // children start at int 6.
                val childNodesOffset = node.size / 4 + nodeOffset + 2 + selectChoiceCount * 2

                // Header: a positive choice count, then the prefix index, or -1 when no string
                // ends here; a scan node writes a negative count instead, which tells the two
                // kinds apart.
                node.writeInt(selectChoiceCount)
                node.writeInt(prefixIndex)

                for (i in from until toIndex) {
                    val rangeByte = byteStrings[i].internalGet(byteStringOffset)
                    if (i == from || rangeByte != byteStrings[i - 1].internalGet(byteStringOffset)) {
                        // Bytes are stored as unsigned ints 0..255, so byte -1 is written as 255;
                        // one int is written per distinct byte, in sorted order.
                        node.writeInt(rangeByte.toInt() and 0xff)
                    }
                }

                val childNodes = Buffer()
                var rangeStart = from
                // Each run of strings sharing this byte gets one link slot; rangeEnd stops at the
                // first string with a different byte, or at toIndex.
                while (rangeStart < toIndex) {
                    val rangeByte = byteStrings[rangeStart].internalGet(byteStringOffset)
                    var rangeEnd = toIndex
                    for (i in rangeStart + 1 until toIndex) {
                        if (rangeByte != byteStrings[i].internalGet(byteStringOffset)) {
                            rangeEnd = i
                            break
                        }
                    }

                    // A run of a single string that ends right after this byte needs no child
                    // node, and the link slot stores that string's index directly.
                    if (rangeStart + 1 == rangeEnd && byteStringOffset + 1 == byteStrings[rangeStart].size) {
                        node.writeInt(indexes[rangeStart])
                    } else {
                        // A negative link is minus the child's absolute int position; children are
                        // written in order, so childNodes.size / 4 is where this child will start.
                        node.writeInt((childNodes.size / 4 + childNodesOffset).toInt() * -1)
                        buildTrieRecursive(
                            childNodesOffset, childNodes, byteStringOffset + 1, byteStrings,
                            rangeStart, rangeEnd, indexes,
                        )
                    }
                    rangeStart = rangeEnd
                }

                // Children are appended after all of this node's link slots, where
                // childNodesOffset said they would begin.
                node.writeAll(childNodes)
            } else {
                // Counts the bytes that first and last share from byteStringOffset on; by sorting,
                // every string between them shares those bytes too.
                var scanByteCount = 0
                val min = minOf(first.size, last.size)
                var i = byteStringOffset
                while (i < min && first.internalGet(i) == last.internalGet(i)) {
                    scanByteCount++
                    i++
                }

                // The same sum for a scan node is 2 header ints, scanByteCount byte ints and 1
                // link int. For ["ab", "ac"] at offset 0 the whole trie becomes -1, -1, 97, -4,
                // then the select node 2, -1, 98, 99, 0, 1 beginning at int 4.
                val childNodesOffset = node.size / 4 + nodeOffset + 2 + scanByteCount + 1L

                node.writeInt(-scanByteCount)
                node.writeInt(prefixIndex)

                val scanEnd = byteStringOffset + scanByteCount
                for (j in byteStringOffset until scanEnd) {
                    node.writeInt(first.internalGet(j).toInt() and 0xff)
                }

                // When only one string is left it must end exactly where the scanned bytes end,
                // and its index fills the link slot; otherwise the link points to a child built
                // from scanEnd.
                if (from + 1 == toIndex) {
                    check(scanEnd == byteStrings[from].size)
                    node.writeInt(indexes[from])
                } else {
                    val childNodes = Buffer()
                    // childNodes is still empty here, so the link is simply minus
                    // childNodesOffset.
                    node.writeInt((childNodes.size / 4 + childNodesOffset).toInt() * -1)
                    buildTrieRecursive(childNodesOffset, childNodes, scanEnd, byteStrings, from, toIndex, indexes)
                    node.writeAll(childNodes)
                }
            }
        }

        @JvmStatic
        fun copyOfRangeToIndexCheck(toIndex: Int, size: Int) {
            // Equal values pass: toIndex 4 with size 4 is allowed, while 5 with size 4 throws.
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        /** Walks up the view parents and returns the first attached [SavedStateRegistryOwner]. */
        @JvmStatic
        fun View.get(): SavedStateRegistryOwner? =
            generateSequence(this) { it.parent as? View }
                .mapNotNull { it.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner }
                .firstOrNull()

        @JvmStatic
        fun getJavaClass(reference: ClassReference): Class<*> = reference.jClass

        /** The boxed class for a primitive [KClass], otherwise its own class. */
        @JvmStatic
        val KClass<*>.javaObjectType: Class<*>
            get() {
                // The cast expects a class-backed KClass. A primitive-backed one such as
                // Int::class carries the primitive int, which boxedClass turns into
                // java.lang.Integer, while String::class returns its class unchanged.
                val jClass = (this as ClassBasedDeclarationContainer).jClass
                if (!jClass.isPrimitive) {
                    return jClass
                }
                return boxedClass(jClass)
            }

        // Outside the KClass receiver, so that java.lang names the package, not this.java.
        private fun boxedClass(jClass: Class<*>): Class<*> = when (jClass.name) {
                    "double" -> java.lang.Double::class.java
                    "int" -> java.lang.Integer::class.java
                    "byte" -> java.lang.Byte::class.java
                    "char" -> java.lang.Character::class.java
                    "long" -> java.lang.Long::class.java
                    "void" -> java.lang.Void::class.java
                    "boolean" -> java.lang.Boolean::class.java
                    "float" -> java.lang.Float::class.java
                    "short" -> java.lang.Short::class.java
                    else -> jClass
                }

        /**
         * A single element is treated as a one-entry context: removing its own key leaves
         * EmptyCoroutineContext, and any other key leaves the element as it is.
         */
        @JvmStatic
        fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext =
            if (element.key == key) EmptyCoroutineContext else element

        @JvmStatic
        @Throws(ProtocolException::class)
        fun parse(statusLine: String): StatusLine {
            val codeStart: Int
            var protocol = Protocol.HTTP_1_0
            // In the HTTP/1.x form the minor version is at index 7 and a space at index 8, so the
            // code starts at 9; "HTTP/1.1 200 OK" gives HTTP_1_1, code 200 and message "OK".
            if (statusLine.startsWith("HTTP/1.")) {
                codeStart = 9
                // A bare "HTTP/1.1" with nothing after the version is too short and is rejected.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                // Only minor versions 0 and 1 pass; "HTTP/1.2 200 OK" throws.
                when (statusLine[7] - '0') {
                    0 -> {}
                    1 -> protocol = Protocol.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
            } else if (statusLine.startsWith("ICY ")) {
                // Shoutcast uses "ICY" in place of "HTTP/1.0".
                codeStart = 4
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val codeEnd = codeStart + 3
            // The code is exactly three characters, so "ICY 20" is rejected as too short.
            if (statusLine.length < codeEnd) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code = try {
                // Code text that is not a number, such as "abc", is reported as a
                // ProtocolException instead of a NumberFormatException.
                Integer.parseInt(statusLine.substring(codeStart, codeEnd))
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            var message = ""
            // A line that ends right after the code, such as "HTTP/1.0 404", keeps an empty
            // message; anything after the code must start with a space, and the message is
            // whatever follows that space.
            if (statusLine.length > codeEnd) {
                if (statusLine[codeEnd] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(codeStart + 4)
            }
            return StatusLine(protocol, code, message)
        }

        /**
         * Each element of context is folded onto element with CoroutineContext.plus, where a later
         * element replaces an earlier one with the same key, so context wins on a shared key; an
         * empty context returns element unchanged.
         */
        @JvmStatic
        fun plus(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext =
            if (context !== EmptyCoroutineContext) {
                context.fold(element as CoroutineContext) { acc, e -> acc + e }
            } else {
                element
            }

        @JvmStatic
        fun View.set(owner: SavedStateRegistryOwner?) {
            // Stores the owner under the tag id that View.get reads; with null the tag is cleared
            // and lookups move on to the parent views.
            setTag(R.id.view_tree_saved_state_registry_owner, owner)
        }

        /**
         * The element is returned typed as E only when its key matches; the unchecked cast relies
         * on that key equality.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <E : CoroutineContext.Element> get(element: CoroutineContext.Element, key: CoroutineContext.Key<E>): E? =
            if (element.key != key) null else element as E

        // okhttp's own type/subtype and parameter patterns (private in MediaType).
        private val MediaType.Companion.TYPE_SUBTYPE: Pattern get() = typeSubtypePattern
        private val MediaType.Companion.PARAMETER: Pattern get() = parameterPattern
        /**
         * A type or subtype is a run of these token characters, so "text/plain" splits into the
         * groups "text" and "plain".
         */
        private val typeSubtypePattern = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)")
        /**
         * Each parameter is ';' and optional spaces, then an optional name=value whose value is
         * either a bare token (group 2) or a double-quoted string (group 3); a lone ';' matches
         * with no name.
         */
        private val parameterPattern =
            Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?")

        @JvmStatic
        fun String.get(): MediaType {
            val typeSubtype = MediaType.TYPE_SUBTYPE.matcher(this)
            // The type/subtype must start the string, so "text" alone fails with
            // IllegalArgumentException.
            require(typeSubtype.lookingAt()) { "No subtype found for: \"$this\"" }
            val type = typeSubtype.group(1).lowercase(Locale.US)
            typeSubtype.group(2).lowercase(Locale.US)

            val parameterNamesAndValues = ArrayList<String>()
            val parameter = MediaType.PARAMETER.matcher(this)
            // Scanning resumes where the last match ended, and each step must match right at s, so
            // "text/plain x" is rejected at the " x".
            var s = typeSubtype.end()
            while (s < length) {
                parameter.region(s, length)
                require(parameter.lookingAt()) {
                    "Parameter is not formatted correctly: \"${substring(s)}\" for: \"$this\""
                }

                val name = parameter.group(1)
                // A bare ';' matches without a name and adds nothing.
                if (name != null) {
                    val token = parameter.group(2)
                    // charset='utf-8' yields utf-8, but a plain '' of length 2 is kept as it is;
                    // charset="utf-8" takes its value from group 3 without the double quotes.
                    val value = when {
                        token == null -> parameter.group(3)
                        // Strip single quotes around a quoted value.
                        token.startsWith("'") && token.endsWith("'") && token.length > 2 ->
                            token.substring(1, token.length - 1)
                        else -> token
                    }
                    parameterNamesAndValues.add(name)
                    parameterNamesAndValues.add(value)
                }
                s = parameter.end()
            }
            // The returned MediaType comes from okhttp's toMediaType applied to the whole string;
            // the checks above only decide whether the input gets that far.
            return toMediaType()
        }
    }
}
