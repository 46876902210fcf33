/*
 * Shares an image of the shown day. renderCard writes the file in the caller's coroutine context.
 * Then, on the main dispatcher, a caption is built from the Tibetan year, the English date and a
 * day link, and the file goes out as a FileProvider URI in a send intent.
 */
package tibet.dawa.lunar.feature.today

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tibet.dawa.lunar.BuildConfig
import tibet.dawa.lunar.core.model.TibetanNumerals
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Renders the share card for the shown day and opens the Android share sheet (ACTION_SEND image/jpeg
 * through the FileProvider) with a caption of app name, Tibetan year, date and a link to the day.
 * Any failure is ignored.
 */
internal suspend fun doShareImage(context: android.content.Context, state: tibet.dawa.lunar.feature.today.TodayState, lang: String, scenery: Any?) {
    runCatching {
        val file = tibet.dawa.lunar.share.renderCard(context, state, lang, scenery)
        withContext(Dispatchers.Main) {
            val tibetan = state.tibetan
            // Null Tibetan data gives an empty year text, which the filter below drops.
            val yearText = if (tibetan != null) {
                if (lang == "bo") {
                    tibetan.element.tibetan + " " + tibetan.zodiac.tibetan + " " + TibetanNumerals.toTibetan(tibetan.year)
                } else {
                    tibetan.element.english + " " + tibetan.zodiac.english + " " + tibetan.year
                }
            } else {
                ""
            }
            // The pattern is English whatever lang is, e.g. 2024-02-10 gives "Feb 10, 2024".
            val dateText = state.date.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.ENGLISH))
            // E.g. with no year text the header is "Dawa Lunar · Feb 10, 2024".
            val header = listOf("Dawa Lunar", yearText, dateText)
                .filter { it.isNotEmpty() }
                .joinToString(" \u00b7 ")
            // trimEnd prevents a double slash before /v1, and the date's ISO form ends the path.
            val link = BuildConfig.API_BASE_URL.trimEnd('/') + "/v1/share/day/" + state.date
            val caption = header + "\n" + link
            val authority = context.packageName + ".files"
            val uri = androidx.core.content.FileProvider.getUriForFile(context, authority, file)
            val send = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                type = "image/jpeg"
                putExtra(android.content.Intent.EXTRA_STREAM, uri)
                putExtra(android.content.Intent.EXTRA_TEXT, caption)
                // Without this grant the receiving app could not read the content URI.
                addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(
                android.content.Intent.createChooser(send, null).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
