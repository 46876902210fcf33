package tibet.dawa.lunar.app

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import tibet.dawa.lunar.core.calendar.Speakable

/**
 * Speaks a [Speakable]. In Tibetan mode the pre-recorded clips of its tokens are
 * played through [TibetanVoicePlayer] when any are available; otherwise its
 * English text is spoken with Android's [TextToSpeech].
 */
class Speaker(context: Context) {

    private val appContext = context.applicationContext
    private val tibetanPlayer = TibetanVoicePlayer(appContext)

    // Playing state of either the Tibetan clips or TextToSpeech.
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val _playing = MutableStateFlow(false)
    val playing: StateFlow<Boolean> = _playing.asStateFlow()

    // The last Speakable passed to speak.
    var lastSpoken: Speakable? = null

    // Cleared whenever playback starts or stops.
    private val _paused = MutableStateFlow(false)

    internal var engine: TextToSpeech? = null
    internal var ready = false
    @Volatile private var language = "bo"  // default: Tibetan

    private val fallbackEngines = ArrayList<String>()
    /**
     * On failure, the installed TTS services are listed once. Each one is then tried in turn, and
     * removeAt(0) makes sure no engine is retried from the same list.
     */
    private val initListener: TextToSpeech.OnInitListener = TextToSpeech.OnInitListener { status ->
        if (status == TextToSpeech.SUCCESS) {
            // The locale is not settled here, because speak sets Locale.US before every utterance.
            ready = true
            val tts = engine
            val result = tts?.setLanguage(java.util.Locale("bo"))
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                tts?.setLanguage(Locale.US)
            }
        } else {
            if (fallbackEngines.isEmpty()) {
                val pm = appContext.packageManager
                val intent = android.content.Intent("android.intent.action.TTS_SERVICE")
                val services = pm.queryIntentServices(intent, 0)
                for (si in services) {
                    si.serviceInfo?.packageName?.let { fallbackEngines.add(it) }
                }
            }
            val eng = if (fallbackEngines.isNotEmpty()) fallbackEngines.removeAt(0) else null
            if (eng != null) {
                engine?.shutdown()
                engine = TextToSpeech(appContext, initListener, eng).apply {
                    setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                        override fun onStart(utteranceId: String?) { _playing.value = true }
                        override fun onDone(utteranceId: String?) { _playing.value = false }
                        override fun onError(utteranceId: String?) { _playing.value = false }
                    })
                }
            }
        }
    }

    init {
        engine = TextToSpeech(appContext, initListener).apply {
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) { _playing.value = true }
                override fun onDone(utteranceId: String?) { _playing.value = false }
                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) { _playing.value = false }
            })
        }
        // Mirror the Tibetan voice player's playing state into _playing.
        scope.launch {
            // Both the clip player and the TTS listeners write _playing, and whichever reports
            // last wins.
            tibetanPlayer.playing.collect { _playing.value = it }
        }
    }

    fun setLanguage(lang: String) {
        // Any value other than "en", including null-like or unknown codes, selects Tibetan.
        language = if (lang == "en") "en" else "bo"
    }


    /**
     * Destroy the current [TextToSpeech] engine and create a fresh one.
     * Used to recover after an engine error.
     */
    private fun rebuildEngine() {
        engine?.shutdown()
        ready = false
        // Clearing the list means the next init failure queries the installed services again.
        fallbackEngines.clear()
        engine = TextToSpeech(appContext, initListener).apply {
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) { _playing.value = true }
                override fun onDone(utteranceId: String?) { _playing.value = false }
                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) { _playing.value = false }
            })
        }
    }

    fun speak(speakable: Speakable) {
        _paused.value = false  // new or resumed content
        lastSpoken = speakable

        // Read once, so a concurrent setLanguage cannot switch modes partway through a single
        // call.
        val lang = language

        // Tibetan: try pre-recorded clips first.
        if (lang == "bo" && speakable.tokens.isNotEmpty()) {
            val tokens = speakable.tokens
            // Built on first use and then reused: bundled clips under voice/bo plus each .wav in
            // voice-cache, listed as "voice-note/<name>". Cache files added later are not in this
            // set.
            val available = tibetanPlayer.available ?: run {
                val files = mutableSetOf<String>()
                tibetanPlayer.walk("voice/bo", files)
                File(tibetanPlayer.appContext.filesDir, "voice-cache")
                    .listFiles()?.forEach { f ->
                        if (f.isFile && f.name.endsWith(".wav"))
                            files.add("voice-note/${f.name}")
                    }
                tibetanPlayer.available = files
                files
            }
            val paths = tokens.map { it.assetPath() }
            // Voice-note paths are also checked on disk, because the cached set can miss newer
            // cache files. Tokens without a clip are dropped, and if none remain, TTS is used
            // instead.
            val found = paths.filter { path ->
                available.contains(path) ||
                (path.startsWith("voice-note/") &&
                    File(tibetanPlayer.appContext.filesDir, "voice-cache/${path.removePrefix("voice-note/")}").isFile)
            }
            if (found.isNotEmpty()) {
                tibetanPlayer.stop()
                if (found.isNotEmpty()) {
                    tibetanPlayer.paused = false
                    // Each playback run takes a new generation number. The worker checks it before
                    // and after every clip, so a later run ends this one between clips.
                    val gen = ++tibetanPlayer.generation
                    tibetanPlayer.executor.execute {
                        for (path in found) {
                            if (tibetanPlayer.generation != gen) return@execute
                            tibetanPlayer.playClip(path, gen)
                            if (tibetanPlayer.generation != gen) return@execute
                            // Leaves an 80 ms gap between consecutive clips.
                            Thread.sleep(80)
                        }
                        tibetanPlayer.finish(gen)
                    }
                }
                return
            }
            // Fall through to TTS if no clips are available.
        }

        // Fall back to TextToSpeech for non-Tibetan or missing clips.
        // Stop any running Tibetan playback before TTS.
        tibetanPlayer.stop()

        // Until an engine reports SUCCESS, English requests are silently dropped. Any Tibetan
        // playback has still been stopped.
        if (!ready || speakable.enText.isBlank()) return
        val tts = engine ?: return

        // Always speak in English.
        var result = tts.setLanguage(Locale.US)
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            // Try to find any English voice for the engine.
            val voices = tts.voices
            val enVoice = voices?.find { v ->
                v.locale.language == "en"
            }
            if (enVoice != null) {
                tts.voice = enVoice
                result = TextToSpeech.LANG_AVAILABLE
            }
        }
        // With neither Locale.US nor any English voice available, the engine is replaced and
        // nothing is spoken.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            rebuildEngine()
            _playing.value = false
            return
        }
        // QUEUE_FLUSH discards anything still queued, so only the newest text is heard.
        val speakResult = tts.speak(speakable.enText, TextToSpeech.QUEUE_FLUSH, null, "dawa-broadcast")
        if (speakResult == TextToSpeech.ERROR) {
            // Engine died — rebuild so the next call starts fresh.
            rebuildEngine()
            _playing.value = false
        }
    }

    /** Same content while it plays or is paused: pause or resume the clips (TTS can only stop); else speak it. */
    fun toggle(speakable: Speakable) {
        if (speakable != lastSpoken || !(_playing.value || _paused.value)) return speak(speakable)
        if (tibetanPlayer.playing.value || tibetanPlayer.paused) {
            tibetanPlayer.togglePause()
            _paused.value = tibetanPlayer.paused
        } else stop()
    }

    fun stop() {
        tibetanPlayer.stop()
        engine?.stop()
        _playing.value = false
        _paused.value = false
    }
}
