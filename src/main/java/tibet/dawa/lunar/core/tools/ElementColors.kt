package tibet.dawa.lunar.core.tools

import tibet.dawa.lunar.core.model.Element

/**
 * Element colors: wood green, fire red, earth yellow, iron white, water blue.
 */
object ElementColors {

    /**
     * argb is packed as 0xAARRGGBB and needs a Long because alpha FF exceeds Int range; every
     * constant here is opaque.
     */
    data class ColorInfo(@JvmField val bo: String, @JvmField val en: String, @JvmField val argb: Long)

    @JvmField
    val WHITE = ColorInfo("དཀར་པོ", "White", 0xFFF5F5F2)
    @JvmField
    val YELLOW = ColorInfo("སེར་པོ", "Yellow", 0xFFF9A825)
    @JvmField
    val RED = ColorInfo("དམར་པོ", "Red", 0xFFC62828)
    @JvmField
    val GREEN = ColorInfo("ལྗང་ཁུ", "Green", 0xFF2E7D32)
    @JvmField
    val BLUE = ColorInfo("སྔོན་པོ", "Blue", 0xFF1565C0)

    /** Order: blue, white, red, green, yellow. */
    @JvmField
    val FLAG_SET = listOf(BLUE, WHITE, RED, GREEN, YELLOW)

    /**
     * The when has no else branch, so adding an Element constant breaks compilation until it is
     * mapped here.
     */
    @JvmStatic
    fun of(e: Element): ColorInfo = when (e) {
        Element.WOOD -> GREEN
        Element.FIRE -> RED
        Element.EARTH -> YELLOW
        Element.IRON -> WHITE
        Element.WATER -> BLUE
    }

    /** [element's own color, color of the element one index before it]. */
    @JvmStatic
    fun luckyColors(e: Element): List<ColorInfo> {
        // For the element at ordinal 0 this passes -1, leaving the result to fromIndex.
        val vassal = Element.fromIndex(e.ordinal - 1)
        return listOf(of(e), of(vassal))
    }
}
