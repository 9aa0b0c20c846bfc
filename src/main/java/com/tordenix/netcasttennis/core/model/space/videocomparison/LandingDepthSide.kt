/*
 * Holds three serializable landing-depth percentages under snake_case serial names.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each percentage falls back to 0.0 when its key is missing from decoded input.
 */
@Serializable
data class LandingDepthSide(
    @SerialName("high_pressure_pct") val highPressurePct: Double = 0.0,
    @SerialName("control_pct") val controlPct: Double = 0.0,
    @SerialName("transition_pct") val transitionPct: Double = 0.0,
)
