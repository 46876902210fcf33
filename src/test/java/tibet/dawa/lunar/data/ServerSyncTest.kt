/*
 * Checks DataContainer's remote-data repositories against a local HTTP server started once for the
 * class. The almanac and festival tests empty the cache at version 0, seed from the bundled
 * assets, then sync and compare what CalendarRepository exposes, so the order of write, seed and
 * sync matters. The scenery and update tests download real bytes and compare them with what the
 * repositories report.
 */
package tibet.dawa.lunar.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tibet.dawa.lunar.data.api.AlmanacBundleData
import tibet.dawa.lunar.data.api.FestivalBundleData
import tibet.dawa.lunar.data.repo.SceneryRepository
import tibet.dawa.lunar.stubs.StubServer

/** Almanac, festival, note-voice, scenery and update data through the repositories, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerSyncTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() { StubServer.start(0) }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val container = DataContainer(context)

    @Test
    fun almanacIsSeededOfflineThenReplacedByTheServerWithItsNoteVoices() = runBlocking {
        val repo = container.remoteAlmanacRepository
        // Emptying the cache first lets the seed apply, whatever an earlier test left behind.
        repo.writeCache(AlmanacBundleData(0, emptyList()))
        container.seedFromAssets()
        // This value comes from the bundled assets, before any server call.
        assertEquals("Take care when travelling.", repo.almanac.first()[LocalDate.parse("2026-12-10")]?.noteEn)

        container.syncAlmanac()
        val today = LocalDate.now()
        // A server row overrides the computed day's luck and note.
        assertEquals("server", container.calendarRepository.almanac(today).source)
        // More than 390 rows, more than a year of days.
        assertTrue(container.calendarRepository.extraAlmanac.size > 390)
        // The sync also fetches today's note voice, named by ISO date; more than 6400 bytes rules
        // out a near-empty file.
        assertTrue(File(context.filesDir, "voice-cache/$today.wav").length() > 6400)

        // The seed never overwrites a filled cache.
        container.seedFromAssets()
        // The synced almanac survives the seed, so the repository's flow still equals what the
        // calendar uses.
        assertEquals(container.calendarRepository.extraAlmanac, repo.almanac.first())
    }

    @Test
    fun festivalsAreSeededThenSyncedAndANoChangeReplyKeepsTheCache() = runBlocking {
        val repo = container.remoteFestivalRepository
        repo.writeCache(FestivalBundleData(0, emptyList()))
        container.seedFromAssets()
        // The assets hold only "tsechu"; Saka Dawa arrives with the sync.
        assertEquals(listOf("tsechu"), repo.festivals.first().map { it.id })

        container.syncFestivals()
        assertEquals(setOf("saka-dawa", "tsechu"), container.calendarRepository.extraFestivals.map { it.id }.toSet())
        // The server's Saka Dawa replaces the built-in one on its day.
        val sakaDawa = container.calendarRepository.festivalsOn(LocalDate.parse("2024-05-23")).single { it.festival.id == "saka-dawa" }
        // source tells the server copy from the built-in one, and single proves only one Saka Dawa
        // is listed that day.
        assertEquals("server", sakaDawa.festival.source)

        // Already current: the server answers version 0 with no festivals, and the cache stays.
        assertEquals(0L, repo.refresh()!!.version)
        // Both festivals from the sync remain.
        assertEquals(2, repo.festivals.first().size)
    }

    @Test
    fun sceneryImagesAreDownloadedAndThenServedFromTheLocalCopy() = runBlocking {
        // true forces a download; the refresh(false) below must reuse the files.
        val files = container.sceneryRepository.refresh(true)
        assertEquals(3, files.size)
        // Each image is over 1 KB, so none is empty.
        assertTrue(files.all { it.length() > 1024 })
        // A new repository (empty memory cache) with the same server version uses the files on disk.
        val again = SceneryRepository(context, OkHttpClient())
        // readIndex loads the index kept on disk, from which localImages resolves the same files.
        assertEquals(files, again.localImages(again.readIndex()))
        assertEquals(files, again.refresh(false))
    }

    @Test
    fun updateCheckOffersTheServersVersionAndItsApk() = runBlocking {
        val latest = container.appUpdateRepository.latest()!!
        assertEquals("1.1", latest.version)
        // Fetches the APK from the URL the update check returned.
        val apk = OkHttpClient().newCall(Request.Builder().url(latest.url!!).build()).execute().use { it.body!!.bytes() }
        // The advertised size must match the bytes actually served.
        assertEquals(latest.sizeBytes, apk.size.toLong())
    }
}
