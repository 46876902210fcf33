/*
 * Shows the Tibetan lunar calendar one day per page in a horizontal pager, with a photo banner,
 * almanac cards and voice readings. TodayScreen turns page numbers into epoch days and sends the
 * current page's date to the view model. Each page renders its day through DayContent, which
 * stacks HeroBanner above the cards. The hero voice button and the floating VoiceOrb both build
 * their readings with speakableFor from the view model's state. Voice playback belongs to the
 * caller: this screen starts it through callbacks and stops it when the page changes or the screen
 * leaves composition.
 */
package tibet.dawa.lunar.feature.today

import android.graphics.BitmapFactory
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import tibet.dawa.lunar.R
import tibet.dawa.lunar.app.ContentBlock
import tibet.dawa.lunar.core.calendar.Almanac
import tibet.dawa.lunar.core.calendar.Festivals
import tibet.dawa.lunar.core.calendar.Sadag
import tibet.dawa.lunar.core.calendar.Speakable
import tibet.dawa.lunar.core.calendar.Trigram
import tibet.dawa.lunar.core.calendar.VoiceToken
import tibet.dawa.lunar.core.model.TibetanNumerals
import tibet.dawa.lunar.designsystem.LocalAppLanguage
import tibet.dawa.lunar.designsystem.SectionCard
import tibet.dawa.lunar.designsystem.pickBoEn

/** Rotating backdrops for the hero banner, picked by the day's epoch index. */
val DAY_BG_LIST = listOf(
    R.drawable.bg_day_1,
    R.drawable.bg_day_2,
    R.drawable.bg_day_3,
    R.drawable.bg_day_4,
    R.drawable.bg_day_5,
    R.drawable.bg_day_6,
)

/**
 * Playback is owned by the caller: this composable reads voicePlaying and only calls onSpeak,
 * onSpeakDetailed and onStopVoice. jumpTo is a one-shot request, and onJumpHandled tells the
 * caller it has been consumed.
 */
@Composable
fun TodayScreen(
    model: TodayViewModel,
    onSpeak: (Speakable) -> Unit,
    modifier: Modifier,
    voicePlaying: Boolean,
    sceneryEnabled: Boolean,
    onStopVoice: () -> Unit,
    onSpeakDetailed: (Speakable) -> Unit,
    almanacStamp: Int,
    title: String,
    onBack: () -> Unit,
    jumpTo: LocalDate?,
    onJumpHandled: () -> Unit,
) {
    val st by model.state.collectAsState()
    val scenery by model.scenery.collectAsState()
    // Captured once while the screen stays composed, so the initial page and the back-to-today
    // target do not move while it is open.
    val today = remember { LocalDate.now() }
    val coroutineScope = rememberCoroutineScope()
    // Pages are epoch days shifted so that today sits far from page 0.
    val pagerState = rememberPagerState(
        initialPage = (today.toEpochDay() + 150_000L).toInt(),
        pageCount = { 300_000 },
    )
    // Page p shows epoch day p - 150,000, so page 150,000 is 1970-01-01 and the 300,000 pages
    // cover epoch days -150,000 to 149,999, about 410 years on each side. snapshotFlow emits the
    // first page at once and then every currentPage change. Jumps and the back-to-today button
    // only move the pager, so they also reach selectDate through this flow.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            model.selectDate(LocalDate.ofEpochDay(page - 150_000L))
        }
    }
    // A new almanacStamp (the almanac sync has finished) computes the shown day again.
    LaunchedEffect(almanacStamp) {
        // Reads the pager's page at the moment the stamp changes. It also runs once on first
        // composition, alongside the first selectDate.
        model.refresh(LocalDate.ofEpochDay(pagerState.currentPage - 150_000L))
    }
    LaunchedEffect(pagerState) {
        // drop(1) skips the initial page, so opening the screen does not cut off a voice that is
        // already playing; every later page change stops it.
        snapshotFlow { pagerState.currentPage }.drop(1).collect { onStopVoice() }
    }
    DisposableEffect(Unit) {
        onDispose { onStopVoice() }
    }
    LaunchedEffect(jumpTo) {
        // The effect is keyed on jumpTo, so asking for the same date twice only works if the
        // caller resets jumpTo to null in between. onJumpHandled runs after the instant scroll has
        // finished.
        if (jumpTo != null) {
            pagerState.scrollToPage((jumpTo.toEpochDay() + 150_000L).toInt())
            onJumpHandled()
        }
    }
    // Compared in page numbers and recomputed on every recomposition as currentPage changes.
    val awayFromToday = pagerState.currentPage != (today.toEpochDay() + 150_000L).toInt()
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // The current page renders the view model's state, which follows currentPage through
        // selectDate; a neighbour page computes its own day, so a swipe never shows the day before.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val date = LocalDate.ofEpochDay(page - 150_000L)
            // The remember keys mean that a new view model state or a new almanacStamp also
            // rebuilds neighbour snapshots, not only the current page. daySnapshot is passed null
            // as its second argument.
            val pageState = remember(page, st, almanacStamp) { if (st.date == date) st else model.daySnapshot(date, null) }
            // onVoice reads st rather than pageState. On the current page the two are the same, so
            // a tap stops playback if it is playing and otherwise speaks the brief reading.
            DayContent(
                state = pageState,
                model = model,
                onSpeakDetailed = onSpeakDetailed,
                voicePlaying = voicePlaying,
                onVoice = { if (voicePlaying) onStopVoice() else onSpeak(speakableFor(st, false)) },
                sceneries = scenery,
                sceneryEnabled = sceneryEnabled,
            )
        }
        if (awayFromToday) {
            // Appears only when the pager is off today's page. It scrolls back with animation to
            // the same page number used for initialPage.
            TextButton(
                onClick = {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage((today.toEpochDay() + 150_000L).toInt())
                    }
                },
                modifier = Modifier.align(Alignment.TopStart).padding(start = 14.dp, top = 8.dp),
            ) {
                BackToTodayIcon(awayFromToday)
                Text(stringResource(R.string.today_home_today), fontWeight = FontWeight.Bold)
            }
        }
        // Drawn after the pager inside the same box, so it floats above every page. brief and
        // detailed are lambdas, so the reading is built from the latest st when tapped. maxHeight
        // limits how far the orb can be dragged.
        VoiceOrb(
            onSpeak = onSpeak,
            onSpeakDetailed = onSpeakDetailed,
            brief = { speakableFor(st, false) },
            detailed = { speakableFor(st, true) },
            speaking = voicePlaying,
            containerHeight = maxHeight,
            modifier = Modifier.align(Alignment.BottomEnd),
        )
    }
}

@Composable
fun DayContent(
    state: TodayState,
    model: TodayViewModel,
    onSpeakDetailed: (Speakable) -> Unit,
    voicePlaying: Boolean,
    onVoice: () -> Unit,
    sceneries: List<String>,
    sceneryEnabled: Boolean,
) {
    // A state without Tibetan date data renders an empty page; HeroBanner and speakableFor make
    // the same check.
    if (state.tibetan == null) return
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Floor modulo keeps negative epoch days in range. With 3 sceneries, epoch day -1 gives ((-1 %
    // 3) + 3) % 3 = 2 and day 7 gives 1. HeroBanner uses the same formula, so the path passed to
    // shareDay matches the photo on screen.
    val scenery = if (sceneries.isNotEmpty()) {
        sceneries[((state.date.toEpochDay() % sceneries.size + sceneries.size) % sceneries.size).toInt()]
    } else {
        null
    }
    val language = LocalAppLanguage.current
    val cardModifier = Modifier.padding(horizontal = 16.dp)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item {
            HeroBanner(
                state = state,
                voicePlaying = voicePlaying,
                onVoice = onVoice,
                sceneries = sceneries,
                sceneryEnabled = sceneryEnabled,
                onShare = {
                    coroutineScope.launch { model.shareDay(context, state, language, scenery) }
                },
            )
        }
        item { AlmanacCard(cardModifier, state) }
        item { PanchangaCard(cardModifier, state) }
        item { MewaTrigramCard(cardModifier, state) }
        item { GutuCheckInCard(cardModifier, model, state) }
        item { UpcomingCard(cardModifier, state) }
        item { LuckTailCard(cardModifier, state) }
    }
}

@Composable
fun HeroBanner(
    state: TodayState,
    voicePlaying: Boolean,
    onVoice: () -> Unit,
    sceneries: List<String>,
    sceneryEnabled: Boolean,
    onShare: () -> Unit,
) {
    val tibetan = state.tibetan ?: return
    val dayPrefix = stringResource(R.string.today_day_prefix)
    val yearSuffix = stringResource(R.string.today_year_suffix)
    val leapLabel = stringResource(R.string.today_leap_month)
    val date = state.date
    val scenery = if (sceneries.isNotEmpty()) {
        sceneries[((date.toEpochDay() % sceneries.size + sceneries.size) % sceneries.size).toInt()]
    } else {
        null
    }
    // The condition reduces to scenery == null || !sceneryEnabled.
    val bitmap = if (scenery != null && !sceneryEnabled || scenery == null) {
        null
    } else {
        // Keyed by the file path, so each photo is decoded once rather than on every
        // recomposition; the decoding still happens during composition.
        remember(scenery) {
            runCatching {
                // The first decodeFile pass only fills in the dimensions and returns no bitmap.
                val bounds = BitmapFactory.Options()
                bounds.inJustDecodeBounds = true
                BitmapFactory.decodeFile(scenery, bounds)
                // Halve the sample size until the decoded width would drop below 1080 px.
                var sample = 1
                // Worked example: for a 4000 px wide photo, 4000 / 2 = 2000 is at least 1080, so
                // sample becomes 2; then 4000 / 4 = 1000 is below 1080, so the loop stops and the
                // photo decodes 2000 px wide. If the bounds cannot be read, outWidth is -1 and
                // sample stays 1.
                while (bounds.outWidth / (sample * 2) >= 1080) {
                    sample *= 2
                }
                val options = BitmapFactory.Options()
                options.inSampleSize = sample
                // A null decode or any exception caught by runCatching leaves bitmap null, which
                // falls through to the bundled backdrop.
                BitmapFactory.decodeFile(scenery, options)?.asImageBitmap()
            }.getOrNull()
        }
    }
    // The 6 must equal the size of DAY_BG_LIST. Epoch day -1 gives index 5, which is bg_day_6.
    val backgroundIndex = remember(date) { ((date.toEpochDay() % 6 + 6) % 6).toInt() }
    Box(Modifier.fillMaxWidth().height(460.dp).background(Color.Black)) {
        // In this branch nothing is drawn, so only the Box's black background remains under the
        // gradient.
        if (scenery != null && !sceneryEnabled) {
            // A scenery photo is set but switched off: keep the plain backdrop.
        } else if (bitmap != null) {
            Image(
                bitmap = bitmap,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Reached when there is no scenery path at all or when the photo failed to decode.
            Image(
                painter = painterResource(DAY_BG_LIST[backgroundIndex]),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // Clear over the top 35% of the banner, then darkening to 80% black at the bottom, behind
        // the white texts placed at BottomStart.
        Box(
            Modifier.matchParentSize().background(
                Brush.verticalGradient(0.35f to Color.Transparent, 1f to Color.Black.copy(alpha = 0.8f)),
            ),
        )
        Row(
            Modifier.align(Alignment.TopEnd).padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            IconButton(
                onClick = onShare,
                modifier = Modifier.clip(CircleShape).background(Color.White.copy(alpha = 0.85f)),
            ) {
                Icon(Icons.Filled.Share, contentDescription = null)
            }
            // While voice is playing, the button fills with the primary colour and the icon turns
            // white; otherwise the icon keeps its own colours.
            IconButton(
                onClick = onVoice,
                modifier = Modifier.clip(CircleShape).background(
                    if (voicePlaying) MaterialTheme.colorScheme.primary else Color.White.copy(alpha = 0.85f),
                ),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_voice_orb),
                    contentDescription = stringResource(R.string.today_voice),
                    tint = if (voicePlaying) Color.White else Color.Unspecified,
                )
            }
        }
        Column(Modifier.align(Alignment.BottomStart).padding(20.dp)) {
            // pickBoEn receives the Tibetan-script label first (month label, day prefix and the
            // day in Tibetan numerals) and the English resource string second.
            Text(
                text = pickBoEn(
                    tibetan.monthLabelTibetan() + " " + dayPrefix + TibetanNumerals.toTibetan(tibetan.day),
                    stringResource(R.string.today_hero_month_day, tibetan.month, tibetan.day),
                ),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.displayMedium,
            )
            val yearLine = pickBoEn(
                "${tibetan.element.tibetan} ${tibetan.zodiac.tibetan} $yearSuffix ${TibetanNumerals.toTibetan(tibetan.year)}",
                stringResource(
                    R.string.today_hero_year,
                    tibetan.element.english,
                    tibetan.zodiac.english,
                    tibetan.year,
                ),
            )
            // For "bo", the year and month are plain Int interpolation and stay in ASCII digits;
            // only the day of the month goes through toTibetan. Other languages get the FULL
            // localized style in English, whatever the device locale.
            val gregorian = if (LocalAppLanguage.current == "bo") {
                val gregYearSuffix = stringResource(R.string.greg_year_suffix)
                val gregMonthPrefix = stringResource(R.string.greg_month_prefix)
                val gregDayPrefix = stringResource(R.string.greg_day_prefix)
                "${date.year}$gregYearSuffix$gregMonthPrefix${date.monthValue}$gregDayPrefix" +
                    TibetanNumerals.toTibetan(date.dayOfMonth)
            } else {
                date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(Locale.ENGLISH))
            }
            Text(
                text = "$yearLine \u00b7 $gregorian",
                modifier = Modifier.padding(top = 4.dp),
                color = Color.White.copy(alpha = 0.92f),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The leap-month and holy-month labels can both appear, in the same amber colour.
            if (tibetan.isLeapMonth) {
                Text(
                    text = leapLabel,
                    color = Color(0xFFFFE082),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            if (state.isHolyMonth) {
                Text(
                    text = stringResource(R.string.today_holy_month),
                    color = Color(0xFFFFE082),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            Row(
                Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // A missing Losar countdown is shown as 0 days.
                OverlayChip(stringResource(R.string.today_countdown, state.losarCountdown?.daysLeft ?: 0))
                val shoton = state.shotonCountdown
                OverlayChip(
                    if (shoton != null && shoton.daysLeft == 0) {
                        stringResource(R.string.today_shoton_today)
                    } else {
                        stringResource(R.string.today_shoton, shoton?.daysLeft ?: 0)
                    },
                )
            }
            // Only the first festival is shown here, with its description cut to two lines;
            // speakableFor reads the whole list.
            if (state.festivals.isNotEmpty()) {
                val first = state.festivals.first()
                Text(
                    text = pickBoEn(first.festival.nameBo, first.festival.nameEn),
                    modifier = Modifier.padding(top = 6.dp),
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = pickBoEn(first.festival.descBo, first.festival.descEn),
                    color = Color.White.copy(alpha = 0.85f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

@Composable
fun OverlayChip(text: String) {
    // A translucent white pill meant to sit on the darkened lower part of the banner.
    Box(
        Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White.copy(alpha = 0.18f))
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        Text(text = text, color = Color.White, style = MaterialTheme.typography.titleSmall)
    }
}

@Composable
fun AlmanacCard(modifier: Modifier, state: TodayState) {
    val almanac = state.almanac ?: return
    // Without an almanac the card is skipped entirely. This SectionCard gets no title lambda,
    // unlike the other cards.
    SectionCard(
        modifier,
    ) {
        AlmanacCardContent(almanac)
    }
}

@Composable
fun PanchangaCard(modifier: Modifier, state: TodayState) {
    // Needs both the almanac and its panchanga; if either is missing, no card is drawn.
    val panchanga = state.almanac?.panchanga ?: return
    SectionCard(
        modifier,
        { Text(stringResource(R.string.today_panchanga_title), style = MaterialTheme.typography.titleMedium) },
    ) {
        // Weekday, lunar day, mansion, yoga and karana in the app's language.
        ContentBlock(3, panchanga)()
    }
}

@Composable
fun MewaTrigramCard(modifier: Modifier, state: TodayState) {
    val almanac = state.almanac ?: return
    // The titled card is drawn whenever an almanac exists, even if mewa and trigram are both null.
    SectionCard(
        modifier,
        { Text(stringResource(R.string.today_mewa_trigram_title), style = MaterialTheme.typography.titleMedium) },
    ) {
        almanac.mewa?.let { mewa ->
            AttributeFrame(Modifier.fillMaxWidth()) {
                InfoLine(stringResource(R.string.today_mewa), pickBoEn(TibetanNumerals.toTibetan(mewa.solar), mewa.solar.toString()))
            }
        }
        almanac.trigram?.let { trigram ->
            AttributeFrame(Modifier.fillMaxWidth()) {
                // trigram.solar indexes both name arrays directly, so it must be a valid index in
                // each.
                InfoLine(stringResource(R.string.today_trigram), pickBoEn(Trigram.NAMES_BO[trigram.solar], Trigram.NAMES_EN[trigram.solar]))
            }
        }
    }
}

@Composable
fun LuckTailCard(modifier: Modifier, state: TodayState) {
    val almanac = state.almanac ?: return
    SectionCard(modifier) {
        // Null notes become empty strings; a blank result leaves the card drawn but with no text.
        val note = pickBoEn(almanac.noteBo.orEmpty(), almanac.noteEn.orEmpty())
        if (note.isNotBlank()) {
            Text(note, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
fun UpcomingCard(modifier: Modifier, state: TodayState) {
    // Unlike the other cards, this one is always drawn; each countdown line appears only when its
    // countdown exists.
    SectionCard(
        modifier,
        { Text(stringResource(R.string.today_upcoming_title), style = MaterialTheme.typography.titleMedium) },
    ) {
        state.losarCountdown?.let { InfoLine(stringResource(R.string.today_losar), pickBoEn(TibetanNumerals.toTibetan(it.daysLeft), it.daysLeft.toString())) }
        state.shotonCountdown?.let { InfoLine(stringResource(R.string.today_shoton_day), pickBoEn(TibetanNumerals.toTibetan(it.daysLeft), it.daysLeft.toString())) }
        // The next festivals (up to five, with their dates), or the no-festival line.
        ContentBlock(4, state)()
    }
}

@Composable
fun GutuCheckInCard(modifier: Modifier, model: TodayViewModel, state: TodayState) {
    // Only a Gutu day can be checked in.
    if (state.gutu?.daysUntil != 0) return
    // Reaching here requires a non-null gutu with daysUntil 0. A null gutu makes the check null !=
    // 0, which is true, so it returned above.
    SectionCard(
        modifier,
        { Text(stringResource(R.string.today_gutu_title), style = MaterialTheme.typography.titleMedium) },
    ) {
        Text(stringResource(R.string.today_checkin_total, state.gutuTotal))
        // Disabled once the state reports a check-in. Each enabled tap calls checkInGutu, and the
        // state decides when the button turns off.
        Button(onClick = { model.checkInGutu() }, enabled = !state.gutuCheckedIn) {
            Text(stringResource(R.string.today_gutu_check_in))
        }
    }
}

@Composable
fun AttributeFrame(modifier: Modifier, content: @Composable () -> Unit) {
    // The clip and the border use the same 20 dp shape, so the outline follows the rounded
    // corners.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .border(1.dp, SolidColor(MaterialTheme.colorScheme.outline), RoundedCornerShape(20.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

@Composable
fun InfoLine(label: String, value: String) {
    // Both texts carry weight 1, so each is limited to half the row. The label (fill = false)
    // shrinks to its text and wraps instead of pushing the value. The value fills its half and
    // aligns right.
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f, fill = false).padding(end = 8.dp),
        )
        Text(
            text = value,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.End,
            modifier = Modifier.weight(1f),
        )
    }
}

/** Floating voice button: tap speaks the brief reading, long press the detailed one; drag moves it vertically. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VoiceOrb(
    onSpeak: (Speakable) -> Unit,
    onSpeakDetailed: (Speakable) -> Unit,
    brief: () -> Speakable,
    detailed: () -> Speakable,
    speaking: Boolean,
    containerHeight: Dp,
    modifier: Modifier,
) {
    val density = LocalDensity.current
    // Example: a 700 dp container gives 700 - 64 - 8 = 628 dp of travel. A container under 72 dp
    // gives 0, so the orb cannot move.
    val maxDrag = (containerHeight - 64.dp - 8.dp).coerceAtLeast(0.dp)
    // Kept at or below 0, so the orb only moves up from its bottom-end place. It is remembered
    // without a key and resets when VoiceOrb leaves composition.
    var dragOffset by remember { mutableStateOf(0.dp) }
    val transition = rememberInfiniteTransition()
    // Drifts between -3 and 3 dp, reversing every 2800 ms, and is added to the drag offset.
    val bob by transition.animateFloat(
        initialValue = -3f,
        targetValue = 3f,
        animationSpec = infiniteRepeatable(tween(2800, easing = EaseInOutSine), RepeatMode.Reverse),
    )
    val pulse = remember { Animatable(0f) }
    // While speaking, animateTo loops forever. When speaking changes, this run is cancelled and
    // the new run snaps the pulse back to 0.
    LaunchedEffect(speaking) {
        if (speaking) {
            pulse.animateTo(1f, infiniteRepeatable(tween(900), RepeatMode.Reverse))
        } else {
            pulse.snapTo(0f)
        }
    }
    val scale by animateFloatAsState(
        targetValue = if (speaking) 1.06f else 1f,
        animationSpec = tween(300),
        label = "voiceScale",
    )
    Box(
        modifier = modifier
            .offset(x = (-18).dp, y = (bob + dragOffset.value).dp)
            .pointerInput(Unit) {
                detectVerticalDragGestures { change, dragAmount ->
                    change.consume()
                    // Each drag delta is converted from px to dp and clamped to [-maxDrag, 0].
                    // consume marks the change so other pointer handlers do not act on it again.
                    dragOffset = (dragOffset + with(density) { dragAmount.toDp() }).coerceIn(-maxDrag, 0.dp)
                }
            }
            .size(64.dp)
            .graphicsLayer {
                // pulse and scale are read inside the graphicsLayer block, so each pulse frame
                // updates only the layer. At the peak the orb reaches 1.06 × 1.05 ≈ 1.113 of its
                // size.
                val pulseScale = if (speaking) 1f + 0.05f * pulse.value else 1f
                scaleX = scale * pulseScale
                scaleY = scale * pulseScale
            }
            .combinedClickable(
                onLongClick = { onSpeakDetailed(detailed()) },
                onClick = { onSpeak(brief()) },
            ),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_voice_orb),
            contentDescription = stringResource(R.string.today_voice),
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Builds the voice reading for a day: [Speakable] tokens for the recorded clips and an English
 * text for the speech engine. [detailed] adds the almanac readings after the date and festivals.
 */
internal fun speakableFor(state: TodayState, detailed: Boolean): Speakable {
    // Without Tibetan date data the reading has no tokens and empty text.
    val tibetan = state.tibetan ?: return Speakable(emptyList(), "")
    val almanac = state.almanac
    // Token order: intro (detailed only), year, month, day, festivals, then the detailed almanac
    // parts. The text below puts festivals last instead.
    val tokens = buildList<VoiceToken> {
        if (detailed) add(VoiceToken.Intro)
        // Enum ordinals serve as clip indexes here and for the directions below, so reordering
        // those enums changes which clip plays.
        add(VoiceToken.YearPair(tibetan.element.ordinal, tibetan.zodiac.ordinal))
        add(VoiceToken.Month(tibetan.month))
        add(VoiceToken.Day(tibetan.day))
        for (fd in state.festivals) {
            // A festival missing from Festivals.ALL gets no token but is still named in the text.
            val index = Festivals.ALL.indexOf(fd.festival).takeIf { it >= 0 }
            if (index != null) {
                add(if (detailed) VoiceToken.FestivalSentence(index) else VoiceToken.FestivalName(index))
            }
        }
        if (detailed) {
            almanac?.panchanga?.let { p ->
                add(VoiceToken.Weekday(p.vara))
                add(VoiceToken.Nakshatra(p.nakshatraIndex))
                add(VoiceToken.Yoga(p.yogaIndex))
                // A karana index of 6 adds no Karana token, while the detailed text still names
                // the karana.
                if (p.karanaIndex != 6) add(VoiceToken.Karana(p.karanaIndex))
            }
            almanac?.mewa?.let { m -> add(VoiceToken.Mewa(m.solar)) }
            almanac?.trigram?.let { tri -> add(VoiceToken.TrigramSolar(tri.solar)) }
            if (almanac != null) {
                add(VoiceToken.GoodDirectionIntro)
                add(VoiceToken.Direction(almanac.goodDirection.ordinal))
                add(VoiceToken.BadDirectionIntro)
                add(VoiceToken.Direction(almanac.badDirection.ordinal))
            }
            if (almanac != null && almanac.khorzhag != null) {
                // Carries the lunar day, not the khorzhag value itself.
                add(VoiceToken.KhorzhagResult(tibetan.day))
            }
            almanac?.sadag?.let { sadag ->
                add(VoiceToken.SadagIntro)
                // Labels are matched to Sadag.LABELS by their bo field, and unmatched ones are
                // dropped. An empty list gives SadagClear; if every label is unmatched, only
                // SadagIntro remains.
                val present = sadag.presentLabels()
                addAll(
                    if (present.isEmpty()) {
                        listOf(VoiceToken.SadagClear)
                    } else {
                        present.mapNotNull { label ->
                            Sadag.LABELS.indexOfFirst { it.bo == label.bo }
                                .takeIf { it >= 0 }
                                ?.let { VoiceToken.SadagMarker(it) }
                        }
                    },
                )
            }
            if (almanac != null) {
                if (almanac.noteBo != null) {
                    // A Tibetan note becomes one clip keyed by the ISO date (LocalDate.toString,
                    // yyyy-MM-dd) and replaces the activity tokens.
                    add(VoiceToken.NoteClip(state.date.toString()))
                } else {
                    addAll(
                        buildList<VoiceToken> {
                            // Both intros are added even when their lists are empty. Activities
                            // are matched by their bo field, and unmatched ones are skipped.
                            add(VoiceToken.GoodIntro)
                            for (a in almanac.auspicious) {
                                val index = Almanac.AUSPICIOUS.indexOfFirst { it.bo == a.bo }.takeIf { it >= 0 }
                                if (index != null) add(VoiceToken.ActivityGood(index))
                            }
                            add(VoiceToken.AvoidIntro)
                            for (a in almanac.inauspicious) {
                                val index = Almanac.INAUSPICIOUS.indexOfFirst { it.bo == a.bo }.takeIf { it >= 0 }
                                if (index != null) add(VoiceToken.ActivityBad(index))
                            }
                        },
                    )
                }
            }
        }
    }
    // For month 3, day 15 this ends "month 3, day 15"; the element and zodiac names come first.
    val base = "${tibetan.element.english} ${tibetan.zodiac.english} year, month ${tibetan.month}, day ${tibetan.day}"
    // Brief text uses the names only; detailed text adds each description after a period.
    val festivalText = state.festivals.joinToString(". ") { fd ->
        if (detailed) "${fd.festival.nameEn}. ${fd.festival.descEn}" else fd.festival.nameEn
    }
    val details = if (detailed) {
        buildString {
            almanac?.panchanga?.let { p ->
                append(". ${p.weekday.en}. Mansion ${p.nakshatra.en}. Yoga ${p.yoga.en}. Karana ${p.karana.en}")
            }
            almanac?.mewa?.let { m -> append(". Mewa ${m.solar}") }
            almanac?.trigram?.let { tri -> append(". Trigram ${Trigram.NAMES_EN[tri.solar]}") }
            if (almanac != null) {
                append(". Good direction ${almanac.goodDirection.en}, bad direction ${almanac.badDirection.en}")
            }
            almanac?.khorzhag?.let { k -> append(". Haircut day: ${k.resultEn}") }
            if (almanac != null) {
                // A non-blank English note wins. The activity lines appear only when there is no
                // Tibetan note. If noteBo is set but noteEn is blank, the text has neither, while
                // the tokens still carry the NoteClip.
                val noteEn = almanac.noteEn
                if (!noteEn.isNullOrBlank()) {
                    append(". $noteEn")
                } else if (almanac.noteBo == null) {
                    almanac.auspicious.forEach { append(". Good for ${it.en}") }
                    almanac.inauspicious.forEach { append(". Avoid ${it.en}") }
                }
            }
        }
    } else {
        ""
    }
    val text = base + details
    // With festivals, the text is base + details + ". " + festivals; with none it is base +
    // details, which is just base for the brief reading.
    val tts = if (festivalText.isNotBlank()) "$text. $festivalText" else text
    return Speakable(tokens, tts)
}
