package tibet.dawa.lunar.core.tools

/**
 * Nothing here bounds score; title and body are bilingual pairs.
 */
class Fortune {

    /** One fortune reading with its bilingual title and body. */
    data class Reading(
        @JvmField val score: Int,
        @JvmField val title: BoEn,
        @JvmField val body: BoEn,
        @JvmField val relation: ElementRelations.Relation,
    )
}
