/*
 * Fills a lazy grid with one circular, tappable image for each entry in AVATARS. The image whose
 * index equals selected gets a highlighted ring, and taps are reported by index through onSelect.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal class AvatarGridItems(private val selected: Int, private val onSelect: Function1<Int, Unit>) : Function1<LazyGridScope, Unit> {

    override fun invoke(item: LazyGridScope) {
        // If selected lies outside 0 until AVATARS.size, every item gets the neutral ring.
        item.items(AVATARS.size) { index ->
            // The selected avatar gets a primary-coloured ring, the others a neutral one
            val ringColor = if (index == selected) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.surfaceVariant
            }
            // Order matters: the 56dp circle is filled with ringColor, and the 2dp padding leaves
            // a 52dp inner circle for the cropped image. Because clickable comes after that
            // padding and clip, its touch bounds and ripple cover only the 52dp image and not the
            // 2dp ring.
            Image(
                painter = painterResource(AVATARS[index]),
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(ringColor, CircleShape)
                    .padding(2.dp)
                    .clip(CircleShape)
                    .clickable { onSelect(index) },
                contentScale = ContentScale.Crop
            )
        }
    }
}
