package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.Serializable

/**
 * 维度差距卡
 */
@Serializable
data class DimensionGapCard(

    val key: String,

    val name: String,

    val direction: String,

    val description: String

)
