/*
 * Serializable request body for creating a video comparison: each field maps to a snake_case JSON
 * key, and the analysis note and total duration default to null.
 */
package com.tordenix.netcasttennis.core.net.req.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateVideoComparisonReq(
    @SerialName("request_id")
    val requestId: String,
    @SerialName("comparison_mode")
    val comparisonMode: String,
    @SerialName("custom_analysis_note")
    val customAnalysisNote: String? = null,
    @SerialName("output_language")
    val outputLanguage: String,
    @SerialName("participants")
    val participants: List<CreateVideoComparisonParticipantReq>,
    @SerialName("total_duration_seconds")
    val totalDurationSeconds: Double? = null
) {
    companion object {
        private const val RANDOM_CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789"

        fun generateRequestId(): String {
            fun randomSuffix(): String = buildString {
                repeat(6) { append(RANDOM_CHARACTERS.random()) }
            }
            // The id is android-uid-, then the current epoch milliseconds, then six random
            // characters from a-z and 0-9, so ids made in the same millisecond still differ unless
            // their suffixes match.
            return "android-uid-${System.currentTimeMillis()}-${randomSuffix()}"
        }
    }
}
