package tibet.dawa.lunar.data.api

/** Latest published release: version name, APK size and where to download it. */
data class AppVersionData(
    val version: String? = null,
    val sizeBytes: Long? = null,
    val url: String? = null,
)
