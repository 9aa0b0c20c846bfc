/*
 * Validates a chosen local video, and only when it passes and the view model accepts input does it
 * attach the URI to the item and start its upload.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.tordenix.netcasttennis.utils.VideoSelectError
import com.tordenix.netcasttennis.utils.VideoUploadManager

internal suspend fun pickVideoComparisonVideo(
    context: Context,
    uri: Uri,
    viewModel: VideoComparisonCreateViewModel,
    item: EditableVideo,
    uploadFailedMessage: String,
    videoSelectError: MutableState<VideoSelectError?>
) {
    val error = VideoUploadManager.validateLocalVideo(context, uri)
    if (error != null) {
        videoSelectError.value = error
        return
    }
    // Validation errors still show while input is locked, but a valid pick made while locked is
    // silently dropped.
    if (viewModel.inputLocked) return
    item.localUri = uri
    viewModel.upload(context, item, uploadFailedMessage)
}
