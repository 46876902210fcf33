package tibet.dawa.lunar.feature.today

/** What the hero banner shows besides the day's data: the picked scenery [image], if any. */
data class TodayHeroUi(val image: Image?) {
    /** A scenery picture file. */
    data class Image(val path: String)
}
