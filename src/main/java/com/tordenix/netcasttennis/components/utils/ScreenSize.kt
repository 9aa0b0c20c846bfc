package com.tordenix.netcasttennis.components.utils

/**
 * scale multiplies design sizes; sw and sh are read as dp.
 */
data class ScreenSize(
    /**
     * Relative proportion compare with design specification
     */
    val scale: Float,
    /**
     * Screen width
     */
    val sw: Float,
    /**
     * Screen height
     */
    val sh: Float
)
