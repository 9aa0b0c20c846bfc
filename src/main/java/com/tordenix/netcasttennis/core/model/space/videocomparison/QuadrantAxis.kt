/*
 * Holds one serializable chart axis as an identifying key and a display label.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.Serializable

@Serializable
data class QuadrantAxis(
    /** 轴的键名，用于标识维度 */
    val key: String,
    /** 轴的显示标签 */
    val label: String,
)
