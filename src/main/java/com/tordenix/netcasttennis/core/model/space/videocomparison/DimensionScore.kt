/*
 * Serializable record of one keyed, labelled dimension's score and its delta.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.Serializable

@Serializable
data class DimensionScore(
    val key: String,
    val label: String,
    val score: Double,
    val delta: Double,
)
