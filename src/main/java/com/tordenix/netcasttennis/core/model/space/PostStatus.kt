/*
 * Lists the states a post moves through. Each constant's SerialName and value hold the same
 * string, so JSON and any code that reads value use one spelling.
 */
package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Post lifecycle.
 */
@Serializable
enum class PostStatus(val value: String) {
    @SerialName("AnalyzeProcessing") ANALYZE_PROCESSING("AnalyzeProcessing"),
    @SerialName("AnalyzeSuccess") ANALYZE_SUCCESS("AnalyzeSuccess"),
    @SerialName("AnalyzeFailed") ANALYZE_FAILED("AnalyzeFailed"),
    @SerialName("Published") PUBLISHED("Published"),
    @SerialName("Deleted") DELETED("Deleted"),
}
