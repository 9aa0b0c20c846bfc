/*
 * Holds a list of video comparison participants together with their comparison result as one value
 * that kotlinx.serialization can encode and decode.
 */
package com.tordenix.netcasttennis.core.model.aireport

import com.tordenix.netcasttennis.core.model.space.videocomparison.VideoComparisonParticipant
import com.tordenix.netcasttennis.core.model.space.videocomparison.VideoComparisonResult
import kotlinx.serialization.Serializable

/**
 * The generated serializer needs both property types to be serializable too.
 */
@Serializable
data class ComparisonReportSnapshot(
    val participants: List<VideoComparisonParticipant>,
    val result: VideoComparisonResult,
)
