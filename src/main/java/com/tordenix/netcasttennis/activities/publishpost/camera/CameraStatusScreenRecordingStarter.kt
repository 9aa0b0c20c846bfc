/*
 * Turns a call to cameraStatusScreenStartRecording into a callback that needs only a
 * CameraRecordingConsumeSource. Everything else is captured once, when the callback is built: the
 * view model, the duration and sheet state holders, the success and failure texts, the camera id
 * and the UI state. Each call forwards these unchanged, together with the given source.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tordenix.netcasttennis.core.net.req.space.CameraRecordingConsumeSource

/**
 * cameraId may be null and is passed through without a check here.
 */
private fun cameraStatusScreenRecordingStarter(
    viewModel: CameraViewModel,
    selectedDurationMinutes: MutableState<Int>,
    context: Context,
    startRecordSuccessText: String,
    cameraId: String?,
    uiState: State<CameraUiState>,
    startRecordFailedText: String,
    showDurationSheet: MutableState<Boolean>,
    showInsufficientPoints: MutableState<Boolean>
): (CameraRecordingConsumeSource) -> Unit =
    { source ->
        cameraStatusScreenStartRecording(
            viewModel = viewModel,
            selectedDurationMinutes = selectedDurationMinutes,
            context = context,
            startRecordSuccessText = startRecordSuccessText,
            cameraId = cameraId,
            uiState = uiState,
            startRecordFailedText = startRecordFailedText,
            showDurationSheet = showDurationSheet,
            showInsufficientPoints = showInsufficientPoints,
            source = source,
        )
    }
