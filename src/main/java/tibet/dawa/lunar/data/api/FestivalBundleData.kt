package tibet.dawa.lunar.data.api

/** Server festival list; version 0 with no festivals means "nothing new since the cursor". */
data class FestivalBundleData(
    val version: Long,
    val festivals: List<RemoteFestivalDto> = emptyList(),
)
