/*
 * Checks plain validation and formatting helpers: nickname trimming and the 16-character limit,
 * conversion between fen and yuan in both directions, fixed-decimal score text, and lookup of the
 * NTRP level.
 */
package com.tordenix.netcasttennis.utils

import com.tordenix.netcasttennis.core.model.sport.NtrpScoreLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The nickname, price and score-text rules that sign-up, fees and NTRP levels rest on. */
class UtilRulesTest {
    @Test
    fun nicknameIsTrimmedNotEmptyAndAtMost16Characters() {
        assertEquals("Ace", NicknameValidation.normalized("  Ace "))
        assertTrue(NicknameValidation.isValid(" Ace "))
        assertFalse(NicknameValidation.isValid("   "))
        assertFalse(NicknameValidation.isValid("a".repeat(17)))
        assertEquals("a".repeat(16), NicknameValidation.limited("a".repeat(20)))
    }

    @Test
    fun pricesTravelInFenAndShowInYuan() {
        // 100 fen make a yuan, so 1500 shows as 15 with no decimals and 1999 as 19.99. In input
        // form, 0 fen becomes an empty field rather than "0".
        assertEquals("15", PriceUtil.fenToYuan(1500))
        assertEquals("19.99", PriceUtil.fenToYuan(1999))
        assertEquals("", PriceUtil.fenToYuanInput(0))
        assertEquals("12.5", PriceUtil.fenToYuanInput(1250))
        assertEquals(1250L, PriceUtil.yuanInputToFen("12.5"))
        // A trailing point parses as whole yuan, and empty input parses as 0 fen.
        assertEquals(1200L, PriceUtil.yuanInputToFen("12."))
        assertEquals(0L, PriceUtil.yuanInputToFen(""))
    }

    @Test
    fun scoresRenderWithFixedDecimalsAndMatchTheirNtrpLevel() {
        assertEquals("4.0", 4.0.toPrecision())
        // 12.375 is exact in binary and rounds up to 12.38 at two places. With no argument, one
        // decimal is kept, as "4.0" shows.
        assertEquals("12.38", 12.375.toPrecision(2))
        // 3.7 maps to S35, while 4.0 maps to S40.
        assertEquals(NtrpScoreLevel.S35, NtrpScoreLevel.fromScore(3.7))
        assertEquals(NtrpScoreLevel.S40, NtrpScoreLevel.fromScore(4.0))
    }
}
