package com.tordenix.netcasttennis.components.leaderboard

import androidx.compose.ui.graphics.Color

/**
 * Being private, it can only be built by code in this file.
 */
private data class PodiumStyle(
    val fill: Color,
    val border: Color,
    val ribbon: Color,
)
