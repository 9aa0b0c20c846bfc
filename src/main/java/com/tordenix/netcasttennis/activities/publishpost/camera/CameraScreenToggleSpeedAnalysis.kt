/*
 * Wraps the speed-analysis toggle as a no-argument function object. Each invoke passes the stored
 * context, view model, texts and state holders to toggleSpeedAnalysis. It keeps the State objects,
 * not their values, so every call hands over references whose current values can be read at that
 * moment.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** 测速分析开关回调 */
internal class CameraScreenToggleSpeedAnalysis(
    private val context: Context,
    private val startRecordingFirstToast: String,
    private val viewModel: CameraViewModel,
    private val uiState: State<CameraUiState>,
    private val speedDontRemind: MutableState<Boolean>,
    private val speedFailedToast: String,
    private val showSpeedConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        toggleSpeedAnalysis(
            context = context,
            startRecordingFirstToast = startRecordingFirstToast,
            viewModel = viewModel,
            uiState = uiState,
            speedDontRemind = speedDontRemind,
            speedFailedToast = speedFailedToast,
            showSpeedConfirm = showSpeedConfirm,
        )
    }
}
