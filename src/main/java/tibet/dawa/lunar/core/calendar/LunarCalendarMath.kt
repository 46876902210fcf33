/*
 * Converts between Julian day numbers and a lunar calendar using fixed-point arithmetic on
 * six-slot LongArrays, and filters festival lists by date. In these arrays slot 0 wraps at a
 * caller-given top (27 or 7), slots 1 and 2 wrap at 60, slot 3 at 6, and slot 4 at a caller-given
 * fraction base (67 or 707); addLst, subLst and mulLst keep values in that form. getMonthData
 * builds a month's base values from a month count. getTtData advances those values to a lunar day,
 * corrects them through nyiDagAndGzaDag, and aligns the result to a Julian day. dayForJd walks
 * month counts forward until a month boundary reaches the target day, then searches that month for
 * the lunar day ending on it.
 */
package tibet.dawa.lunar.core.calendar

import java.time.LocalDate
import tibet.dawa.lunar.core.model.Element

/** The Phugpa calendar engine and its helpers. */
object Khyeltsi {

/**
 * Starting value of the gza accumulator (slot 0 wraps at 7, slot 4 at 707); getMonthData adds it
 * after scaling GZA_DRUP_CONST by the month count.
 */
internal val GZAD: LongArray = longArrayOf(5, 35, 36, 4, 160, 0)

/**
 * Starting value of the nyi accumulator in the 27/67 radix; getMonthData adds it after scaling
 * NYI_DRUP_CONST by the month count.
 */
internal val NYID: LongArray = longArrayOf(26, 45, 53, 4, 26, 0)

/**
 * NYI_DRUP_CONST and GZA_DRUP_CONST are per-month increments used in getMonthData, and
 * NYI_LONG_CONST and TSE_DRUP_CONST are per-lunar-day increments used in getTtData.
 */
internal val NYI_DRUP_CONST: LongArray = longArrayOf(2, 10, 58, 1, 17, 0)
internal val NYI_LONG_CONST: LongArray = longArrayOf(0, 4, 21, 5, 0, 0)
internal val TSE_DRUP_CONST: LongArray = longArrayOf(0, 59, 3, 4, 16, 0)
internal val GZA_DRUP_CONST: LongArray = longArrayOf(1, 31, 50, 0, 480, 0)

// Corrections applied to the mean solar longitude before the anomaly lookup.
private val SL_FIRST_CORR: LongArray = longArrayOf(6, 45, 0, 0, 0, 0)
/**
 * With SL_FIRST_CORR this lowers nyisrid (slot 0 × 60 + slot 1) by 810 once it reaches 810,
 * folding it into 0..809.
 */
private val SL_SECOND_CORR: LongArray = longArrayOf(13, 30, 0, 0, 0, 0)

/**
 * GZADOM holds the correction at each of 14 steps and GZABYE the change to the following step, so
 * 5 + 5 = 10, 25 − 1 = 24, and the last step 0 + 5 returns to 5. NYIDOM and NYIBYE do the same
 * over six steps, but NYIBYE is unsigned and the code picks the sign.
 */
internal val GZABYE: LongArray = longArrayOf(5, 5, 4, 3, 2, 1, -1, -2, -3, -4, -5, -5, -5, 5)
internal val GZADOM: LongArray = longArrayOf(5, 10, 15, 19, 22, 24, 25, 24, 22, 19, 15, 10, 5, 0)
internal val NYIBYE: LongArray = longArrayOf(4, 1, 1, 4, 6, 6)
internal val NYIDOM: LongArray = longArrayOf(6, 10, 11, 10, 6, 0)

/**
 * Adds with carries from slot 4 upward, and the carry out of slot 0 is dropped. Each slot is read
 * before it is written, so out may be a or b. With frac 67, slot-4 values 40 and 30 give 3 and
 * carry 1 into slot 3.
 */
private fun addLst(out: LongArray, a: LongArray, b: LongArray, top: Long, frac: Long) {
    var t = a[4] + b[4]; out[4] = t % frac; t = a[3] + b[3] + t / frac; out[3] = t % 6
    t = a[2] + b[2] + t / 6; out[2] = t % 60; t = a[1] + b[1] + t / 60; out[1] = t % 60
    t = a[0] + b[0] + t / 60; out[0] = t % top
}

/**
 * Subtracts with borrows, working on a copy of a so that out may be a. A borrow out of slot 0
 * wraps by adding top, and slot 5 is never written.
 */
private fun subLst(out: LongArray, a: LongArray, b: LongArray, top: Long, frac: Long) {
    val tmp = a.copyOf()
    var t = tmp[4] - b[4]
    if (t < 0) {
        out[4] = t + frac; tmp[3] += -1L
    } else {
        out[4] = t
    }
    t = tmp[3] - b[3]
    if (t < 0) {
        out[3] = t + 6; tmp[2] += -1L
    } else {
        out[3] = t
    }
    t = tmp[2] - b[2]
    if (t < 0) {
        out[2] = t + 60; tmp[1] += -1L
    } else {
        out[2] = t
    }
    t = tmp[1] - b[1]
    if (t < 0) {
        out[1] = t + 60; tmp[0] += -1L
    } else {
        out[1] = t
    }
    t = tmp[0] - b[0]
    if (t < 0) {
        out[0] = t + top
    } else {
        out[0] = t
    }
}

/**
 * Multiplies by the magnitude with the same carries as addLst. For a negative multiplier the
 * product is then subtracted from zero, so the result is its complement modulo top rather than a
 * negative number.
 */
private fun mulLst(out: LongArray, a: LongArray, multiplier: Long, top: Long, frac: Long) {
    var mult = multiplier
    val negative = mult < 0
    if (negative) mult = -mult
    var t = a[4] * mult; out[4] = t % frac; t = a[3] * mult + t / frac; out[3] = t % 6
    t = a[2] * mult + t / 6; out[2] = t % 60; t = a[1] * mult + t / 60; out[1] = t % 60
    t = a[0] * mult + t / 60; out[0] = t % top
    if (negative) {
        val zero = LongArray(6)
        subLst(out, zero, out.copyOf(), top, frac)
    }
}

/**
 * Epoch day 0 (1970-01-01) is Julian day number 2440588, so 2000-01-01 (epoch day 10957) gives
 * 2451545.
 */
internal fun dateToJd(date: LocalDate): Long = date.toEpochDay() + 2440588

internal fun jdToDate(jd: Long): LocalDate = LocalDate.ofEpochDay(jd - 2440588)

/**
 * Everything here derives from monthNo alone. pair[1] cycles through 126 values and carries into
 * pair[0], which cycles through 28: monthNo 65 gives pair[1] = 0 and pair[0] = (6 + 130 + 1) % 28
 * = 25. nyi is monthNo × NYI_DRUP_CONST + NYID, and gza is built the same way.
 */
internal fun getMonthData(monthNo: Long, pair: LongArray, nyi: LongArray, gza: LongArray) {
    pair[1] = (61 + monthNo) % 126
    pair[0] = ((6 + 2 * monthNo) + (61 + monthNo) / 126) % 28
    val tmp = LongArray(6)
    mulLst(nyi, NYI_DRUP_CONST, monthNo, 27, 67); nyi.copyInto(tmp, 0, 0, nyi.size)
    addLst(nyi, tmp, NYID, 27, 67)
    mulLst(gza, GZA_DRUP_CONST, monthNo, 7, 707); gza.copyInto(tmp, 0, 0, gza.size)
    addLst(gza, tmp, GZAD, 7, 707)
}

/**
 * Returns the Julian day on which lunar day [dagNo] of the month ends,
 * or 0 for a negative [dagNo].
 */
internal fun getTtData(
    monthNo: Long, gza: LongArray, nyi: LongArray, pair: LongArray, dagNo: Long,
    nyiOut: LongArray, gzaOut: LongArray, nyiDag: LongArray,
): Long {
    val tseDrup = LongArray(6)
    val nyiLong = LongArray(6)
    val gzaDag = LongArray(6)
    val scratch = LongArray(6)
    // For day 0 the month's own values go straight to the correction. Otherwise dagNo steps of the
    // per-day constants are added first, and nyiDag receives the uncorrected nyi sum; nyiDag is
    // left untouched for day 0.
    if (dagNo != 0L) {
        if (dagNo < 0) return 0
        mulLst(tseDrup, TSE_DRUP_CONST, dagNo, 7, 707)
        mulLst(nyiLong, NYI_LONG_CONST, dagNo, 27, 67)
        addLst(gzaDag, gza.copyOf(), tseDrup, 7, 707)
        addLst(nyiDag, nyi.copyOf(), nyiLong, 27, 67)
        nyiDagAndGzaDag(nyiDag, gzaDag, pair, dagNo, nyiOut, gzaOut, scratch)
    } else {
        nyiDagAndGzaDag(nyi, gza, pair, 0, nyiOut, gzaOut, scratch)
    }
    // gzaOut[0] is the corrected weekday, 0..6. dayCount gives only an estimate, which is then
    // shifted by the weekday difference; dayCount 0 gives jd 0 with estimated weekday 5.
    var weekday = gzaOut[0]
    val dayCount = 30 * monthNo + dagNo
    var jd = dayCount - ((10 + dayCount) / 707 + (26 + dayCount)) / 64
    var estimated = (5 + jd) % 7
    // align the estimated day count with the computed weekday
    if (estimated != weekday) {
        // When the two weekdays straddle the week boundary, one is lifted by 7. Estimated 5 with
        // weekday 0 moves jd forward 2, and estimated 1 with weekday 6 moves it back 2.
        if (estimated > 4 && weekday < 2) {
            weekday += 7
        } else if (weekday > 4 && estimated < 2) {
            estimated += 7
        }
        jd += weekday - estimated
    }
    return jd + 1355847
}

/**
 * The first correction is read from nyiIn and applied with the same sign to both nyiIn and the
 * weekday value. The second is selected by pair[0] + dagNo and scaled by pair[1] × 30 + dagNo, and
 * applies to gzaIn only. ngaOut receives the first correction.
 */
private fun nyiDagAndGzaDag(
    nyiIn: LongArray, gzaIn: LongArray, pair: LongArray, dagNo: Long,
    nyiOut: LongArray, gzaOut: LongArray, ngaOut: LongArray,
) {
    val thura = LongArray(6)
    val nga = LongArray(6)
    val dom = LongArray(6)
    val kha = LongArray(6)
    val ljong = LongArray(6)
    val chads = LongArray(6)
    val zero = LongArray(6)

    // After SL_FIRST_CORR, nyisrid lies in 0..1619. Values from 810 up are folded down and
    // flagged, and the flag flips the sign of the correction at the end.
    subLst(ljong, nyiIn, SL_FIRST_CORR, 27, 67)
    var nyisrid = ljong[0] * 60 + ljong[1]
    var negativeNyiSrid = false
    if (nyisrid >= 810) {
        subLst(ljong, ljong, SL_SECOND_CORR, 27, 67)
        nyisrid = 60 * ljong[0] + ljong[1]
        negativeNyiSrid = true
    }
    // nyisrid stays below 810, so the segment is 0..5. Segment 0 maps to 6, keeping nyiTableIndex in 0..5
    // for the six-entry tables.
    var na = nyisrid % 135
    val nyiIndex0 = nyisrid / 135
    val nyiIndex = if (nyiIndex0 == 0L) 6L else nyiIndex0
    // na is the position inside the 135-wide segment, in slot-2 units. Scaling it and slots 3–4 by
    // the segment's step and dividing the whole number by 135 gives step × position; for example,
    // halfway through a step-4 segment yields 120 in slot 2.
    na = na * 60 + ljong[2]
    val nyiTableIndex = (nyiIndex - 1).toInt()
    thura[2] = na * NYIBYE[nyiTableIndex]
    thura[3] = ljong[3] * NYIBYE[nyiTableIndex]
    thura[4] = ljong[4] * NYIBYE[nyiTableIndex]
    val thura0 = thura.copyOf()
    thura[0] = thura0[0] / 135
    var t = thura0[0] % 135 * 60 + thura0[1]; thura[1] = t / 135
    t = 60 * (t % 135) + thura0[2]; thura[2] = t / 135
    t = 6 * (t % 135) + thura0[3]; thura[3] = t / 135
    t = 67 * (t % 135) + thura0[4]; thura[4] = t / 135
    thura[5] = (t % 135 + thura0[5]) / 135
    // Adding zero renormalizes the quotient's carries, so 120 in slot 2 becomes 2 in slot 1.
    val chadsOrig = thura.copyOf()
    addLst(thura, zero, chadsOrig, 27, 67)
    // dom is the table value at the segment start, and segments 3–5 subtract their increment.
    // Taking nyiIndex 1..6 in order, nga runs 6→10, 10→11, 11→10, 10→6, 6→0 and 0→6 in slot 1.
    dom[1] = NYIDOM[nyiTableIndex]
    if (nyiIndex == 3L || nyiIndex == 4L || nyiIndex == 5L) {
        subLst(nga, dom, thura, 27, 67)
    } else {
        addLst(nga, dom, thura, 27, 67)
    }
    if (!negativeNyiSrid) {
        subLst(nyiOut, nyiIn, nga, 27, 67)
    } else {
        addLst(nyiOut, nyiIn, nga, 27, 67)
    }
    kha.fill(0)
    dom.fill(0)
    val xxRaw = pair[0] + dagNo
    // 0 maps to 14, keeping gzaTableIndex in 0..13. The parity of xxRaw / 14 chooses add or subtract at
    // 192.
    val xx = xxRaw % 14
    val gzaIndex = if (xx == 0L) 14L else xx
    val gzaTableIndex = (gzaIndex - 1).toInt()
    dom[1] = GZADOM[gzaTableIndex]
    // 707 × 360 last-slot units make one slot-1 unit, and 3780 = 126 × 30. With pair[1] 63, dagNo
    // 0 and step 5 this gives 636300, which the carrying add turns into 2 in slot 1 and 30 in slot
    // 2.
    var gzabye = (pair[1] * 30 + dagNo) * GZABYE[gzaTableIndex] * 707 * 360 / 3780
    kha.fill(0); kha[4] = if (gzabye < 0) -gzabye else gzabye
    val khaCopy = kha.copyOf(); addLst(kha, khaCopy, zero, 7, 707)
    val khaOrig = kha.copyOf()
    // A negative step is applied by subtracting its magnitude from the table value.
    if (gzabye < 0) subLst(chads, dom, khaOrig, 7, 707) else addLst(chads, dom, khaOrig, 7, 707)
    // When xxRaw / 14 is odd, the correction is subtracted from gzaIn instead of added.
    if ((xxRaw / 14) % 2 == 0L) {
        addLst(ljong, gzaIn.copyOf(), chads, 7, 707)
    } else {
        subLst(ljong, gzaIn.copyOf(), chads, 7, 707)
    }
    // nga is in 67ths, so slot 4 is rescaled from 707ths for the final step and back afterwards.
    // Both divisions truncate, so 700 becomes 66 and then 696.
    ljong[4] *= 67; ljong[4] /= 707
    val ljongOrig = ljong.copyOf()
    if (!negativeNyiSrid) subLst(gzaOut, ljongOrig, nga, 7, 67) else addLst(gzaOut, ljongOrig, nga, 7, 67)
    gzaOut[4] *= 707; gzaOut[4] /= 67
    nga.copyInto(ngaOut, 0, 0, 6)
}

/**
 * Computes the Phugpa lunar date for a Julian day number.
 */
internal fun dayForJd(jd: Long): PhugpaEngine.DayResult {
    val td = jdToDate(jd)
    // Starts the scan three months before jd's Gregorian month, borrowing a year when the month
    // drops below 1.
    var curMonth: Long = td.monthValue.toLong() - 3
    var curYear: Long = td.year.toLong()
    if (curMonth < 1) {
        curYear -= 1; curMonth += 12
    }

    var insertedYearOrMonth = false
    val pairCur = LongArray(2)
    val pairCur1 = LongArray(2)
    val nyiCur = LongArray(6)
    val gzaCur = LongArray(6)
    val nyiTtCur = LongArray(6)
    val gzaTtCur = LongArray(6)
    val ttCur = LongArray(6)

    var y = curYear
    var prevNgaLa: Long = 0 // month label of the last month ending before jd; negative for a leap month
    var prevMonth: Long = 0
    var prevNyiHar: Long = 0
    var ttPrevValue: Long = 0
    // Month count of the last month found to end before jd; the day search reuses its data.
    var lastZerothIndex: Long = 0

    // Each pass labels the current month, computes when its day 0 ends, and stops at the first
    // month ending on or after jd. If the very first month already does, every prev value keeps
    // its zero start.
    while (true) {
        val wasInserted = insertedYearOrMonth
        if (!wasInserted) {
            val k = 12 * (curYear + 1000) + curMonth - 3
            // k = 0 gives (0, 7), and k = 29 gives 7 + 58 = 65, so (30, 0). While an insertion is
            // pending the pair is not recomputed.
            val data = longArrayOf((7 + 2 * k) / 65 + k, (7 + 2 * k) % 65); pairCur[0] = data[0]; pairCur[1] =
                data[1]
        }
        val nyiHar = pairCur[1]
        var label: Long
        // Remainders 48 and 49 give a negative label, and those above 49 give curMonth − 1.
        // Remainders 0 and 1 take two passes over the same curMonth, because nextMonth does not
        // advance while the flag is set: the first pass lowers the month count by one with label
        // curMonth − 1, and the second restores it with label curMonth.
        if (nyiHar != 48L && nyiHar != 49L) {
            if (nyiHar > 49L) {
                label = curMonth - 1
            } else if (nyiHar == 0L || nyiHar == 1L) {
                if (!wasInserted) {
                    insertedYearOrMonth = true
                    label = curMonth - 1
                    pairCur[0] -= 1
                } else {
                    insertedYearOrMonth = false
                    pairCur[0] += 1
                    label = curMonth
                }
            } else {
                label = curMonth
            }
            if (label == 0L) label = 12
        } else {
            label = -curMonth
        }
        getMonthData(pairCur[0], pairCur1, nyiCur, gzaCur)
        val ttCurValue = getTtData(pairCur[0], gzaCur, nyiCur, pairCur1, 0, nyiTtCur, gzaTtCur, ttCur)
        if (ttCurValue >= jd) break
        lastZerothIndex = pairCur[0]
        prevNyiHar = pairCur[1]
        val nextMonth = if (!insertedYearOrMonth) curMonth + 1 else curMonth
        prevMonth = curMonth
        ttPrevValue = ttCurValue
        prevNgaLa = label
        y = curYear
        if (nextMonth > 12) {
            curMonth = nextMonth - 12
            curYear += 1
        } else {
            curMonth = nextMonth
        }
    }

    // A label that wrapped from 0 to 12 during month 1 belongs to the previous year.
    if (prevNgaLa == 12L && prevMonth == 1L) y--

    var ngala = false
    var zerusla = false
    if (prevNgaLa < 0) {
        prevNgaLa = -prevNgaLa; ngala = true
    } else if (prevNyiHar == 50L || prevNyiHar == 51L) {
        zerusla = true
    }

    val pairRead = LongArray(2)
    val nyiRead = LongArray(6)
    val gzaRead = LongArray(6)

    // dom dag
    getMonthData(lastZerothIndex, pairRead, nyiRead, gzaRead)
    val nyiRet = LongArray(6)
    val gzaRet = LongArray(6)
    val ttRet = LongArray(6)
    // The guess starts two below the days elapsed since the month boundary, with a minimum of 1.
    // It steps up until a lunar day ends on jd or jd + 1, stopping once day 31 has been tried.
    var tryDag: Long = jd - ttPrevValue - 2
    if (tryDag <= 0) tryDag = 1
    var ttCandidate = getTtData(lastZerothIndex, gzaRead, nyiRead, pairRead, tryDag, nyiRet, gzaRet, ttRet)
    while (ttCandidate != jd && ttCandidate != jd + 1) {
        ttCandidate = getTtData(lastZerothIndex, gzaRead, nyiRead, pairRead, ++tryDag, nyiRet, gzaRet, ttRet)
        if (tryDag > 30) break
    }
    val ttDom = ttCandidate

    // dom gza + offset + corrections
    val nyidom = LongArray(6); nyidom[1] = 54
    val nyidomCopy = nyidom.copyOf()
    mulLst(nyidom, nyidomCopy, tryDag, 27, 67)
    val nyidomOrig = nyidom.copyOf()
    addLst(nyidom, nyidomOrig, nyiRet, 27, 67)
    val corrections = LongArray(6)
    if (ttDom == jd + 1) {
        corrections[0] = 1
    } else {
        gzaRet.copyInto(corrections, 0, 0, 6)
        corrections[0] = 0
        corrections[4] *= 67; corrections[4] /= 707; corrections[5] = 0
    }
    val nyidomOrig2 = nyidom.copyOf()
    subLst(nyidom, nyidomOrig2, corrections, 27, 67)

    val nyiDom = LongArray(6)
    val nyidomOrig3 = nyidom.copyOf()
    addLst(nyiDom, nyidomOrig3, nyiRet, 27, 67)
    val nyiDiff = LongArray(6)
    val nyidomOrig4 = nyidom.copyOf()
    subLst(nyiDiff, nyidomOrig4, nyiRet, 27, 67)
    // nyiDiff is tryDag × 54 in slot 1 less the correction, so hardag lies in 0..59. tryDag 10
    // with a zero correction gives 540 / 27 = 20, which maps to 19 % 7 = 5.
    val nyiHardag = (nyiDiff[0] * 60 + nyiDiff[1]) / 27
    val hardag = nyiHardag.toInt()
    // 0 maps to 7, 57..59 map to 8..10, and anything else maps to (hardag − 1) mod 7.
    val sunTh = if (hardag == 0) 7 else when (hardag) {
        57 -> 8; 58 -> 9; 59 -> 10; else -> (hardag - 1) % 7
    }

    // neighbouring lunar days
    val nyi = LongArray(6)
    val gza = LongArray(6)
    // For tryDag 1 the previous day is day 0, which uses the month's own values. doubledDay
    // requires the previous lunar day to end two Julian days earlier, and nextDaySkipped holds
    // when the next lunar day ends on the same Julian day.
    val ttNyi = getTtData(lastZerothIndex, gzaRead, nyiRead, pairRead, tryDag - 1, nyi, gza, LongArray(6))
    val ttNext = getTtData(lastZerothIndex, gzaRead, nyiRead, pairRead, tryDag + 1, LongArray(6), LongArray(6), LongArray(6))
    val ttPrev2 = if (gza[1] >= 54) {
        getTtData(lastZerothIndex, gzaRead, nyiRead, pairRead, tryDag - 2, LongArray(6), LongArray(6), LongArray(6))
    } else {
        0L
    }
    val doubledDay = ttDom - ttNyi == 2L && ttDom == jd
    val nextDaySkipped = ttNext == ttDom
    if (ttPrev2 != 0L) {
        val order = if (ttPrev2 < ttNyi) -1 else if (ttPrev2 == ttNyi) 0 else 1
    }

    return PhugpaEngine.DayResult(
        y, prevNgaLa, ngala, zerusla, tryDag, doubledDay, nextDaySkipped,
        ttDom, nyiRet.copyOf(), gzaRet.copyOf(), nyidom[0].toInt(), nyiDom[0].toInt(), sunTh,
    )
}

/**
 * EARTH has no direction and returns null.
 */
internal fun elementDirection(element: Element): Almanac.Direction? = when (element) {
    Element.WOOD -> Almanac.Direction.EAST
    Element.FIRE -> Almanac.Direction.SOUTH
    Element.IRON -> Almanac.Direction.WEST
    Element.WATER -> Almanac.Direction.NORTH
    Element.EARTH -> null
}

/**
 * Values outside 1..30 throw IllegalArgumentException, and day 1 reads TABLE[0].
 */
internal fun khorzhagOf(lunarDay: Int): Khorzhag {
    require(lunarDay in 1..30) { "lunar day must be 1..30, was $lunarDay" }
    return Khorzhag.TABLE[lunarDay - 1]
}

/** Festivals with a fixed Gregorian start whose span covers [date]. */
fun List<Festivals.Festival>.onGregorian(date: LocalDate): ArrayList<Festivals.Festival> =
    filterTo(ArrayList()) { festival ->
        val start = festival.gregorianStart
        // The span is half-open, so start 10 March with length 3 matches 10–12 March, and length 0
        // matches nothing. Festivals without a Gregorian start never match.
        start != null && !date.isBefore(start) && date.isBefore(start.plusDays(festival.lengthDays.toLong()))
    }

/**
 * Lunar festivals of [month] covering [lunarDay]; with [includeNextDay] those
 * covering the following lunar day count as well.
 */
fun List<Festivals.Festival>.onLunar(
    month: Int, suppressed: Boolean, lunarDay: Int, royalYear: Int?, includeNextDay: Boolean,
): List<Festivals.Festival> {
    if (suppressed) return emptyList()
    // A festival with a royalYear needs an equal argument, so a null royalYear matches only
    // festivals without one. A festival on day 15 with length 1 matches lunarDay 15, and also
    // lunarDay 14 when includeNextDay is set.
    return filter { festival ->
        festival.gregorianStart == null && festival.month == month &&
            (festival.royalYear == null || festival.royalYear == royalYear) &&
            (lunarDay in festival.day until festival.day + festival.lengthDays ||
                (includeNextDay && lunarDay + 1 in festival.day until festival.day + festival.lengthDays))
    }
}
}
