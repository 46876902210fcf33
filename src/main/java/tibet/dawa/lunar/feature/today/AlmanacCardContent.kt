/*
 * Renders one day's almanac as a card body: a title row with the luck rating, then labelled lines
 * for directions, sadag, khorzhag, mewa and trigram, and either the daily note or the auspicious
 * and inauspicious lists. Each bilingual value goes through pickBoEn with its bo and en forms.
 * Each optional section is skipped when its almanac field is null.
 */
package tibet.dawa.lunar.feature.today

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import tibet.dawa.lunar.R
import tibet.dawa.lunar.core.calendar.Almanac
import tibet.dawa.lunar.core.calendar.Trigram
import tibet.dawa.lunar.core.model.TibetanNumerals
import tibet.dawa.lunar.designsystem.BoEn
import tibet.dawa.lunar.designsystem.BoEnText
import tibet.dawa.lunar.designsystem.LuckStars
import tibet.dawa.lunar.designsystem.pickBoEn
import tibet.dawa.lunar.feature.tools.DirectionRow

@Composable
internal fun AlmanacCardContent(almanac: Almanac.DailyAlmanac) {
    // The theme's colors and typography are read once and shared by the headings below.
    val colors = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    // Header with the luck rating.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.today_almanac), style = typography.titleLarge)
        LuckStars(almanac.luckLevel)
    }

    InfoLine(
        label = stringResource(R.string.today_good_direction),
        value = pickBoEn(almanac.goodDirection.bo, almanac.goodDirection.en),
    )
    InfoLine(
        label = stringResource(R.string.today_bad_direction),
        value = pickBoEn(almanac.badDirection.bo, almanac.badDirection.en),
    )

    // A null sadag drops the line entirely, but a sadag with no present labels still shows a line
    // that reads the none string.
    almanac.sadag?.let { s ->
        val labels = s.presentLabels()
        val sadagValue = if (labels.isEmpty()) {
            stringResource(R.string.today_sadag_none)
        } else {
            // The bo labels are joined with spaces and the en labels with commas, so two labels
            // give "A, B" on the en side.
            pickBoEn(labels.joinToString(" ") { it.bo }, labels.joinToString(", ") { it.en })
        }
        InfoLine(stringResource(R.string.today_sadag), sadagValue)
    }

    almanac.khorzhag?.let { h ->
        val suffixGood = stringResource(R.string.today_good_suffix)
        val suffixBad = stringResource(R.string.today_bad_suffix)
        val label = stringResource(R.string.today_khorzhag)
        // The same good or bad suffix, chosen by isGood, is appended with no separator to both
        // resultBo and resultEn.
        val tone = when {
            h.isGood -> suffixGood
            else -> suffixBad
        }
        InfoLine(label, pickBoEn(h.resultBo + tone, h.resultEn + (if (h.isGood) suffixGood else suffixBad)))
    }
    // Daily note when available, otherwise the auspicious / inauspicious activity lists.
    almanac.noteBo?.let { noteBo ->
        Text(stringResource(R.string.today_daily_note), style = typography.titleMedium, color = colors.primary)
        val noteEn = almanac.noteEn
        // A missing noteEn falls back to noteBo, so both sides of the pair are always filled.
        BoEnText(BoEn(noteBo, noteEn ?: noteBo))
    } ?: run {
        // Without a note both lists are shown, and an empty list leaves its heading with nothing
        // under it.
        Text(stringResource(R.string.today_auspicious), style = typography.titleMedium, color = colors.primary)
        almanac.auspicious.forEach { BoEnText(BoEn(it.bo, it.en)) }
        Text(
            stringResource(R.string.today_inauspicious),
            modifier = Modifier.padding(top = 4.dp),
            style = typography.titleMedium,
            color = colors.secondary,
        )
        almanac.inauspicious.forEach { BoEnText(BoEn(it.bo, it.en)) }
    }

    // The same solar number is shown in Tibetan numerals on the bo side and as plain decimal
    // digits on the en side.
    almanac.mewa?.let { m ->
        InfoLine(
            stringResource(R.string.today_mewa),
            pickBoEn(TibetanNumerals.toTibetan(m.solar), m.solar.toString()),
        )
    }
    // tr.solar indexes both name tables directly, so it must lie within their bounds or the lookup
    // throws.
    almanac.trigram?.let { tr ->
        InfoLine(
            stringResource(R.string.today_trigram),
            pickBoEn(Trigram.NAMES_BO[tr.solar], Trigram.NAMES_EN[tr.solar]),
        )
    }
}

/**
 * Shows only the luck stars and the good and bad directions, using the tools feature's best and
 * worst labels.
 */
@Composable
internal fun AlmanacDirectionSummary(almanac: Almanac.DailyAlmanac) {
    LuckStars(almanac.luckLevel)
    DirectionRow(stringResource(R.string.tools_best_direction), almanac.goodDirection)
    DirectionRow(stringResource(R.string.tools_worst_direction), almanac.badDirection)
}
