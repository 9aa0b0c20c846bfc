package com.tordenix.netcasttennis.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rounds half up to [digits] decimals and always shows them, with a '.' whatever the locale:
 * 3.5 gives "3.5", 4.0 gives "4.0", and 12.375 with 2 digits gives "12.38".
 */
fun Double.toPrecision(digits: Int = 1): String =
    BigDecimal.valueOf(this).setScale(digits, RoundingMode.HALF_UP).toPlainString()

@JvmName("toPrecisionOf")
fun toPrecision(value: Double, digits: Int = 1): String = value.toPrecision(digits)
