/*
 * Wraps each of three kinds of outgoing report request in one serializable type, so a pending
 * submission can be stored and decoded back as its exact kind.
 */
package com.tordenix.netcasttennis.core.model.aireport

import com.tordenix.netcasttennis.core.net.req.aireport.CreateVideoAnalysisReq
import com.tordenix.netcasttennis.core.net.req.aireport.PublishReportReq
import com.tordenix.netcasttennis.core.net.req.space.CreateVideoComparisonReq
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class PendingReportSubmission {
    /**
     * The serial name is the discriminator value that selects this subclass on decoding, so
     * renaming it breaks already saved entries.
     */
    @Serializable
    @SerialName("video")
    data class Video(val request: CreateVideoAnalysisReq) : PendingReportSubmission() {
        override val requestId: String
            get() = request.requestId
    }

    @Serializable
    @SerialName("comparison")
    data class Comparison(val request: CreateVideoComparisonReq) : PendingReportSubmission() {
        override val requestId: String
            get() = request.requestId
    }

    @Serializable
    @SerialName("publication")
    data class Publication(val request: PublishReportReq) : PendingReportSubmission() {
        override val requestId: String
            get() = request.requestId
    }

    /**
     * Every variant returns its wrapped request's requestId, giving one key for any pending
     * submission without matching on its kind.
     */
    abstract val requestId: String
}
