package tibet.dawa.lunar.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import java.io.File
import java.time.format.DateTimeFormatter
import java.util.Locale
import tibet.dawa.lunar.R
import tibet.dawa.lunar.core.model.TibetanNumerals
import tibet.dawa.lunar.feature.today.DAY_BG_LIST
import tibet.dawa.lunar.feature.today.TodayState

/**
 * Draws the share card of a day into `cacheDir/share/day-<date>.jpg` (the FileProvider's
 * `share` path): the backdrop ([scenery] is a picture path or a drawable id; otherwise the
 * banner's own DAY_BG_LIST image), a dark gradient, the Tibetan date, the year and the Gregorian
 * date in [lang] ("bo" or "en"), and the first festival of the day.
 */
fun renderCard(context: Context, state: TodayState, lang: String, scenery: Any?): File {
    val w = 1080
    val h = 1350
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.BLACK)
    val res = context.resources
    val back = when (scenery) {
        is String -> BitmapFactory.decodeFile(scenery)
        is Int -> BitmapFactory.decodeResource(res, scenery)
        else -> null
    } ?: BitmapFactory.decodeResource(res, DAY_BG_LIST[Math.floorMod(state.date.toEpochDay(), DAY_BG_LIST.size.toLong()).toInt()])
    if (back != null) {
        // Centre crop to the card's 4:5 shape.
        val scale = maxOf(w.toFloat() / back.width, h.toFloat() / back.height)
        val cw = (w / scale).toInt().coerceAtMost(back.width)
        val ch = (h / scale).toInt().coerceAtMost(back.height)
        val left = (back.width - cw) / 2
        val top = (back.height - ch) / 2
        canvas.drawBitmap(back, Rect(left, top, left + cw, top + ch), Rect(0, 0, w, h), Paint(Paint.FILTER_BITMAP_FLAG))
    }
    val shade = Paint()
    shade.shader = LinearGradient(0f, h * 0.35f, 0f, h.toFloat(), Color.TRANSPARENT, Color.argb(204, 0, 0, 0), Shader.TileMode.CLAMP)
    canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), shade)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    val bo = lang == "bo"
    val lines = ArrayList<Pair<String, Float>>()
    state.tibetan?.let { t ->
        lines += (if (bo) {
            t.monthLabelTibetan() + " " + res.getString(R.string.today_day_prefix) + TibetanNumerals.toTibetan(t.day)
        } else {
            res.getString(R.string.today_hero_month_day, t.month, t.day)
        }) to 88f
        lines += (if (bo) {
            "${t.element.tibetan} ${t.zodiac.tibetan} ${res.getString(R.string.today_year_suffix)} ${TibetanNumerals.toTibetan(t.year)}"
        } else {
            res.getString(R.string.today_hero_year, t.element.english, t.zodiac.english, t.year)
        }) to 44f
    }
    lines += state.date.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.ENGLISH)) to 40f
    state.festivals.firstOrNull()?.let { lines += (if (bo) it.festival.nameBo else it.festival.nameEn) to 52f }
    // Lines are laid out upwards from the bottom margin, the first line on top.
    var y = h - 80f
    for ((text, size) in lines.asReversed()) {
        paint.textSize = size
        canvas.drawText(text, 72f, y, paint)
        y -= size * 1.5f
    }
    val dir = File(context.cacheDir, "share")
    dir.mkdirs()
    val file = File(dir, "day-${state.date}.jpg")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    bitmap.recycle()
    return file
}
