/*
 * Draws one of nine small Compose UI pieces for the lunar calendar app from a single object. The
 * object holds a selector number and one untyped value, and calling it inside a composition runs
 * only the matching branch. The branches cover the tab navigation bar, festival lists for a month,
 * a reminder label, the day's panchanga lines, upcoming festivals, birthday and Losar results, a
 * travel reading and a dropdown entry. Most text goes through pickBoEn, which gets the Tibetan
 * form first and the English form second.
 */
package tibet.dawa.lunar.app

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.time.format.DateTimeFormatter

import tibet.dawa.lunar.R
import tibet.dawa.lunar.core.calendar.Panchanga
import tibet.dawa.lunar.core.model.TibetanNumerals
import tibet.dawa.lunar.core.tools.BirthdayTool
import tibet.dawa.lunar.core.tools.LosarTool
import tibet.dawa.lunar.core.tools.TravelOracle
import tibet.dawa.lunar.data.repo.ReminderOffset
import tibet.dawa.lunar.designsystem.BoEn
import tibet.dawa.lunar.designsystem.BoEnText
import tibet.dawa.lunar.designsystem.LuckStars
import tibet.dawa.lunar.designsystem.pickBoEn
import tibet.dawa.lunar.feature.month.FestivalRow
import tibet.dawa.lunar.feature.month.MonthState
import tibet.dawa.lunar.feature.month.reminderLabel
import tibet.dawa.lunar.feature.today.InfoLine
import tibet.dawa.lunar.feature.today.TodayState
import tibet.dawa.lunar.feature.tools.DirectionRow
import tibet.dawa.lunar.feature.user.DropdownOption

/**
 * Renders one of several content blocks; [classId] selects the block and
 * [value] carries the value that block displays.
 */
class ContentBlock(private val classId: Int, private val value: Any?) {

    /**
     * As an operator, invoke lets a built block be called like a function, as block(), and only
     * from composable code. Any classId other than 0 to 7, including a negative one, falls to the
     * else branch.
     */
    @Composable
    operator fun invoke() {
        // Each classId expects one type in value; the casts below are unchecked, so a
        // mismatched pair throws ClassCastException during composition.
        when (this.classId) {
            0 -> {
                NavigationBar {
                    // The NavigationBar's RowScope is passed as the receiver, so the tab content
                    // lays out inside the bar's row. The MutableIntState belongs to the caller, so
                    // the tab selection lives outside this object.
                    TabNavigationContent(0, value as MutableIntState)(this)
                }
            }
            1 -> {
                val state = value as MonthState
                // A festival stays if it is on or after the selected day, or if it has a spanEnd
                // and the selected day is not after that end. For example, daysFromSelected -2
                // with a spanEnd three days ahead is kept. A null spanEnd yields null, not false,
                // so an earlier festival with no span is dropped.
                val upcoming = state.monthFestivals.filter { it.daysFromSelected >= 0 || it.spanEnd?.let(state.selected::isAfter) == false }
                val selected = state.selected
                // The heading picks the same empty test as the branch below, so title and content
                // always agree.
                Text(text = stringResource(if (upcoming.isEmpty()) R.string.month_nearest_festival else R.string.month_festivals), style = MaterialTheme.typography.titleLarge)
                if (upcoming.isEmpty()) {
                    // Copying into a local val lets the null check smart-cast it for FestivalRow.
                    val nearestFestival = state.nearestFestival
                    if (nearestFestival != null) {
                        FestivalRow(nearestFestival, selected)
                    } else {
                        Text(text = stringResource(R.string.month_no_festival))
                    }
                } else {
                    for (item in upcoming) {
                        FestivalRow(item, selected)
                    }
                }
            }
            2 -> {
                Text(text = reminderLabel(value as ReminderOffset))
            }
            3 -> {
                val p = value as Panchanga
                val weekday = p.weekday
                InfoLine(stringResource(R.string.today_gza), pickBoEn(weekday.bo, weekday.en))
                // The tithi number appears either in Tibetan numerals or as plain decimal digits.
                InfoLine(stringResource(R.string.today_tithi), pickBoEn(TibetanNumerals.toTibetan(p.tithi), p.tithi.toString()))
                val nakshatra = p.nakshatra
                InfoLine(stringResource(R.string.today_nakshatra), pickBoEn(nakshatra.bo, nakshatra.en))
                val yoga = p.yoga
                InfoLine(stringResource(R.string.today_yoga), pickBoEn(yoga.bo, yoga.en))
                val karana = p.karana
                InfoLine(stringResource(R.string.today_karana), pickBoEn(karana.bo, karana.en))
            }
            4 -> {
                val state = value as TodayState
                // The empty message shows alone, because the loop below then draws nothing.
                if (state.upcoming.isEmpty()) {
                    Text(text = stringResource(R.string.today_no_festival))
                }
                // At most the first five upcoming festivals are listed.
                for (item in state.upcoming.take(5)) {
                    Row(Modifier.fillMaxWidth()) {
                        // The weighted name takes the width left over after the date, which keeps
                        // the date at the row's end with a 12dp gap.
                        Text(text = pickBoEn(item.festival.nameBo, item.festival.nameEn), modifier = Modifier.weight(1.0F).padding(end = 12.dp))
                        // The "MM-dd" pattern drops the year, so the fourth of March prints as
                        // 03-04.
                        Text(text = item.date.format(DateTimeFormatter.ofPattern("MM-dd")), color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
            5 -> {
                val r = value as BirthdayTool.Result
                // The format arguments go in this order: element, zodiac, month, then day.
                Text(text = stringResource(R.string.tools_born_on, pickBoEn(r.birth.element.tibetan, r.birth.element.english), pickBoEn(r.birth.zodiac.tibetan, r.birth.zodiac.english), pickBoEn(r.birth.monthLabelTibetan(), r.birth.month.toString()), pickBoEn(TibetanNumerals.toTibetan(r.birth.day), r.birth.day.toString())), style = MaterialTheme.typography.titleMedium)
                val next = r.next
                // Without a next birthday, only the born-on line is shown, with no date and no
                // age.
                if (next != null) {
                    // ISO_LOCAL_DATE prints the date in year-month-day form with dashes.
                    Text(text = stringResource(R.string.tools_next_birthday) + ": " + next.format(DateTimeFormatter.ISO_LOCAL_DATE), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
                    Text(text = stringResource(R.string.tools_age_years, r.turningAge))
                }
            }
            6 -> {
                val countdown = value as LosarTool.Countdown
                Text(text = stringResource(R.string.tools_losar_countdown, pickBoEn(TibetanNumerals.toTibetan(countdown.daysLeft), countdown.daysLeft.toString())), style = MaterialTheme.typography.headlineMedium)
                Text(text = countdown.nextLosar.format(DateTimeFormatter.ISO_LOCAL_DATE), style = MaterialTheme.typography.bodyMedium)
                // The Tibetan year number follows the same numeral choice as the countdown above.
                Text(text = stringResource(R.string.tools_losar_year, pickBoEn(countdown.element.tibetan, countdown.element.english), pickBoEn(countdown.zodiac.tibetan, countdown.zodiac.english), pickBoEn(TibetanNumerals.toTibetan(countdown.tibetanYear), countdown.tibetanYear.toString())), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleLarge)
            }
            7 -> {
                val reading = value as TravelOracle.Reading
                LuckStars(reading.score)
                DirectionRow(stringResource(R.string.tools_best_direction), reading.bestDirection)
                DirectionRow(stringResource(R.string.tools_worst_direction), reading.worstDirection)
                val omen = reading.omen
                // Both language forms of the omen are handed over together, and BoEnText renders
                // them.
                BoEnText(BoEn(omen.bo, omen.en))
            }
            else -> {
                val option = value as DropdownOption
                // The label is limited to one line and uses the option's own font family.
                Text(text = option.label, modifier = Modifier.fillMaxWidth(), fontFamily = option.fontFamily, maxLines = 1)
            }
        }
    }
}
