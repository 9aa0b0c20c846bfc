package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.Serializable

/**
 * 落点深浅时间轴：过去 vs 当前。
 */
@Serializable
data class LandingDepthTimeline(
    val past: LandingDepthSide,
    val present: LandingDepthSide,
    val attribution: String = "",
)
