/*
 * Holds the push payload for a processed speed clip, decoded from snake_case JSON keys.
 */
package com.tordenix.netcasttennis.core.model.space

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the cover URL may be missing from the payload; any other absent field fails decoding.
 */
@Serializable
data class SpeedClipReadyPushData(
    val id: String,  // 视频ID
    @SerialName("clip_oss_url")
    val clipOssUrl: String,  // 视频OSS路径
    @SerialName("clip_cover_oss_url")
    val clipCoverOssUrl: String = "",  // 视频封面OSS路径
    @SerialName("clip_status")
    val clipStatus: String  // 裁剪状态：WaitClip/Complete/Fail
)
