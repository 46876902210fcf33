/*
 * Builds a value on each call, with the branch chosen by the id fixed at construction. Ids 2 and 3
 * construct a calendar repository and an HTTP client. Other ids give a new int state, a string,
 * Unit or Int.MAX_VALUE, and any unknown id gives Unit.
 */
package tibet.dawa.lunar.app

import androidx.compose.runtime.mutableIntStateOf
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import tibet.dawa.lunar.data.repo.CalendarRepository

/** Shared no-argument supplier; [classId] selects which value is produced. */
internal class AppRootSupplier(private val classId: Int) : () -> Any {
    override fun invoke(): Any = when (classId) {
        0 -> mutableIntStateOf(0)
        1 -> Unit
        2 -> CalendarRepository()
        3 -> {
            val interceptor = HttpLoggingInterceptor()
            // BASIC logs request and response lines, without headers or bodies.
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
            OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build()
        }
        4 -> "bo"
        5 -> Int.MAX_VALUE
        6 -> Int.MAX_VALUE
        else -> Unit
    }
}
