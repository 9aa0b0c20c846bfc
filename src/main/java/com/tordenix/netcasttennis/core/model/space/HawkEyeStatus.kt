/*
 * Hawk-Eye job stages, each paired with a status string.
 */
package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.Serializable

/**
 * Hawk-Eye（鹰眼）功能相关模型
 */
@Serializable
enum class HawkEyeStatus(val status: String) {
    UPLOADING("Uploading"),
    AI_ANALYZING("AiAnalyzing"),
    COMPLETED("Completed"),
    FAILED("Failed");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "completed" or any unknown string returns null.
         */
        fun from(status: String): HawkEyeStatus? = entries.find { it.status == status }
    }
}
