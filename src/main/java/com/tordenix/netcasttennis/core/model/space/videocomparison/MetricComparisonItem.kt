/*
 * Holds one serializable comparison metric: optional past, present, me and opponent values, plus a
 * stored delta.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.Serializable

/**
 * When decoding, values missing from the input take their defaults: null for the four values, 0.0
 * for delta.
 */
@Serializable
data class MetricComparisonItem(
    val key: String,
    val label: String,
    val past: Double? = null,
    val present: Double? = null,
    val me: Double? = null,
    val opponent: Double? = null,
    val delta: Double = 0.0,
)
