/*
 * Serializable pair of a comparison dimension name and its description text.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import kotlinx.serialization.Serializable

@Serializable
data class KeyDifference(
    val dimension: String,
    val description: String,
)
