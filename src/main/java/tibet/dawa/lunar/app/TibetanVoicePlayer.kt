package tibet.dawa.lunar.app

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.File
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// Plays the bundled Tibetan voice clips. A phrase that needs several clips is
// concatenated into one PCM buffer so playback is one track.
//
// Clips are mono 16-bit 16 kHz WAV.
class TibetanVoicePlayer(context: Context) {
    val appContext: Context = context.applicationContext
    private val assets = appContext.assets
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One thread, so decodes run one at a time in submission order.
     */
    val executor = Executors.newSingleThreadExecutor()
    // Bundled clip paths; null until loaded, and [play] does nothing until then.
    @Volatile var available: Set<String>? = null
    @Volatile var generation = 0
    // Set only on the main thread inside the generation-checked handler.post,
    // so a stale load can never install a track ([stop] bumps generation
    // first).
    private var track: AudioTrack? = null
    @Volatile var paused: Boolean = false

    // Silence inserted between joined clips.
    private val joinGapMs = 150

    private val _playing = MutableStateFlow(false)
    val playing: StateFlow<Boolean> = _playing.asStateFlow()

    /** Stop anything playing, then decode `paths` (asset paths or a
     *  "voice-note/<file>" sentinel for a voice note, concatenated in order)
     *  and play the result as one 16 kHz mono track (main-thread
     *  AudioTrack). */
    fun play(paths: List<String>) {
        if (available == null) return
        stop()
        // The generation is captured after stop() so only this request's post can match it.
        val gen = ++generation
        executor.submit {
            val pcm = buildList {
                paths.forEach { path ->
                    runCatching { decodePcm(path) }
                        .onFailure { Log.e("TibetanVoice", "decode failed: $path", it) }
                        .getOrNull()?.let { add(it) }
                }
            }
                .takeIf { it.isNotEmpty() }
                ?.let { clips ->
                    val gap = joinGapMs * 16000 / 1000
                    // Total plus one gap per join, e.g. clips of 8000 and 4000 samples give 12000
                    // + 2400 = 14400.
                    val out = ShortArray(clips.sumOf { it.size } + gap * (clips.size - 1))
                    var pos = 0
                    clips.forEachIndexed { i, clip ->
                        if (i == 0) {
                            clip.copyInto(out, 0)
                            pos = clip.size
                        } else {
                            val start = pos + gap
                            val fade = minOf(0, start, clip.size)
                            for (k in 0 until fade) {
                                // linear cross-fade: tail out, head in
                                val t = (k + 1).toFloat() / (fade + 1)
                                val tail = out[start - fade + k]
                                out[start - fade + k] =
                                    (tail * (1f - t) + clip[k] * t).toInt().toShort()
                            }
                            clip.copyInto(out, start - fade, startIndex = fade)
                            pos = start - fade + clip.size
                        }
                    }
                    out
                }
            handler.post {
                // Drop the result if stop() or a newer play() bumped generation while decoding, or
                // if every clip failed and nothing was built.
                if (gen != generation || pcm == null || pcm.isEmpty()) return@post
                // MODE_STATIC needs the whole clip in one buffer, sized in bytes at 2 per 16-bit
                // sample.
                val bytes = pcm.size * 2
                AudioTrack(
                    AudioManager.STREAM_MUSIC, 16000,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    bytes, AudioTrack.MODE_STATIC,
                ).also {
                    // A static track must be written before play().
                    it.write(pcm, 0, pcm.size)
                    track = it
                    _playing.value = true
                    // Flip the button off when the track ends.
                    it.setNotificationMarkerPosition(pcm.size - 1)
                    it.setPlaybackPositionUpdateListener(object :
                        AudioTrack.OnPlaybackPositionUpdateListener {
                        override fun onMarkerReached(t: AudioTrack) {
                            // Clear the flag shortly after the last frame,
                            // unless another track has replaced this one.
                            handler.postDelayed({ if (t === track) _playing.value = false }, 150L)
                        }

                        override fun onPeriodicNotification(track: AudioTrack) {}
                    })
                    it.play()
                    // The pause toggle can land while decode + handler.post
                    // were in flight: a fresh track must start paused if the
                    // user paused meanwhile.
                    if (paused) runCatching { it.pause() }
                }
            }
        }
    }

    /** Decode [path] and play it as one track, blocking the calling (executor) thread until it has played; a pause
     *  holds the wait, and [stop] or a newer run (another [generation]) ends it. */
    fun playClip(path: String, gen: Int) {
        val pcm = runCatching { decodePcm(path) }
            .onFailure { Log.e("TibetanVoice", "decode failed: $path", it) }
            .getOrNull()
        if (pcm == null || pcm.isEmpty() || gen != generation) return
        val t = AudioTrack(
            AudioManager.STREAM_MUSIC, 16000,
            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
            pcm.size * 2, AudioTrack.MODE_STATIC,
        )
        t.write(leBytes(pcm), 0, pcm.size * 2)
        handler.post {
            if (gen != generation) return@post t.release()
            track?.release()
            track = t
            _playing.value = !paused
            t.play()
            if (paused) runCatching { t.pause() }
        }
        var leftMs = pcm.size / 16L
        while (leftMs > 0 && gen == generation) {
            Thread.sleep(10)
            if (!paused) leftMs -= 10
        }
        // A played clip stays the track until the next one (or [finish]), so a pause between clips holds the run.
        handler.post { if (t !== track) runCatching { t.release() } }
    }

    /** Ends run [gen] after its last clip (a pause holds it): the button flips off and the last track is released. */
    fun finish(gen: Int) {
        while (paused && gen == generation) Thread.sleep(10)
        handler.post { if (gen == generation) { track?.release(); track = null; _playing.value = false } }
    }

    // 16-bit samples as little-endian bytes, the form AudioTrack.write(ByteArray) takes.
    private fun leBytes(pcm: ShortArray) =
        ByteBuffer.allocate(pcm.size * 2).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(pcm) }.array()

    /** Decode one clip to PCM: a "voice-note/<file>" sentinel reads the local
     *  voice-note cache; anything else is a bundled asset. Only mono 16-bit
     *  16 kHz WAV is accepted; anything else decodes to an empty buffer. */
    private fun decodePcm(path: String): ShortArray {
        val stream = if (path.startsWith("voice-note/")) {
            File(File(appContext.filesDir, "voice-cache"),
                path.removePrefix("voice-note/")).inputStream()
        } else {
            assets.open(path)
        }
        val bytes = stream.use(InputStream::readBytes)
        // 44 bytes is the smallest canonical WAV header.
        if (bytes.size < 44 || String(bytes, 0, 4) != "RIFF"
            || String(bytes, 8, 4) != "WAVE"
        ) {
            return shortArrayOf()  // not a wav — silence
        }
        var channels = 0
        var sampleRate = 0
        var bits = 0
        var pcm: ShortArray? = null
        // Chunks start after the 12-byte RIFF/size/WAVE header.
        var off = 12
        while (off + 8 <= bytes.size) {
            val id = String(bytes, off, 4)
            val size = readLeInt(off + 4, bytes)
            when (id) {
                "fmt " -> {  // channel count, sample rate, bits per sample
                    // Offsets are relative to the chunk header; the fmt body starts at off + 8.
                    channels = readLeShort(off + 10, bytes)
                    sampleRate = readLeInt(off + 12, bytes)
                    bits = readLeShort(off + 22, bytes)
                }
                "data" -> pcm = ShortArray(size / 2) { i ->
                    readLeShort(off + 8 + 2 * i, bytes).toShort()
                }
            }
            // Skip the header, the body and an odd-size pad byte.
            off += 8 + size + (size and 1)  // chunks pad to even size
        }
        val raw = pcm
        // Any format other than mono 16-bit 16 kHz, or no data chunk, yields silence.
        if (channels != 1 || sampleRate != 16000 || bits != 16 || raw == null) {
            Log.e("TibetanVoice", "unexpected wav: $path ch=$channels rate=$sampleRate bits=$bits data=${raw?.size}")
            return shortArrayOf()
        }
        return raw
    }

    /**
     * High byte is left signed, so the result is a sign-extended 16-bit sample.
     */
    private fun readLeShort(i: Int, b: ByteArray) =
        (b[i].toInt() and 0xFF) or (b[i + 1].toInt() shl 8)

    private fun readLeInt(i: Int, b: ByteArray) =
        (b[i].toInt() and 0xFF) or (b[i + 1].toInt() and 0xFF shl 8) or
            (b[i + 2].toInt() and 0xFF shl 16) or (b[i + 3].toInt() shl 24)

    // Pause/resume the current clip; a later play() still replaces the track.
    fun togglePause() {
        // Without a track there is nothing to pause or resume.
        val t = track ?: return
        if (_playing.value) {
            runCatching { t.pause() }
            _playing.value = false
            // play() reads this so a track created after the pause also starts paused.
            paused = true
        } else {
            runCatching { t.play() }
            _playing.value = true
            paused = false
        }
    }

    fun stop() {
        // Bump generation before releasing so any decode still in flight finds its gen stale and
        // never installs a track.
        generation++
        paused = false
        track?.let { runCatching { it.stop() }; runCatching { it.release() } }
        track = null
        _playing.value = false
    }

    fun walk(dir: String, out: MutableSet<String>) {
        val entries = assets.list(dir) ?: return
        entries.forEach { f ->
            val path = "$dir/$f"
            val sub = assets.list(path)
            // assets.list returns an empty array for a file, so only non-empty entries are walked
            // as folders.
            if (!sub.isNullOrEmpty()) walk(path, out)
            else if (f.endsWith(".m4a") || f.endsWith(".mp3") || f.endsWith(".ogg") ||
                f.endsWith(".opus") || f.endsWith(".wav")
            ) {
                out += path
            }
        }
    }
}
