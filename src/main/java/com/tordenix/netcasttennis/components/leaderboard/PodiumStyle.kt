package com.tordenix.netcasttennis.components.leaderboard

import androidx.compose.ui.graphics.Color

/**
 * Fill, border and ribbon colours of one podium place.
 */
data class PodiumStyle(
    val fill: Color,
    val border: Color,
    val ribbon: Color,
)
