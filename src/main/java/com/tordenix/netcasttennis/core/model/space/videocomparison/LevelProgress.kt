/*
 * Serializable value holding past and present NTRP values, a delta, an upgrade flag, next-level
 * progress and summary text.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps snake_case keys to these properties, while delta and upgraded serialize under
 * their own names.
 */
@Serializable
data class LevelProgress(
    @SerialName("past_ntrp")
    val pastNtrp: Double,
    @SerialName("present_ntrp")
    val presentNtrp: Double,
    val delta: Double,
    val upgraded: Boolean,
    @SerialName("next_level_progress")
    val nextLevelProgress: Double,
    @SerialName("summary_text")
    val summaryText: String,
)
