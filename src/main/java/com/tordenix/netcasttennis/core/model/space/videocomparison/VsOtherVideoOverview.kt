/*
 * Pairs two side snapshots with a comparison insight string.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only comparisonInsight is renamed in JSON.
 */
@Serializable
data class VsOtherVideoOverview(
    val me: VsOtherSideSnapshot,
    val opponent: VsOtherSideSnapshot,
    @SerialName("comparison_insight")
    val comparisonInsight: String,
)
