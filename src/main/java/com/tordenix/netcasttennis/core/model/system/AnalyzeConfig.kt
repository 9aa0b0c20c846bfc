/*
 * Serializable analysis settings; a missing single_instructions key yields an empty list.
 */
package com.tordenix.netcasttennis.core.model.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnalyzeConfig(
    @SerialName("single_instructions")
    val singleInstructions: List<String> = emptyList(),
)
