package com.tordenix.netcasttennis.core.net.req.space

import com.tordenix.netcasttennis.core.model.space.PostImageResult
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 功能说明: 发布动态
 */

@Serializable
data class PublishPostReq(
    @SerialName("request_id")
    val requestId: String? = null,
    @SerialName("camera_video_id")
    val cameraVideoId: String? = null,
    val content: String,
    @SerialName("post_type")
    val postType: String,
    @SerialName("post_image_result")
    val postImageResult: PostImageResult,
    @SerialName("original_video_url")
    val originalVideoUrl: String,
    @SerialName("post_video_result")
    val postVideoResult: PostVideoResult,
    @SerialName("address_valid")
    val addressValid: Boolean,
    val address: GeoAddress,
    @SerialName("sync_to_community")
    val syncToCommunity: Boolean,
    @SerialName("sync_report_detail")
    val syncReportDetail: Boolean,
)
