/*
 * Models one khor-zhag outcome as a value that pairs a Tibetan label, an English label and a
 * favourable flag, and keeps the fixed 30-entry list of those outcomes on the companion. Equality
 * comes from the data class over all three properties, and hashing and printing are overridden
 * over those same three, so equal values still hash alike. Of the table's entries, 20 are
 * favourable and 10 are not.
 */
package tibet.dawa.lunar.core.calendar

/**
 * A khor-zhag result: its Tibetan and English text, and whether it is favourable.
 */
data class Khorzhag(
    val resultBo: String,
    val resultEn: String,
    val isGood: Boolean
) {
    // Hashed and printed with isGood first, then resultBo and resultEn.
    override fun hashCode(): Int {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the seed depends only on the
        // flag.
        var result = isGood.hashCode()
        // This uses the usual 31-multiplier mixing, and Int arithmetic wraps silently on overflow
        // instead of failing.
        result = result * 31 + resultBo.hashCode()
        // Traced through, the result is (seed * 31 + resultBo hash) * 31 + resultEn hash, so two
        // values that differ only in their English text will usually hash apart.
        return result * 31 + resultEn.hashCode()
    }

    /**
     * The Tibetan text prints as its actual characters, not as the escapes written in the table.
     */
    override fun toString(): String =
        "Khorzhag(isGood=$isGood, resultBo=$resultBo, resultEn=$resultEn)"

    /**
     * TABLE is built once, when the companion loads, and is indexed 0 to 29; get with any position
     * outside that range throws IndexOutOfBoundsException. The entries at 2 and 19, at 12 and 18,
     * and at 13 and 22 are equal values, so indexOf returns the lower position of each pair.
     */
    companion object {
        /**
         * The 30 khor-zhag results, in table order.
         */
        val TABLE: List<Khorzhag> = listOf(
            Khorzhag("\u0f5a\u0f7a\u0f0b\u0f50\u0f74\u0f44\u0f0b", "short life", false),
            Khorzhag("\u0f42\u0f4f\u0f58\u0f0b\u0f44\u0f53\u0f0b", "slander", false),
            Khorzhag("\u0f53\u0f7c\u0f62\u0f0b\u0f62\u0f99\u0f7a\u0f51\u0f0b", "wealth", true),
            Khorzhag("\u0f61\u0f7c\u0f53\u0f0b\u0f4f\u0f53\u0f0b\u0f60\u0f55\u0f7a\u0f63\u0f0b", "increase in virtue", true),
            Khorzhag("\u0f53\u0f7c\u0f62\u0f0b\u0f62\u0f92\u0fb1\u0f66\u0f0b", "increase in wealth", true),
            Khorzhag("\u0f51\u0f56\u0f44\u0f0b\u0f54\u0f7c\u0f0b\u0f42\u0f66\u0f63\u0f0b", "increased sensory clarity", true),
            Khorzhag("\u0f42\u0fb1\u0f7c\u0f51\u0f0b\u0f54\u0f0b", "lawsuit", false),
            Khorzhag("\u0f5a\u0f7a\u0f0b\u0f62\u0f72\u0f44\u0f0b", "long life", true),
            Khorzhag("\u0f42\u0f5f\u0f72\u0f0b\u0f56\u0fb1\u0f72\u0f53\u0f0b\u0f60\u0f55\u0f7a\u0f63\u0f0b", "attractive energy", true),
            Khorzhag("\u0f51\u0f56\u0f44\u0f0b\u0f50\u0f44\u0f0b\u0f46\u0f7a\u0f0b", "greater wang tang", true),
            Khorzhag("\u0f56\u0fb3\u0f7c\u0f0b\u0f62\u0f72\u0f42\u0f0b\u0f42\u0f66\u0f63\u0f0b", "intelligence", true),
            Khorzhag("\u0f51\u0f56\u0f74\u0f63\u0f0b\u0f55\u0f7c\u0f44\u0f66\u0f0b", "poverty", false),
            Khorzhag("\u0f5a\u0f7a\u0f0b\u0f60\u0f55\u0f7a\u0f63\u0f0b", "increase in longevity", true),
            Khorzhag("\u0f60\u0f56\u0fb1\u0f7c\u0f62\u0f0b\u0f55\u0fb1\u0f74\u0f42\u0f0b\u0f60\u0f55\u0f7a\u0f63\u0f0b", "increase in comfort and wealth", true),
            Khorzhag("\u0f56\u0f40\u0fb2\u0f0b\u0f64\u0f72\u0f66\u0f0b", "auspiciousness", true),
            Khorzhag("\u0f56\u0f62\u0f0b\u0f46\u0f51\u0f0b", "obstacles", false),
            Khorzhag("\u0f51\u0f42\u0f7a\u0f0b\u0f56\u0f0b\u0f60\u0f55\u0f7a\u0f63\u0f0b", "virtue", true),
            Khorzhag("\u0f42\u0fb1\u0f7c\u0f44\u0f0b\u0f42\u0f74\u0f51\u0f0b", "loss", false),
            Khorzhag("\u0f5a\u0f7a\u0f0b\u0f60\u0f55\u0f7a\u0f63\u0f0b", "increase in longevity", true),
            Khorzhag("\u0f53\u0f7c\u0f62\u0f0b\u0f62\u0f99\u0f7a\u0f51\u0f0b", "wealth", true),
            Khorzhag("\u0f53\u0f51\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f60\u0f47\u0f72\u0f42\u0f66\u0f0b", "fear of sickness", false),
            Khorzhag("\u0f5f\u0f66\u0f0b\u0f42\u0f7c\u0f66\u0f0b\u0f60\u0f56\u0fb1\u0f7c\u0f62\u0f0b", "gaining clothes and food", true),
            Khorzhag("\u0f60\u0f56\u0fb1\u0f7c\u0f62\u0f0b\u0f55\u0fb1\u0f74\u0f42\u0f0b\u0f60\u0f55\u0f7a\u0f63\u0f0b", "increase in comfort and wealth", true),
            Khorzhag("\u0f56\u0f51\u0f7a\u0f0b\u0f66\u0f90\u0fb1\u0f72\u0f51\u0f0b", "happiness", true),
            Khorzhag("\u0f53\u0f51\u0f0b", "sickness", false),
            Khorzhag("\u0f56\u0f51\u0f7a\u0f0b\u0f56\u0f0b", "wellbeing", true),
            Khorzhag("\u0f51\u0f42\u0f60\u0f0b\u0f56\u0f51\u0f7a\u0f0b", "joy and happiness", true),
            Khorzhag("\u0f60\u0f50\u0f56\u0f0b\u0f62\u0fa9\u0f7c\u0f51\u0f0b", "strife and quarrels", false),
            Khorzhag("\u0f5f\u0f66\u0f0b\u0f44\u0f53\u0f0b", "bad food", false),
            Khorzhag("\u0f66\u0fa1\u0f72\u0f42\u0f0b\u0f66\u0f92\u0fb2\u0f72\u0f56\u0f0b\u0f51\u0f42\u0f0b", "purification of negative actions and obscurations", true)
        )
    }
}
