/*
 * Serializable two-axis chart: JSON keys axis_x and axis_y fill the axes, and points holds the
 * plotted entries.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AbilityQuadrant(
    @SerialName("axis_x") val axisX: QuadrantAxis,
    @SerialName("axis_y") val axisY: QuadrantAxis,
    val points: List<QuadrantPoint>
)
