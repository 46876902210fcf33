/*
 * Draws an app-update card with a light-blue gradient header, a rocket badge and a close button,
 * followed by the title, meta and note texts, a progress bar shown only while downloading, and one
 * action button. The caller owns the download state in three MutableState holders: downloading,
 * progress and downloadId. The card reads them to choose what to show and passes them to
 * startDownload, so changes made there recompose the card. The button chooses its action from the
 * stored id and the DownloadManager status reported for it.
 */
package tibet.dawa.lunar.feature.user

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.RocketLaunch
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Holds no state of its own. Because the holders arrive as MutableState objects rather than plain
 * values, anything written here or in startDownload is also seen by the caller.
 */
@Composable
fun UpdateDialogContent(
    onDismiss: () -> Unit,
    title: String,
    meta: String,
    note: String,
    apkFile: java.io.File,
    context: android.content.Context,
    dm: android.app.DownloadManager,
    vm: UserViewModel,
    downloading: androidx.compose.runtime.MutableState<Boolean>,
    progress: androidx.compose.runtime.MutableState<Float>,
    downloadId: androidx.compose.runtime.MutableState<Long?>,
    actionLabel: String,
) {
    Surface(
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp,
        shape = RoundedCornerShape(20.dp),
    ) {
        Column(
            modifier = Modifier.width(320.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(132.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Declared first so it is drawn underneath the badge and the close button.
                // matchParentSize makes it fill the 132dp header without changing the header's own
                // size.
                Canvas(modifier = Modifier.matchParentSize()) {
                    drawRect(brush = Brush.verticalGradient(listOf(Color(0xFFE3F2FD), Color.White)))
                }
                // A 104dp translucent white disc around a 64dp icon, which leaves a 20dp ring on
                // each side.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(104.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.55f), shape = CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.RocketLaunch,
                        contentDescription = null,
                        modifier = Modifier.size(64.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                }
                // Only calls onDismiss. Nothing in this card cancels a download that is already
                // running when the card closes.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.align(Alignment.TopEnd),
                ) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = "Close")
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = meta,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.bodySmall,
                )

                Text(
                    text = note,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(top = 10.dp),
                    style = MaterialTheme.typography.bodySmall,
                )

                // The indicator reads progress through a lambda and expects values from 0f to 1f.
                // A value of 0.5f draws a half-filled bar.
                if (downloading.value) {
                    LinearProgressIndicator(
                        progress = { progress.value },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                    )
                }

                Button(
                    onClick = {
                        // Resume watching a running download, install a finished one, or start a new one.
                        val id = downloadId.value
                        if (id != null) {
                            // The status is matched against DownloadManager constants. Pending,
                            // running or paused means the download is still active. Successful
                            // means the file can be installed. Any other status, such as
                            // STATUS_FAILED, starts the download over.
                            val status = statusOf(dm, id)
                            if (status == android.app.DownloadManager.STATUS_PENDING ||
                                status == android.app.DownloadManager.STATUS_RUNNING ||
                                status == android.app.DownloadManager.STATUS_PAUSED
                            ) {
                                // Setting the flag shows the bar again and disables the button,
                                // and it does not queue a second download for the same file.
                                downloading.value = true
                            } else if (status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                                // downloading is not set here and downloadId is kept. The button
                                // therefore stays enabled, and a later press checks the same id
                                // again.
                                launchInstaller(apkFile, context)
                            } else {
                                startDownload(dm, context, downloadId, downloading, progress, apkFile, vm)
                            }
                        } else {
                            // No id is stored yet, so this is the first download from this card.
                            startDownload(dm, context, downloadId, downloading, progress, apkFile, vm)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .height(46.dp),
                    enabled = !downloading.value,
                    shape = RoundedCornerShape(23.dp),
                ) {
                    Text(text = actionLabel, style = MaterialTheme.typography.labelLarge)
                }
            }
        }
    }
}
