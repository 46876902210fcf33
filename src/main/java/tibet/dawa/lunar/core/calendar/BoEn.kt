/*
 * Bundles two strings, bo and en, into one value with data-class equality.
 */
package tibet.dawa.lunar.core.calendar

data class BoEn(val bo: String, val en: String)
