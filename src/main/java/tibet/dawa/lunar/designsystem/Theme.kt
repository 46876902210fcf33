/*
 * Builds the app's Material 3 theme from fixed light and dark color schemes and one base
 * typography. DawaLunarTheme picks a scheme from darkTheme, which defaults to the system
 * night-mode flag. It can also lay a Tibetan font family over the type roles that DawaTypography
 * customises. It then hands the colors, the type and the content to MaterialTheme. Because
 * TibetanFonts.familyOf is composable, the font lookup runs inside composition each time the theme
 * recomposes.
 */
package tibet.dawa.lunar.designsystem

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Dawa design system: Material 3 color schemes and typography.
 * Dynamic color is not used; the schemes below are fixed.
 */

/** Brand gold. */
val Gold = Color(0xFFFBBD08)

/**
 * Roles not named here, such as onTertiary or error, keep lightColorScheme's baseline defaults.
 * Only the listed roles carry the brand palette.
 */
val LightScheme: ColorScheme = lightColorScheme(
    primary = Gold,
    onPrimary = Color(0xFF2B1F00),
    primaryContainer = Color(0xFFFFE9A8),
    onPrimaryContainer = Color(0xFF3E2E00),
    secondary = Color(0xFF8E2F2F),
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFF6DEDE),
    onSecondaryContainer = Color(0xFF5A1414),
    tertiary = Color(0xFF5D6B42),
    background = Color(0xFFFCF8EE),
    onBackground = Color(0xFF201B10),
    surface = Color.White,
    onSurface = Color(0xFF201B10),
    surfaceVariant = Color(0xFFF0EADD),
    onSurfaceVariant = Color(0xFF4E4639),
    outline = Color(0xFF807565),
)

/**
 * This scheme sets fewer roles than LightScheme; secondaryContainer and onSecondaryContainer, for
 * example, fall back to darkColorScheme defaults.
 */
val DarkScheme: ColorScheme = darkColorScheme(
    primary = Color(0xFFFFC94D),
    onPrimary = Color(0xFF241A00),
    primaryContainer = Color(0xFF5B4300),
    onPrimaryContainer = Color(0xFFFFE08D),
    secondary = Color(0xFFE2B1B1),
    onSecondary = Color(0xFF4A1414),
    tertiary = Color(0xFFC3D29B),
    background = Color(0xFF151210),
    onBackground = Color(0xFFEBE2D4),
    surface = Color(0xFF201B15),
    onSurface = Color(0xFFEBE2D4),
    surfaceVariant = Color(0xFF2E2720),
    onSurfaceVariant = Color(0xFFCFC4B2),
    outline = Color(0xFF9A8F7D),
)

/**
 * Typography: Material 3 baseline, with custom sizes and weights for the
 * content roles Dawa renders.
 */
val DawaTypography = Typography(
    displayLarge = TextStyle(fontSize = 40.sp, fontWeight = FontWeight.Bold),
    headlineMedium = TextStyle(fontSize = 26.sp, fontWeight = FontWeight.SemiBold),
    titleLarge = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold),
    titleMedium = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Medium),
    bodyLarge = TextStyle(fontSize = 16.sp),
    bodyMedium = TextStyle(fontSize = 14.sp),
    labelMedium = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium),
)

/**
 * [fontId] selects a Tibetan-font preset (see [TibetanFonts.familyOf]); its
 * family replaces the font of the type roles set in [DawaTypography].
 */
@Composable
fun DawaLunarTheme(
    darkTheme: Boolean = (LocalConfiguration.current.uiMode and
        android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
        android.content.res.Configuration.UI_MODE_NIGHT_YES,
    fontId: String? = null,
    content: @Composable () -> Unit,
) {
    val scheme = if (darkTheme) DarkScheme else LightScheme
    // A null fontId skips the lookup, and "default" or any unknown id returns null from familyOf.
    // Either way the else branch below keeps DawaTypography. With "jomolhari", the bundled
    // Jomolhari family is returned.
    val family = fontId?.let { TibetanFonts.familyOf(it) }
    val typography = if (family != null) {
        // Only the seven roles customised in DawaTypography get the family through copy. The other
        // eight are passed through as they are, so they keep their baseline font.
        Typography(
            displayLarge = DawaTypography.displayLarge.copy(fontFamily = family),
            displayMedium = DawaTypography.displayMedium,
            displaySmall = DawaTypography.displaySmall,
            headlineLarge = DawaTypography.headlineLarge,
            headlineMedium = DawaTypography.headlineMedium.copy(fontFamily = family),
            headlineSmall = DawaTypography.headlineSmall,
            titleLarge = DawaTypography.titleLarge.copy(fontFamily = family),
            titleMedium = DawaTypography.titleMedium.copy(fontFamily = family),
            titleSmall = DawaTypography.titleSmall,
            bodyLarge = DawaTypography.bodyLarge.copy(fontFamily = family),
            bodyMedium = DawaTypography.bodyMedium.copy(fontFamily = family),
            bodySmall = DawaTypography.bodySmall,
            labelLarge = DawaTypography.labelLarge,
            labelMedium = DawaTypography.labelMedium.copy(fontFamily = family),
            labelSmall = DawaTypography.labelSmall,
        )
    } else {
        // With no family, the shared DawaTypography instance is used directly and no new
        // Typography is built.
        DawaTypography
    }
    // Descendants read these values through MaterialTheme.colorScheme and
    // MaterialTheme.typography.
    MaterialTheme(colorScheme = scheme, typography = typography, content = content)
}
