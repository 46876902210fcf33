/*
 * Converts non-negative integers to Tibetan-digit strings, building the result from the least
 * significant digit upward.
 */
package tibet.dawa.lunar.core.model

object TibetanNumerals {
    private val DIGITS = charArrayOf('༠', '༡', '༢', '༣', '༤', '༥', '༦', '༧', '༨', '༩')

    /** 17 → "༡༧". Zero renders as "༠". */
    @JvmStatic
    fun toTibetan(number: Int): String {
        if (number == 0) return "༠"
        val sb = StringBuilder()
        var n = number
        while (n > 0) {
            // Each remainder digit is prepended, so 17 gives ༧ first, then ༡ before it.
            sb.insert(0, DIGITS[n % 10])
            n /= 10
        }
        return sb.toString()
    }
}
