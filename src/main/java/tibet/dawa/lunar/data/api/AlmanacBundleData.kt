package tibet.dawa.lunar.data.api

/** Server almanac rows for a date range, cached whole under its version. */
data class AlmanacBundleData(
    val version: Int,
    val days: List<RemoteDailyAlmanacDto> = emptyList(),
)
