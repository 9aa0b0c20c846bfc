/*
 * Serializable record of the winner for one keyed, labelled dimension.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Two fields are serialized under snake_case names, unlike their Kotlin property names.
 */
@Serializable
data class DimensionWinner(
    val key: String,
    val label: String,
    val winner: String,
    @SerialName("advantage_text")
    val advantageText: String,
    @SerialName("gap_level")
    val gapLevel: String,
)
