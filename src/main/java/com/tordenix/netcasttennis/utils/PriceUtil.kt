package com.tordenix.netcasttennis.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Prices travel in fen (1/100 yuan) as Long and are shown in yuan.
 */
object PriceUtil {
    /** 1500 gives "15", 1950 gives "19.5", 1999 gives "19.99". */
    fun fenToYuan(fen: Long): String =
        BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString()

    /** Text for the fee field: empty for no fee, else as fenToYuan. */
    fun fenToYuanInput(fen: Long): String =
        if (fen <= 0L) "" else fenToYuan(fen)

    /** Parses typed yuan ("12", "12.", "12.5"); fractions of a fen are dropped, bad text gives 0. */
    fun yuanInputToFen(text: String): Long =
        text.toBigDecimalOrNull()?.movePointRight(2)?.setScale(0, RoundingMode.DOWN)?.toLong() ?: 0L
}
