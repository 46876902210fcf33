/*
 * Keeps both names private; toActivity maps nameBo to bo and nameEn to en.
 */
package tibet.dawa.lunar.data.api

import tibet.dawa.lunar.core.calendar.Almanac.Activity

public data class RemoteActivityDto(
    private val nameBo: String,
    private val nameEn: String,
) {
    fun toActivity(): Activity = Activity(bo = nameBo, en = nameEn)
}
