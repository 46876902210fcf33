package tibet.dawa.lunar.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The UI language, "bo" (Tibetan, the default) or "en"; AppRoot provides it. */
val LocalAppLanguage = compositionLocalOf { "bo" }

/** The Tibetan text in Tibetan mode, the English text otherwise. */
@Composable
fun pickBoEn(bo: String, en: String): String = if (LocalAppLanguage.current == "bo") bo else en

/** A [BoEn] pair shown in the current language. */
@Composable
fun BoEnText(text: BoEn, emphasize: Boolean = false) {
    Text(
        pickBoEn(text.bo, text.en),
        style = if (emphasize) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyMedium,
        fontWeight = if (emphasize) FontWeight.SemiBold else null,
    )
}

/** Luck level 1..5 as filled and empty stars. */
@Composable
fun LuckStars(level: Int, modifier: Modifier = Modifier) {
    val filled = level.coerceIn(0, 5)
    Text(
        "★".repeat(filled) + "☆".repeat(5 - filled),
        modifier = modifier,
        color = MaterialTheme.colorScheme.tertiary,
        style = MaterialTheme.typography.titleMedium,
    )
}

/** A card holding one section of a screen, with an optional title. */
@Composable
fun SectionCard(
    modifier: Modifier = Modifier,
    title: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    Card(modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            if (title != null) ProvideTextStyle(MaterialTheme.typography.titleMedium) { title() }
            content()
        }
    }
}

/** A label and its value on one line. */
@Composable
fun LabelledValue(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        Text(value, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
    }
}

/** A colour dot (ARGB) followed by its label, if any. */
@Composable
fun ColorDotLabel(argb: Long, label: String, modifier: Modifier? = null) {
    Row(modifier ?: Modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(18.dp).clip(CircleShape).background(Color(argb)))
        if (label.isNotEmpty()) Text(label, Modifier.padding(start = 8.dp))
    }
}
