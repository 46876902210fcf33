/*
 * Saves the custom avatar path, then shrinks the image and encodes it as a base64 JPEG data URI
 * for syncing; if the image fails to decode or anything throws, null is synced instead.
 */
package tibet.dawa.lunar.feature.user

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayOutputStream

internal suspend fun UserViewModel.setCustomAvatar(path: String) {
    settings.setAvatarPath(path)
    val data: String? = runCatching {
        // This first pass reads only the width and height, without allocating pixels.
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, opts)
        // Largest power-of-two downsampling that keeps the longer side at least 512 px
        var sample = 1
        // For a 3000 px longer side, 1500 and 750 pass the test but 375 is below 512, so sample
        // ends at 4.
        while (maxOf(opts.outWidth, opts.outHeight) / (sample * 2) >= 512) sample *= 2
        val bmp = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return@runCatching null
        val baos = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        bmp.recycle()
        "data:image/jpeg;base64," +
            Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
    }.getOrNull()
    syncAvatar(null, data)
}
