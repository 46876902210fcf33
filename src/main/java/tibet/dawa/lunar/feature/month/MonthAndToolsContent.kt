/*
 * Draws one card body or bar in Compose, chosen by the classId given at construction: the user's
 * event list, a birth-year fortune reading, a gutu countdown with check-in, a haircut-day verdict,
 * a dismiss text button, or a tool top bar with an optional back arrow. The constructor only
 * stores classId, state and extra, and all casting and reading happens when invoke runs during
 * composition. Taps go either to the supplied UserEvent callback or to ToolsViewModel methods, so
 * the card keeps no state beyond one remembered click lambda per event row.
 */
package tibet.dawa.lunar.feature.month

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import tibet.dawa.lunar.R
import tibet.dawa.lunar.core.calendar.Khorzhag
import tibet.dawa.lunar.core.model.TibetanDate
import tibet.dawa.lunar.core.model.TibetanNumerals
import tibet.dawa.lunar.core.tools.Fortune
import tibet.dawa.lunar.data.db.UserEvent
import tibet.dawa.lunar.data.repo.GutuRepository
import tibet.dawa.lunar.designsystem.BoEn
import tibet.dawa.lunar.designsystem.BoEnText
import tibet.dawa.lunar.designsystem.LuckStars
import tibet.dawa.lunar.designsystem.pickBoEn
import tibet.dawa.lunar.feature.tools.ToolKey
import tibet.dawa.lunar.feature.tools.ToolsViewModel
import tibet.dawa.lunar.feature.tools.toolTitle

// Shared card content; classId selects which card is drawn from state and extra.
class MonthAndToolsContent(
    private val classId: Int,
    private val state: Any?,
    private val extra: Any,
) {
    /**
     * classId picks the branch, and each branch casts state and extra to its own types; a
     * mismatched pair throws ClassCastException during composition. Any id outside 0–4 draws the
     * top bar.
     */
    @Composable
    operator fun invoke(): Unit = when (classId) {
        // The heading is drawn before state is cast, so it appears on every call of this branch.
        // The state then decides between a placeholder and the event rows.
        0 -> {
            Text(stringResource(R.string.month_event_my), style = MaterialTheme.typography.titleMedium)

            val s = state as MonthState
            // An empty event list shows the outline-coloured placeholder and never casts extra, so
            // extra is checked only once there is at least one event.
            if (s.userEvents.isEmpty()) {
                Text(
                    stringResource(R.string.month_event_no_events),
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                // Generic types are erased, so this cast checks only that extra is a one-argument
                // function. A wrong parameter type fails only when a row is tapped.
                val e = extra as (UserEvent) -> Unit
                // Rows keep list order. remember is keyed on both the callback and the event, so
                // it returns the same click lambda across recompositions until either key changes,
                // and EventRow does not get a new lambda on every pass.
                s.userEvents.forEach { ev ->
                    EventRow(ev, remember(e, ev) { { e(ev) } })
                }
            }
        }

        1 -> {
            // Each pickBoEn call receives the Tibetan and English forms of one value, and the
            // element and zodiac results are passed in that order to the format resource.
            val s = state as TibetanDate
            Text(
                stringResource(
                    R.string.tools_born_in_year,
                    pickBoEn(s.element.tibetan, s.element.english),
                    pickBoEn(s.zodiac.tibetan, s.zodiac.english),
                ),
                style = MaterialTheme.typography.titleMedium,
            )
            // In this branch extra carries the fortune reading, not a callback. state only
            // supplies the element and zodiac for the heading.
            val d = extra as Fortune.Reading
            BoEnText(BoEn(d.title.bo, d.title.en), emphasize = true)
            // The reading's score goes to LuckStars, placed 4 dp below the title and above the
            // body text.
            LuckStars(d.score, Modifier.padding(top = 4.dp))
            BoEnText(BoEn(d.body.bo, d.body.en))
        }

        2 -> {
            val s = state as GutuRepository.State
            // The gutu is today exactly when daysUntil is 0, and then the label and check-in
            // button replace the countdown. The button stays disabled while checkedInToday is
            // true.
            if (s.nextGutu.daysUntil == 0) {
                Text(
                    stringResource(R.string.tools_gutu_today_label),
                    style = MaterialTheme.typography.headlineMedium,
                )
                // extra is cast only on the today path. During the countdown it is never read, so
                // any value passes there.
                val vm = extra as ToolsViewModel
                Button(
                    onClick = { vm.checkInGutu() },
                    enabled = !s.checkedInToday,
                    content = { Text(stringResource(R.string.tools_check_in)) },
                )
            } else {
                // For example, daysUntil 3 is passed to pickBoEn both as the Tibetan numeral for 3
                // and as "3", and the chosen text fills the countdown resource.
                Text(
                    stringResource(
                        R.string.tools_gutu_countdown,
                        pickBoEn(
                            TibetanNumerals.toTibetan(s.nextGutu.daysUntil),
                            s.nextGutu.daysUntil.toString(),
                        ),
                    ),
                    style = MaterialTheme.typography.headlineMedium,
                )
                Text(s.nextGutu.date.toString())
            }
            Text(
                stringResource(R.string.tools_check_in_total, s.totalCheckIns),
            )
        }

        3 -> {
            // Only the day field of the date is used here, as Tibetan numerals or digits.
            val s = state as TibetanDate
            Text(
                stringResource(
                    R.string.tools_haircut_today,
                    pickBoEn(
                        TibetanNumerals.toTibetan(s.day),
                        s.day.toString(),
                    ),
                ),
                style = MaterialTheme.typography.headlineMedium,
            )
            val k = extra as Khorzhag
            // isGood sets both the short label and its colour: primary for auspicious, secondary
            // for inauspicious.
            Text(
                stringResource(
                    if (k.isGood) R.string.tools_auspicious_short else R.string.tools_inauspicious_short,
                ),
                color = if (k.isGood) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.titleLarge,
            )
            BoEnText(BoEn(k.resultBo, k.resultEn))
        }

        // Here the roles swap: state is the view model and extra is the button label.
        4 -> {
            val vm = state as ToolsViewModel
            val title = extra as String
            TextButton(
                onClick = { vm.dismissNeedAccount() },
                content = { Text(title) },
            )
        }

        else -> {
            // A null key is allowed. The bar then has no back button, extra is never cast, and
            // toolTitle still receives the null.
            val key = state as ToolKey?
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface, RectangleShape)
                    .heightIn(min = 48.dp)
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                if (key != null) {
                    val vm = extra as ToolsViewModel
                    IconButton(
                        onClick = { vm.closeTool() },
                        content = {
                            Icon(
                                Icons.AutoMirrored.Rounded.ArrowBack,
                                contentDescription = stringResource(R.string.nav_back),
                            )
                        },
                    )
                }
                // The title is drawn whether or not the back button is present, 4 dp from the
                // start edge or from the button.
                Text(
                    toolTitle(key),
                    modifier = Modifier.padding(start = 4.dp),
                    style = MaterialTheme.typography.titleLarge,
                )
            }
        }
    }
}
