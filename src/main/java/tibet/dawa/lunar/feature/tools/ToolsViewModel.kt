/*
 * Drives the tools screen. It holds one ToolsState in a StateFlow and rebuilds its derived values
 * (Losar countdown, today's almanac, two feast-day dates, birthday and year-element reading, date
 * conversion) in recompute whenever an input changes. The init block seeds the Tibetan year fields
 * and runs recompute once. It then watches login type and birth date from SettingsRepository, so
 * account values can arrive after the screen first shows. Birth-based tools and birth-date edits
 * are refused while signed out, which raises needAccount. Gutu check-in and refresh run in
 * viewModelScope and write gutuState separately.
 */
package tibet.dawa.lunar.feature.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import tibet.dawa.lunar.core.calendar.Festivals
import tibet.dawa.lunar.core.calendar.TibetanCalendar
import tibet.dawa.lunar.core.model.Element
import tibet.dawa.lunar.core.model.TibetanDate
import tibet.dawa.lunar.core.tools.BirthdayTool
import tibet.dawa.lunar.core.tools.BoEn
import tibet.dawa.lunar.core.tools.ElementColors
import tibet.dawa.lunar.core.tools.ElementRelations
import tibet.dawa.lunar.core.tools.Fortune
import tibet.dawa.lunar.core.tools.LosarTool
import tibet.dawa.lunar.data.prefs.SettingsRepository
import tibet.dawa.lunar.data.repo.CalendarRepository
import tibet.dawa.lunar.data.repo.GutuRepository
import tibet.dawa.lunar.feature.tools.ToolsViewModelKt.BIRTH_TOOLS

/** Builds the [ToolsViewModel] from the app's repositories. */
class ToolsFactory(
    private val calendar: CalendarRepository,
    private val gutu: GutuRepository,
    private val settings: SettingsRepository,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked because modelClass is ignored and a ToolsViewModel is returned for any
     * requested class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ToolsViewModel(calendar, gutu, settings) as T
}

class ToolsViewModel(
    private val calendar: CalendarRepository,
    private val gutu: GutuRepository,
    private val settings: SettingsRepository,
) : ViewModel() {

    /**
     * Every update replaces the whole ToolsState through copy, so the UI always receives a
     * complete snapshot.
     */
    private val _state = MutableStateFlow(ToolsState())
    val state: StateFlow<ToolsState> = _state

    /** Saved account birth date for auto-populating birth tools (empty if none). */
    private var accountBirth: String = ""

    /**
     * Everything in init runs in one coroutine, so the seeding and the first recompute finish
     * before the settings flows are collected.
     */
    init {
        viewModelScope.launch {
            val today = LocalDate.now()
            val ty = TibetanCalendar.fromGregorian(today)
            // Seeds the converter with month 1, day 1 (non-leap) of the current Tibetan year, so
            // it shows a result before the user types anything.
            _state.value = _state.value.copy(
                tibetanYearInput = ty.year.toString(),
                convertedGregorian = TibetanCalendar.toGregorian(ty.year, 1, 1, false),
            )
            // Losar, today's almanac and the feast days need no account, so they are filled at once.
            recompute(today)
            // React to BOTH signed-in state and birth date so the account
            // values populate whenever they arrive (even after first render).
            combine(settings.loginType, settings.birthDate) { type, birth -> type to (birth ?: "") }
                .collect { (type, birth) ->
                    val on = type.isNotEmpty() && type != "guest"
                    // An empty login type or "guest" counts as signed out, and then the remembered
                    // account birth date is cleared as well.
                    accountBirth = if (on) birth else ""
                    val current = _state.value
                    val now = LocalDate.now()
                    var recompute = false
                    // This runs only when signed-in status actually flips, so repeated emissions
                    // with the same status do not wipe the user's birth-tool results.
                    if (on != current.signedIn) {
                        // Sign-in/out resets birth-tool state and any pending prompt.
                        _state.value = _state.value.copy(
                            signedIn = on, birth = null, birthTibetan = null,
                            birthdayResult = null, fortune = null, needAccount = false,
                            birthInput = if (on) birth else "",
                        )
                        // A flag is used instead of calling recompute in each branch, so each
                        // emission triggers at most one recompute.
                        recompute = true
                    } else if (on && birth.isNotEmpty() && current.birthInput.isEmpty()) {
                        // Account birthdate arrived (or changed): fill it in if blank.
                        _state.value = _state.value.copy(birthInput = birth)
                        // Only a blank birth input is filled, so a date the user already typed is
                        // not overwritten by a later emission.
                        recompute = true
                    }
                    if (recompute) recompute(now)
                }
        }
    }

    /**
     * Only the prompt flag is cleared; openTool stays as it was, which is null after a blocked
     * open.
     */
    fun dismissNeedAccount() { _state.value = _state.value.copy(needAccount = false) }

    /**
     * Passing null sets openTool to null. A key in BIRTH_TOOLS is refused while signed out.
     */
    fun open(key: ToolKey?) {
        // Birth-based tools are account-exclusive: block until signed in.
        if (key != null && key in BIRTH_TOOLS && !_state.value.signedIn) {
            // The requested tool stays closed and the account prompt is raised instead.
            _state.value = _state.value.copy(openTool = null, needAccount = true)
            return
        }
        // This key is not in BIRTH_TOOLS, or the user is signed in.
        _state.value = _state.value.copy(openTool = key)
        // Auto-fill the birth field with the account's date for birth-based tools.
        if (key != null && key in BIRTH_TOOLS) {
            // Any birth date typed earlier is replaced by the account's date, which is "" when
            // signed out. The following recompute brings the birth results in line with it.
            _state.value = _state.value.copy(birthInput = accountBirth)
            recompute(LocalDate.now())
        }
    }

    /**
     * Same behaviour as open, but a key is required.
     */
    fun openTool(key: ToolKey) = open(key)

    fun closeTool() = CloseToolAction(this, 0)()

    /** A date picked in the birth date dialog, as UTC midnight millis. */
    fun selectDate(millis: Long) = updateBirth(
        Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate().toString()
    )

    /**
     * Blank text is not flagged as an error; only non-blank text that LocalDate.parse rejects sets
     * convertError.
     */
    fun updateConvertInput(text: String) {
        _state.value = _state.value.copy(
            convertInput = text,
            convertError = text.isNotBlank() && runCatching { LocalDate.parse(text) }.isFailure,
        )
        // Recompute runs even for invalid text, and convertedTibetan then becomes null.
        recompute(LocalDate.now())
    }

    /**
     * Like open, this refuses birth edits while signed out and raises the account prompt instead.
     */
    fun updateBirth(text: String) {
        if (!_state.value.signedIn) {          // editing the birth date also needs an account
            _state.value = _state.value.copy(needAccount = true)
            return
        }
        _state.value = _state.value.copy(birthInput = text)
        // Text that does not parse is kept in the field, but recompute is skipped, so the earlier
        // birth results stay on screen.
        val d = runCatching { LocalDate.parse(text) }.getOrNull()
        if (d != null) recompute(LocalDate.now())
    }

    /**
     * The three fields are stored exactly as typed, before any check.
     */
    fun updateTibetanInputs(year: String, month: String, day: String) {
        _state.value = _state.value.copy(tibetanYearInput = year, tibetanMonthInput = month, tibetanDayInput = day)
        val y = year.toIntOrNull(); val m = month.toIntOrNull(); val d = day.toIntOrNull()
        // Conversion runs only when all three fields parse as integers. Otherwise
        // convertedGregorian keeps its previous value. toGregorian can still return null for a
        // combination that does not exist.
        if (y != null && m != null && d != null) {
            _state.value = _state.value.copy(convertedGregorian = TibetanCalendar.toGregorian(y, m, d, false))
        }
    }

    /**
     * checkIn and refreshGutu run one after the other in the same coroutine, so the refresh starts
     * only after checkIn returns.
     */
    fun checkInGutu() {
        viewModelScope.launch {
            gutu.checkIn(LocalDate.now())
            refreshGutu()
        }
    }

    /**
     * Only gutuState is updated here, so this can run alongside other state changes without
     * touching them.
     */
    fun refreshGutu() {
        viewModelScope.launch {
            val gutuState = gutu.state(LocalDate.now())
            _state.value = _state.value.copy(gutuState = gutuState)
        }
    }

    /**
     * Rebuilds the derived fields from a single snapshot s of the state. Fields not named in the
     * final copy keep the values they had in that snapshot.
     */
    private fun recompute(now: LocalDate) {
        val s = _state.value
        // An empty or malformed birthInput parses to null, which clears birth, birthTibetan,
        // birthdayResult and fortune below.
        val birthGreg = runCatching { LocalDate.parse(s.birthInput) }.getOrNull()
        val birthTb = birthGreg?.let { TibetanCalendar.fromGregorian(it) }
        val countdown = LosarTool.next(now)

        // Festival countdowns (~13 moons ahead).
        fun dateOf(keyword: String): LocalDate? {
            // Walks forward one day at a time from today, today included, for at most 400 days
            // (about 13 lunar months). It returns the first day whose lunar date carries the
            // wanted festival, or null if none is found.
            var d = now
            repeat(400) {
                val tb = calendar.tibetanDate(d)
                when (keyword) {
                    "SAKA" -> if (Festivals.onLunar(tb.month, tb.isLeapMonth, tb.day, null, tb.isSkippedDay)
                            .any { f -> f.kind == Festivals.Kind.RELIGIOUS && f.month == 4 && f.day == 15 }) return d
                    "LHABAB" -> if (Festivals.onLunar(tb.month, tb.isLeapMonth, tb.day, null, tb.isSkippedDay)
                            .any { f -> f.month == 10 && f.day == 25 }) return d
                }
                d = d.plusDays(1)
            }
            return null
        }

        // "SAKA" matches only a RELIGIOUS festival on month 4, day 15, whereas "LHABAB" matches
        // any festival on month 10, day 25. Each call can make up to 400 calendar lookups.
        val sagaDawa = dateOf("SAKA")
        val lhababDuechen = dateOf("LHABAB")

        // The Gutu state is refreshed on every recompute, but asynchronously, so it is not part of
        // the copy below.
        viewModelScope.launch { refreshGutu() }

        // Converts birthGreg again rather than reusing birthTb; both come from the same parsed
        // date.
        val birthdayRes = birthGreg?.let { getBirthdaySafely(TibetanCalendar.fromGregorian(it), now) }

        // The reading compares the birth year's element with the element of the current Tibetan
        // year, and maps each relation to a level from 1 to 5.
        val fortune = birthTb?.let { btb ->
            val cur = TibetanCalendar.fromGregorian(now)
            val rel = ElementRelations.relation(btb.element, cur.element)
            // In each Triple, the first BoEn is the short heading and the second is the longer
            // reading.
            val (level, zh, en) = when (rel) {
                // A shared element gives level 4.
                ElementRelations.Relation.SAME -> Triple(4,
                    BoEn("\u0f56\u0f62\u0f9f\u0f53\u0f0b\u0f5e\u0f72\u0f0b\u0f63\u0f7c", "A stable year"),
                    BoEn("\u0f41\u0fb1\u0f7a\u0f51\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f66\u0f90\u0fb1\u0f7a\u0f66\u0f0b\u0f41\u0f58\u0f66\u0f0b\u0f51\u0f44\u0f0b\u0f63\u0f7c\u0f0b\u0f60\u0f51\u0f72\u0f60\u0f72\u0f0b\u0f41\u0f58\u0f66\u0f0b\u0f42\u0f45\u0f72\u0f42\u0f0b\u0f54\u0f66\u0f0d \u0f63\u0f7c\u0f0b\u0f56\u0f62\u0f9f\u0f53\u0f0b\u0f5e\u0f72\u0f44\u0f0b\u0f5a\u0f7a\u0f0b\u0f66\u0f92\u0fb2\u0f74\u0f56\u0f0b\u0f51\u0f44\u0f0b\u0f66\u0fa8\u0f7c\u0f53\u0f0b\u0f63\u0f58\u0f0b\u0f63\u0f0b\u0f56\u0f62\u0fa9\u0f7c\u0f53\u0f0b\u0f53\u0f0b\u0f63\u0f7a\u0f42\u0f66\u0f0d",
                        "The year shares your birth element: steady and supportive, especially for practice and long-life aspirations."))
                // The current year's element supporting the birth element gives the top level, 5.
                ElementRelations.Relation.SUPPORTS_BIRTH -> Triple(5,
                    BoEn("\u0f62\u0f92\u0fb1\u0f56\u0f0b\u0f66\u0f90\u0fb1\u0f7c\u0f62\u0f0b\u0f63\u0f7a\u0f42\u0f66\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f63\u0f7c", "A year of support"),
                    BoEn("\u0f63\u0f7c\u0f0b\u0f60\u0f51\u0f72\u0f60\u0f72\u0f0b\u0f41\u0f58\u0f66\u0f0b\u0f40\u0fb1\u0f72\u0f66\u0f0b\u0f41\u0fb1\u0f7a\u0f51\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f66\u0f90\u0fb1\u0f7a\u0f66\u0f0b\u0f41\u0f58\u0f66\u0f0b\u0f63\u0f0b\u0f62\u0f92\u0fb1\u0f56\u0f0b\u0f66\u0f90\u0fb1\u0f7c\u0f62\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0b\u0f54\u0f66\u0f0d \u0f63\u0f66\u0f0b\u0f40\u0f0b\u0f42\u0f66\u0f62\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f66\u0fb3\u0f7c\u0f56\u0f0b\u0f66\u0fa6\u0fb1\u0f7c\u0f44\u0f0b\u0f0d \u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f56\u0f5e\u0f74\u0f51\u0f0b\u0f66\u0f7c\u0f42\u0f66\u0f0b\u0f63\u0f0b\u0f55\u0f53\u0f0b\u0f50\u0f7c\u0f42\u0f66\u0f0b\u0f61\u0f7c\u0f51\u0f0d",
                        "This year's element nurtures your birth element: a favorable time for new ventures, studies and travel."))
                // The birth element supporting the year gives level 3.
                ElementRelations.Relation.BIRTH_SUPPORTS -> Triple(3,
                    BoEn("\u0f66\u0f7a\u0f58\u0f66\u0f0b\u0f64\u0f74\u0f42\u0f66\u0f0b\u0f5f\u0f51\u0f0b\u0f49\u0f7a\u0f53\u0f0b\u0f63\u0f7c", "A year of giving out"),
                    BoEn("\u0f41\u0fb1\u0f7a\u0f51\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f41\u0f58\u0f66\u0f0b\u0f40\u0fb1\u0f72\u0f66\u0f0b\u0f63\u0f7c\u0f0b\u0f60\u0f51\u0f72\u0f60\u0f72\u0f0b\u0f41\u0f58\u0f66\u0f0b\u0f63\u0f0b\u0f62\u0f7c\u0f42\u0f66\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0b\u0f51\u0f42\u0f7c\u0f66\u0f0b\u0f54\u0f66\u0f0d \u0f53\u0f74\u0f66\u0f0b\u0f64\u0f74\u0f42\u0f66\u0f0b\u0f5f\u0f51\u0f0b\u0f66\u0fb3\u0f0b\u0f56\u0f66\u0f0b\u0f44\u0f63\u0f0b\u0f42\u0f66\u0f7c\u0f0b\u0f51\u0f44\u0f0b\u0f66\u0fa8\u0f53\u0f0b\u0f56\u0f66\u0f9f\u0f7a\u0f53\u0f0b\u0f63\u0f0b\u0f42\u0f5f\u0f56\u0f0b\u0f51\u0f42\u0f7c\u0f66\u0f0d",
                        "Your element feeds the year: energy drains easily - rest well and care for your health."))
                // The birth element afflicting the year gives level 2.
                ElementRelations.Relation.BIRTH_AFFLICTS -> Triple(2,
                    BoEn("\u0f60\u0f50\u0f56\u0f0b\u0f62\u0fa9\u0f7c\u0f51\u0f0b\u0f46\u0f74\u0f44\u0f0b\u0f56\u0f60\u0f72\u0f0b\u0f63\u0f7c", "A year of friction"),
                    BoEn("\u0f41\u0fb1\u0f7a\u0f51\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f41\u0f58\u0f66\u0f0b\u0f51\u0f44\u0f0b\u0f63\u0f7c\u0f0b\u0f60\u0f51\u0f72\u0f60\u0f72\u0f0b\u0f41\u0f58\u0f66\u0f0b\u0f58\u0f72\u0f0b\u0f58\u0f50\u0f74\u0f53\u0f0b\u0f54\u0f66\u0f0d \u0f41\u0f0b\u0f58\u0f46\u0f74\u0f0b\u0f51\u0f44\u0f0b\u0f62\u0fa9\u0f7c\u0f51\u0f0b\u0f42\u0f5e\u0f72\u0f0b\u0f63\u0f0b\u0f42\u0f5f\u0f56\u0f0b\u0f66\u0f9f\u0f7a\u0f0b\u0f56\u0f5f\u0f7c\u0f51\u0f0b\u0f54\u0f0b\u0f56\u0f66\u0f92\u0f7c\u0f58\u0f0b\u0f54\u0f0b\u0f63\u0f7a\u0f42\u0f66\u0f0d",
                        "Your element clashes with the year: avoid disputes and practice patience."))
                // The year afflicting the birth element gives the lowest level, 1.
                ElementRelations.Relation.AFFLICTS_BIRTH -> Triple(1,
                    BoEn("\u0f56\u0f42\u0f7a\u0f42\u0f66\u0f0b\u0f49\u0f7a\u0f53\u0f0b\u0f63\u0f7c", "An obstacle year"),
                    BoEn("\u0f63\u0f7c\u0f0b\u0f60\u0f51\u0f72\u0f60\u0f72\u0f0b\u0f41\u0f58\u0f66\u0f0b\u0f40\u0fb1\u0f72\u0f66\u0f0b\u0f41\u0fb1\u0f7a\u0f51\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f66\u0f90\u0fb1\u0f7a\u0f66\u0f0b\u0f41\u0f58\u0f66\u0f0b\u0f63\u0f0b\u0f56\u0f62\u0f0b\u0f46\u0f51\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0b\u0f54\u0f66\u0f0d \u0f56\u0fb1\u0f0b\u0f56\u0f0b\u0f46\u0f7a\u0f53\u0f0b\u0f54\u0f7c\u0f0b\u0f60\u0f42\u0f7c\u0f0b\u0f60\u0f5b\u0f74\u0f42\u0f66\u0f0b\u0f58\u0f72\u0f0b\u0f56\u0fb1\u0f0b\u0f56\u0f62\u0f0b\u0f58\u0f46\u0f7c\u0f51\u0f0b\u0f54\u0f0b\u0f51\u0f44\u0f0b\u0f66\u0fb2\u0f74\u0f44\u0f0b\u0f60\u0f41\u0f7c\u0f62\u0f0b\u0f63\u0f0b\u0f60\u0f56\u0f51\u0f0b\u0f53\u0f0b\u0f63\u0f7a\u0f42\u0f66\u0f0d",
                        "The year's element afflicts your birth element: postpone major beginnings and focus on practice and protection."))
            }
            // rel is stored alongside the texts, so the UI can show the relation as well as the
            // level.
            Fortune.Reading(level, zh, en, rel)
        }

        // The almanac is always for today, whatever birth or converter input is set.
        val alm = calendar.almanac(now)
        val tibConv = s.convertInput.let { input -> runCatching { LocalDate.parse(input) }.getOrNull() }
            ?.let { TibetanCalendar.fromGregorian(it) }

        // All the values computed above are written in one copy, so observers never see a partly
        // updated result.
        _state.value = s.copy(
            birth = birthGreg,
            birthTibetan = birthTb,
            birthdayResult = birthdayRes,
            fortune = fortune,
            losarCountdown = countdown,
            todayAlmanac = alm,
            sakaDateThisYear = sagaDawa,
            lampDateThisYear = lhababDuechen,
            convertedTibetan = tibConv,
        )
    }

    /**
     * Finds the Gregorian date of the next Tibetan birthday (same lunar month and day as birth)
     * and the age reached on it.
     */
    private fun getBirthdaySafely(btb: TibetanDate, now: LocalDate): BirthdayTool.Result? {
        // Example: rk = 2152 makes the range 2024..2026, so yTb takes the values 2151, 2152 and
        // 2153, which are the previous, current and next royal years.
        val rk = TibetanCalendar.royalYearOf(now)
        val nextGregList = (rk - 128..rk - 126).map { y ->
            val yTb = y + 127
            // Fallbacks are tried in order. If the leap month is absent, the regular month is
            // used. If day 30 is missing, day 29 is used in the same month kind, then in the
            // regular month. A year where every attempt fails is dropped.
            var gregBirth = TibetanCalendar.toGregorian(yTb, btb.month, btb.day, btb.isLeapMonth)
            if (gregBirth == null && btb.isLeapMonth) gregBirth = TibetanCalendar.toGregorian(yTb, btb.month, btb.day, false)
            // A 30th that does not occur that month falls back to the 29th.
            if (gregBirth == null && btb.day == 30) gregBirth = TibetanCalendar.toGregorian(yTb, btb.month, 29, btb.isLeapMonth)
            if (gregBirth == null && btb.day == 30 && btb.isLeapMonth) gregBirth = TibetanCalendar.toGregorian(yTb, btb.month, 29, false)
            gregBirth
        }.filterNotNull()

        // The earliest of these dates on or after today is preferred.
        var nextGreg = nextGregList.filter { !it.isBefore(now) }.minOrNull()
        // If all of them are already past, the latest one within the last year is used instead.
        // nextGreg stays null only when no such date exists.
        if (nextGreg == null) {
            nextGreg = nextGregList.filter { it.isAfter(now.minusYears(1)) }.maxOrNull()
        }

        // When no date is found, the current royal year is used, so turningAge can always be
        // computed.
        val nextTibetanYear = nextGreg?.let { TibetanCalendar.royalYearOf(it) }
            ?: TibetanCalendar.royalYearOf(now)

        // turningAge is the royal year of that birthday minus the birth year; for example, 2152
        // minus 2140 gives 12.
        return BirthdayTool.Result(
            birth = btb,
            next = nextGreg,
            turningAge = nextTibetanYear - btb.year,
            luckyColors = ElementColors.luckyColors(btb.element),
            avoidColor = ElementColors.of(Element.fromIndex((btb.element.ordinal - 2))),
        )
    }
}
