/*
 * Request body for confirming a post's publication. It carries the post's text, its address and
 * whether to sync it to the community and report detail, with @SerialName mapping fields to
 * snake_case keys.
 */
package com.tordenix.netcasttennis.core.net.req.space

import com.tordenix.netcasttennis.core.model.system.GeoAddress
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only cameraVideoId has a default (null), so callers may leave it out; every other field must be
 * given.
 */
@Serializable
data class ConfirmPublishReq(
    @SerialName("post_id")
    val postId: String,
    @SerialName("camera_video_id")
    val cameraVideoId: String? = null,
    val content: String,
    @SerialName("address_valid")
    val addressValid: Boolean,
    val address: GeoAddress,
    @SerialName("sync_to_community")
    val syncToCommunity: Boolean,
    @SerialName("sync_report_detail")
    val syncReportDetail: Boolean
)
