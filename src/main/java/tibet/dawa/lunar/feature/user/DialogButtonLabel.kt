package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Label content for the dialog buttons; classId selects the variant.
class DialogButtonLabel(
    val okLabel: String,
    val classId: Int,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Every listed variant except 10 renders just the label.
        when (classId) {
            0 -> {
                Text(okLabel)
            }
            1 -> {
                Text(okLabel)
            }
            2 -> {
                Text(okLabel)
            }
            3 -> {
                Text(okLabel)
            }
            4 -> {
                Text(okLabel)
            }
            5 -> {
                Text(okLabel)
            }
            6 -> {
                Text(okLabel)
            }
            7 -> {
                Text(okLabel)
            }
            8 -> {
                Text(okLabel)
            }
            9 -> {
                Text(okLabel)
            }
            10 -> {
                // Only variant 10 draws an Add icon, tinted with the theme's primary color, to the
                // left of the label. Its content description is null, so accessibility services
                // read only the label.
                Icon(
                    Icons.Filled.Add,
                    null, tint = MaterialTheme.colorScheme.primary
                )
                Text(okLabel)
            }
            11 -> {
                Text(okLabel)
            }
            12 -> {
                Text(okLabel)
            }
            13 -> {
                Text(okLabel)
            }
            14 -> {
                Text(okLabel)
            }
            15 -> {
                Text(okLabel)
            }
            16 -> {
                Text(okLabel)
            }
            17 -> {
                Text(okLabel)
            }
            18 -> {
                Text(okLabel)
            }
            19 -> {
                Text(okLabel)
            }
            20 -> {
                Text(okLabel)
            }
            21 -> {
                Text(okLabel)
            }
            22 -> {
                Text(okLabel)
            }
            23 -> {
                Text(okLabel)
            }
            else -> {
                // Any classId outside 0 to 23, including negative values, gets the titleSmall
                // style. The listed variants use Text's default style.
                Text(okLabel, style = MaterialTheme.typography.titleSmall)
            }
        }
    }
}
