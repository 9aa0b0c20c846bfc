/*
 * Serializable report for a community post, with snake_case keys for post id and output language.
 */
package com.tordenix.netcasttennis.core.model.aireport

import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Video and comparison default to null, so JSON that lacks those keys still decodes.
 */
@Serializable
data class CommunityPostReport(
    @SerialName("post_id")
    val postId: String,
    val report: CommunityReportSummary,
    @SerialName("output_language")
    val outputLanguage: String,
    val video: PostVideoResult? = null,
    val comparison: ComparisonReportSnapshot? = null,
)
