package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.Serializable

/**
 * 落点深浅对比：我 vs 对手。
 */
@Serializable
data class LandingDepthVsOther(
    val me: LandingDepthSide,
    val opponent: LandingDepthSide,
    val attribution: String,
)
