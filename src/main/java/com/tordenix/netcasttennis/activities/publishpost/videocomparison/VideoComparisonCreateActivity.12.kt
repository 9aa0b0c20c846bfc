package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import com.tordenix.netcasttennis.utils.VideoSelectError

// Small state readers and setters for the video comparison create screen.

private fun State<Lifecycle.State>.lifecycleStateValue() = value

private fun MutableState<String>.setStringState(text: String) {
    value = text
}

private fun MutableState<String>.setOtherStringState(text: String) {
    value = text
}

/**
 * Takes a non-null video, so this setter can set a video to edit but never clear it.
 */
private fun MutableState<EditableVideo?>.setEditableVideoState(videoToEdit: EditableVideo) {
    value = videoToEdit
}

/**
 * Internal, unlike the private setters here; it also accepts only non-null errors.
 */
internal fun MutableState<VideoSelectError?>.setSelectErrorState(error: VideoSelectError) {
    value = error
}
