/*
 * Defines the bundle a birthday lookup returns: the Tibetan birth date, the next date (possibly
 * absent), the turning age, and lucky and avoided colors.
 */
package tibet.dawa.lunar.core.tools

import java.time.LocalDate

import tibet.dawa.lunar.core.model.TibetanDate

class BirthdayTool {

    data class Result(
        @JvmField val birth: TibetanDate,
        @JvmField val next: LocalDate?,
        @JvmField val turningAge: Int,
        @JvmField val luckyColors: List<ElementColors.ColorInfo>,
        @JvmField val avoidColor: ElementColors.ColorInfo,
    )
}
