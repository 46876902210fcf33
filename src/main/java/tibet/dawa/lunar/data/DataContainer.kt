/*
 * Builds the app's data layer from one Context, creating each service on first access through lazy
 * properties: a Room database, one shared OkHttp client, a Retrofit instance using Gson, the API
 * interfaces it generates, and the repositories built on them. Properties that depend on each
 * other force their dependencies into existence when first read. The seed functions fill an empty
 * almanac or festival cache from JSON bundled in the app's assets. The sync functions refresh
 * remote data and then copy the cached lists into calendarRepository, which only sees remote data
 * after those calls.
 */
package tibet.dawa.lunar.data

import android.content.Context
import androidx.room.Room
import com.google.gson.Gson
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import tibet.dawa.lunar.data.api.AlmanacApi
import tibet.dawa.lunar.data.api.AppApi
import tibet.dawa.lunar.data.api.AuthApi
import tibet.dawa.lunar.data.api.FestivalApi
import tibet.dawa.lunar.data.db.AppDatabase
import tibet.dawa.lunar.data.prefs.SettingsRepository
import tibet.dawa.lunar.data.repo.AppUpdateRepository
import tibet.dawa.lunar.data.repo.AuthRepository
import tibet.dawa.lunar.data.repo.CalendarRepository
import tibet.dawa.lunar.data.repo.GutuRepository
import tibet.dawa.lunar.data.repo.NoteVoiceRepository
import tibet.dawa.lunar.data.repo.RemoteAlmanacRepository
import tibet.dawa.lunar.data.repo.RemoteFestivalRepository
import tibet.dawa.lunar.data.repo.SceneryRepository
import tibet.dawa.lunar.data.repo.UserEventRepository

class DataContainer(context: Context) {

    /**
     * Keeping the application context, not the caller's, means the container does not hold an
     * Activity or other short-lived context.
     */
    val appContext: Context = context.applicationContext

    val settings: SettingsRepository by lazy { SettingsRepository(context.applicationContext) }

    val database: AppDatabase by lazy {
        // If the schema version changes and no migration is provided, Room drops and recreates the
        // tables, so stored check-ins and user events are lost.
        Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "dawa-lunar.db")
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * One client is shared by Retrofit and the voice and scenery repositories; the builder sets
     * nothing, so OkHttp defaults apply.
     */
    private val okHttp: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .build()
    }

    /**
     * Retrofit requires this base URL to end in "/"; relative endpoint paths resolve against it.
     * The system property dawa.baseUrl, when set, points the app at another server (stubs/).
     */
    val baseUrl: String = System.getProperty("dawa.baseUrl") ?: "https://www.almanac-app.example/"

    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
    }

    /**
     * Reading any API property builds the Retrofit instance and the OkHttp client if they do not
     * exist yet.
     */
    val authApi: AuthApi by lazy { retrofit.create(AuthApi::class.java) }

    val festivalApi: FestivalApi by lazy { retrofit.create(FestivalApi::class.java) }

    val almanacApi: AlmanacApi by lazy { retrofit.create(AlmanacApi::class.java) }

    val appApi: AppApi by lazy { retrofit.create(AppApi::class.java) }

    val remoteFestivalRepository: RemoteFestivalRepository by lazy {
        RemoteFestivalRepository(context.applicationContext, festivalApi)
    }

    val noteVoiceRepository: NoteVoiceRepository by lazy {
        NoteVoiceRepository(context.applicationContext, okHttp)
    }

    val remoteAlmanacRepository: RemoteAlmanacRepository by lazy {
        // Reading this also constructs noteVoiceRepository, which it receives as a dependency.
        RemoteAlmanacRepository(context.applicationContext, almanacApi, noteVoiceRepository)
    }

    val sceneryRepository: SceneryRepository by lazy {
        SceneryRepository(context.applicationContext, okHttp)
    }

    val calendarRepository: CalendarRepository by lazy { CalendarRepository() }

    val gutuRepository: GutuRepository by lazy {
        GutuRepository(database.gutuCheckInDao())
    }

    val userEventRepository: UserEventRepository by lazy {
        UserEventRepository(context.applicationContext, database.userEventDao())
    }

    val authRepository: AuthRepository by lazy {
        AuthRepository(authApi, settings)
    }

    val appUpdateRepository: AppUpdateRepository by lazy {
        AppUpdateRepository(appApi)
    }

    /**
     * Any failure, such as a missing asset or a read error, is caught and returned as null; the
     * whole file is read into memory and decoded as UTF-8.
     */
    fun readAsset(fileName: String): String? =
        runCatching {
            appContext.assets.open(fileName).use { it.readBytes().toString(Charsets.UTF_8) }
        }.getOrNull()

    /**
     * 离线兜底：缓存为空时，把随 APK 分发的 almanac_seed.json 写入缓存。
     */
    suspend fun seedAlmanacFromAssets() {
        // first() suspends until the flow emits and takes that single value as the current cache
        // contents.
        val current = remoteAlmanacRepository.almanac.first()
        if (current.isNotEmpty()) return
        val json = readAsset("almanac_seed.json") ?: return
        // If the bundled JSON does not decode, nothing is written and the cache stays empty.
        remoteAlmanacRepository.decodeBundle(json)?.let { bundle ->
            remoteAlmanacRepository.writeCache(bundle)
        }
    }

    /**
     * 离线兜底：本地缓存为空时，把随 APK 分发的 festival_seed.json 写入缓存。
     */
    suspend fun seedFestivalsFromAssets() {
        val current = remoteFestivalRepository.festivals.first()
        if (current.isNotEmpty()) return
        val json = readAsset("festival_seed.json") ?: return
        remoteFestivalRepository.decodeBundle(json)?.let { bundle ->
            remoteFestivalRepository.writeCache(bundle)
        }
    }

    /** 刷新远程黄历，然后把缓存中的黄历交给 CalendarRepository。 */
    suspend fun syncAlmanac() {
        // The requested window runs from 30 days before the device's local date to 365 days after
        // it, 395 days apart.
        val now = LocalDate.now()
        remoteAlmanacRepository.refresh(
            now.minusDays(30),
            now.plusDays(365),
        )
        // This reads the cache after refresh returns, so the calendar gets whatever the cache then
        // holds.
        calendarRepository.extraAlmanac = remoteAlmanacRepository.almanac.first()
    }

    /** 刷新远程节日，然后把缓存中的节日交给 CalendarRepository。 */
    suspend fun syncFestivals() {
        remoteFestivalRepository.refresh()
        calendarRepository.extraFestivals = remoteFestivalRepository.festivals.first()
    }

    /** 离线兜底：若缓存为空，分别从内置 seed 文件填充节日和黄历。 */
    suspend fun seedFromAssets() {
        // Each seed checks its own cache, so festivals can be seeded while the almanac is skipped,
        // or the reverse.
        seedFestivalsFromAssets()
        seedAlmanacFromAssets()
    }
}
