/*
 * Supplies fixed pieces of composable UI for the user screens as top-level lambda values, so
 * callers can pass the same instance into slots instead of building new lambdas on each
 * composition. Four icons are drawn from inline vector paths. Each keeps its built ImageVector in
 * a file-private nullable variable, filled on first composition through `?: run { ... }.also { ...
 * }` and read on every later one. The rest wrap stock Material icons, string resources and a
 * drawable, and take colors and text styles from MaterialTheme so they follow the current theme.
 * Receiver types differ: some lambdas can only be called from a ColumnScope or RowScope.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import tibet.dawa.lunar.R

// Icon vectors, built on first use and reused afterwards.
private var volumeUpIcon: ImageVector? = null
private var notificationsIcon: ImageVector? = null
private var chatIcon: ImageVector? = null
private var infoIcon: ImageVector? = null

/**
 * Shows the volume icon tinted with the theme's primary color. Because contentDescription is null,
 * accessibility services treat it as decorative, so the surrounding control must carry any label.
 */
internal val voiceRowIcon: @Composable () -> Unit = {
    Icon(
        imageVector = volumeUpIcon ?: run {
            // Runs only while volumeUpIcon is null. materialIcon creates a 24 by 24 dp vector with
            // a matching viewport, so every coordinate below lies in 0..24. The path's own fill is
            // replaced by the Icon tint when drawn.
            materialIcon(name = "Filled.VolumeUp") {
                materialPath {
                    moveTo(x = 3.0f, y = 9.0f)
                    verticalLineToRelative(dy = 6.0f)
                    horizontalLineToRelative(dx = 4.0f)
                    lineToRelative(dx = 5.0f, dy = 5.0f)
                    lineTo(x = 12.0f, y = 4.0f)
                    lineTo(x = 7.0f, y = 9.0f)
                    lineTo(x = 3.0f, y = 9.0f)
                    close()
                    // Each moveTo starts a new closed contour inside the same path, so removing
                    // one contour leaves the others unchanged.
                    moveTo(x = 16.5f, y = 12.0f)
                    curveToRelative(dx1 = 0.0f, dy1 = -1.77f, dx2 = -1.02f, dy2 = -3.29f, dx3 = -2.5f, dy3 = -4.03f)
                    verticalLineToRelative(dy = 8.05f)
                    curveToRelative(dx1 = 1.48f, dy1 = -0.73f, dx2 = 2.5f, dy2 = -2.25f, dx3 = 2.5f, dy3 = -4.02f)
                    close()
                    moveTo(x = 14.0f, y = 3.23f)
                    verticalLineToRelative(dy = 2.06f)
                    curveToRelative(dx1 = 2.89f, dy1 = 0.86f, dx2 = 5.0f, dy2 = 3.54f, dx3 = 5.0f, dy3 = 6.71f)
                    reflectiveCurveToRelative(dx1 = -2.11f, dy1 = 5.85f, dx2 = -5.0f, dy2 = 6.71f)
                    verticalLineToRelative(dy = 2.06f)
                    curveToRelative(dx1 = 4.01f, dy1 = -0.91f, dx2 = 7.0f, dy2 = -4.49f, dx3 = 7.0f, dy3 = -8.77f)
                    reflectiveCurveToRelative(dx1 = -2.99f, dy1 = -7.86f, dx2 = -7.0f, dy2 = -8.77f)
                    close()
                }
            }
        }.also { volumeUpIcon = it },
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Uses the same caching pattern as voiceRowIcon, storing into notificationsIcon. Once that variable is
 * set, the path block below does not run again while the process lives.
 */
internal val notificationsRowIcon: @Composable () -> Unit = {
    Icon(
        imageVector = notificationsIcon ?: run {
            materialIcon(name = "Filled.Notifications") {
                materialPath {
                    moveTo(x = 12.0f, y = 22.0f)
                    curveToRelative(dx1 = 1.1f, dy1 = 0.0f, dx2 = 2.0f, dy2 = -0.9f, dx3 = 2.0f, dy3 = -2.0f)
                    horizontalLineToRelative(dx = -4.0f)
                    curveToRelative(dx1 = 0.0f, dy1 = 1.1f, dx2 = 0.89f, dy2 = 2.0f, dx3 = 2.0f, dy3 = 2.0f)
                    close()
                    moveTo(x = 18.0f, y = 16.0f)
                    verticalLineToRelative(dy = -5.0f)
                    curveToRelative(dx1 = 0.0f, dy1 = -3.07f, dx2 = -1.64f, dy2 = -5.64f, dx3 = -4.5f, dy3 = -6.32f)
                    lineTo(x = 13.5f, y = 4.0f)
                    curveToRelative(dx1 = 0.0f, dy1 = -0.83f, dx2 = -0.67f, dy2 = -1.5f, dx3 = -1.5f, dy3 = -1.5f)
                    reflectiveCurveToRelative(dx1 = -1.5f, dy1 = 0.67f, dx2 = -1.5f, dy2 = 1.5f)
                    verticalLineToRelative(dy = 0.68f)
                    // This absolute curveTo sits among relative commands. Relative commands offset
                    // from the current point, so moving any earlier point shifts every later
                    // relative segment but not this one.
                    curveTo(x1 = 7.63f, y1 = 5.36f, x2 = 6.0f, y2 = 7.92f, x3 = 6.0f, y3 = 11.0f)
                    verticalLineToRelative(dy = 5.0f)
                    lineToRelative(dx = -2.0f, dy = 2.0f)
                    verticalLineToRelative(dy = 1.0f)
                    horizontalLineToRelative(dx = 16.0f)
                    verticalLineToRelative(dy = -1.0f)
                    lineToRelative(dx = -2.0f, dy = -2.0f)
                    close()
                }
            }
        }.also { notificationsIcon = it },
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Uses the library's own Language icon, so it needs no local cache variable.
 */
internal val languageIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Language,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Shows the chat icon, cached in chatIcon and tinted primary like the other cached icons.
 */
internal val chatRowIcon: @Composable () -> Unit = {
    Icon(
        imageVector = chatIcon ?: run {
            // autoMirror = true makes this vector flip horizontally under a right-to-left layout
            // direction, unlike the other path-built icons here.
            materialIcon(name = "AutoMirrored.Filled.Chat", autoMirror = true) {
                materialPath {
                    moveTo(20.0f, 2.0f)
                    lineTo(4.0f, 2.0f)
                    curveToRelative(dx1 = -1.1f, dy1 = 0.0f, dx2 = -1.99f, dy2 = 0.9f, dx3 = -1.99f, dy3 = 2.0f)
                    lineTo(2.0f, 22.0f)
                    lineToRelative(dx = 4.0f, dy = -4.0f)
                    horizontalLineToRelative(dx = 14.0f)
                    curveToRelative(dx1 = 1.1f, dy1 = 0.0f, dx2 = 2.0f, dy2 = -0.9f, dx3 = 2.0f, dy3 = -2.0f)
                    lineTo(22.0f, 4.0f)
                    curveToRelative(dx1 = 0.0f, dy1 = -1.1f, dx2 = -0.9f, dy2 = -2.0f, dx3 = -2.0f, dy3 = -2.0f)
                    close()
                    moveTo(6.0f, 9.0f)
                    horizontalLineToRelative(dx = 12.0f)
                    verticalLineToRelative(dy = 2.0f)
                    lineTo(x = 6.0f, y = 11.0f)
                    lineTo(x = 6.0f, y = 9.0f)
                    close()
                    moveTo(14.0f, 14.0f)
                    lineTo(x = 6.0f, y = 14.0f)
                    verticalLineToRelative(dy = -2.0f)
                    horizontalLineToRelative(dx = 8.0f)
                    verticalLineToRelative(dy = 2.0f)
                    close()
                    moveTo(18.0f, 8.0f)
                    lineTo(x = 6.0f, y = 8.0f)
                    lineTo(x = 6.0f, y = 6.0f)
                    horizontalLineToRelative(dx = 12.0f)
                    verticalLineToRelative(dy = 2.0f)
                    close()
                }
            }
        }.also { chatIcon = it },
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Shows the info icon, cached in infoIcon on first composition.
 */
internal val infoRowIcon: @Composable () -> Unit = {
    Icon(
        imageVector = infoIcon ?: run {
            materialIcon(name = "Filled.Info") {
                materialPath {
                    moveTo(x = 12.0f, y = 2.0f)
                    curveTo(x1 = 6.48f, y1 = 2.0f, x2 = 2.0f, y2 = 6.48f, x3 = 2.0f, y3 = 12.0f)
                    reflectiveCurveToRelative(dx1 = 4.48f, dy1 = 10.0f, dx2 = 10.0f, dy2 = 10.0f)
                    reflectiveCurveToRelative(dx1 = 10.0f, dy1 = -4.48f, dx2 = 10.0f, dy2 = -10.0f)
                    // Reflective curves mirror the previous segment's second control point, so
                    // each one depends on the command just before it. Reordering these segments
                    // changes the outline.
                    reflectiveCurveTo(x1 = 17.52f, y1 = 2.0f, x2 = 12.0f, y2 = 2.0f)
                    close()
                    moveTo(x = 13.0f, y = 17.0f)
                    horizontalLineToRelative(dx = -2.0f)
                    verticalLineToRelative(dy = -6.0f)
                    horizontalLineToRelative(dx = 2.0f)
                    verticalLineToRelative(dy = 6.0f)
                    close()
                    moveTo(x = 13.0f, y = 9.0f)
                    horizontalLineToRelative(dx = -2.0f)
                    lineTo(x = 11.0f, y = 7.0f)
                    horizontalLineToRelative(dx = 2.0f)
                    verticalLineToRelative(dy = 2.0f)
                    close()
                }
            }
        }.also { infoIcon = it },
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Shows a close icon labelled from R.string.user_cancel, so unlike the icons above it is announced
 * by screen readers. Modifier order matters here. clip and then background paint a circle of the
 * surface color at 70% alpha. padding applied last insets the glyph, so the circle extends 3 dp
 * beyond it on each side.
 */
internal val closeIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = stringResource(id = R.string.user_cancel),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.clip(shape = CircleShape).background(color = MaterialTheme.colorScheme.surface.copy(alpha = 0.7f), shape = CircleShape).padding(all = 3.dp)
    )
}

/**
 * Emits nothing. It can fill a slot that must be given content when none is wanted.
 */
internal val lambda_7: @Composable () -> Unit = {
}

/**
 * Shows the back arrow from the AutoMirrored set, so it points the other way in right-to-left
 * layouts. With no tint given, Icon draws it in the current LocalContentColor.
 */
internal val loginBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null
    )
}

/**
 * Needs a ColumnScope receiver, so it can only be invoked where a Column supplies that scope. The
 * Box fills the width with 16 dp padding and centers the text inside it.
 */
internal val logoutLabel: @Composable ColumnScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(all = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Uses the secondary color and bodyLarge style from the theme, so the logout label changes
        // with the active color scheme.
        Text(
            text = stringResource(id = R.string.user_logout),
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Another lambda that emits nothing.
 */
internal val lambda_10: @Composable () -> Unit = {
}

/**
 * Shows the same back arrow as loginBackIcon, as a separate instance that inherits the content color
 * from its caller.
 */
internal val accountBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null
    )
}

/**
 * Runs with a RowScope receiver and shows the login label in the titleMedium style.
 */
internal val loginButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.user_login),
        style = MaterialTheme.typography.titleMedium
    )
}

/**
 * Passes no style or color, so the text takes the defaults of the slot it is placed in.
 */
internal val forgotPasswordLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.user_forgot_password)
    )
}

/**
 * Sizes the logo to 20 dp. The image's end padding is zero, so the 8 dp gap between logo and label
 * comes only from the text's start padding.
 */
internal val googleLoginLabel: @Composable RowScope.() -> Unit = {
    Image(painter = painterResource(id = R.drawable.ic_google), contentDescription = null, modifier = Modifier.size(size = 20.dp).padding(end = 0.dp))
    Text(
        text = stringResource(id = R.string.user_login_google),
        modifier = Modifier.padding(start = 8.dp)
    )
}

/**
 * Shows the register label in bold, set directly through fontWeight, while registerLabel shows the
 * same string through a typography style instead.
 */
internal val registerLinkLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.user_tab_register),
        fontWeight = FontWeight.Bold
    )
}

/**
 * Shows a third separate back-arrow lambda, tinted from LocalContentColor like the other two.
 */
internal val registerBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null
    )
}

/**
 * Shows the register label in titleMedium, matching the style of the login label in loginButtonLabel.
 */
internal val registerLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.user_tab_register),
        style = MaterialTheme.typography.titleMedium
    )
}
