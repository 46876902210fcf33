package tibet.dawa.lunar.core.tools

import tibet.dawa.lunar.core.model.Element

/**
 * Relations between a birth element and a year element.
 */
object ElementRelations {

    /** Named connections between a birth element and a year element. */
    enum class Relation {
        /** The year element is the birth element. */
        SAME,
        /** The year element is one index before the birth element. */
        SUPPORTS_BIRTH,
        /** The year element is one index after the birth element. */
        BIRTH_SUPPORTS,
        /** The year element is two indices before the birth element. */
        AFFLICTS_BIRTH,
        /** Any other year element. */
        BIRTH_AFFLICTS,
    }

    /** Classify [year] against [birth] by their element indices. */
    @JvmStatic
    fun relation(birth: Element, year: Element): Relation {
        // Branches are tried in order and the first match wins; any index offset not listed falls
        // through to BIRTH_AFFLICTS.
        return when (year) {
            birth -> Relation.SAME
            // Offsets near either end give indices outside the five ordinals, so these matches
            // depend on how fromIndex maps them.
            Element.fromIndex(birth.ordinal - 1) -> Relation.SUPPORTS_BIRTH
            Element.fromIndex(birth.ordinal + 1) -> Relation.BIRTH_SUPPORTS
            Element.fromIndex(birth.ordinal - 2) -> Relation.AFFLICTS_BIRTH
            else -> Relation.BIRTH_AFFLICTS
        }
    }
}
