/*
 * Immutable holder for an uploaded video's URL, cover URL and duration.
 */
package com.tordenix.netcasttennis.utils

data class VideoUploadResult(
    val videoUrl: String,
    val coverUrl: String,
    val duration: Int
)
