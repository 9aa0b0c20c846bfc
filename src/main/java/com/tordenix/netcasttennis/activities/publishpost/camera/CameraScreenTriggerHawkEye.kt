/*
 * Wraps the hawk-eye trigger as a no-argument function object. Each invoke passes the stored
 * context, view model, the UI-state holder, the don't-remind and dialog flags and the six toast
 * texts to triggerHawkEye. It keeps State objects rather than values, so one instance can be
 * created once and kept across recompositions, and each call still hands over the current state.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** 鹰眼触发回调 */
internal class CameraScreenTriggerHawkEye(
    private val context: Context,
    private val startRecordingFirstToast: String,
    private val viewModel: CameraViewModel,
    private val uiState: State<CameraUiState>,
    private val hawkEyeDontRemind: MutableState<Boolean>,
    private val hawkEyeTriggerFailedToast: String,
    private val hawkEyeResultFailedToast: String,
    private val hawkEyeAnalyzeFailedToast: String,
    private val hawkEyeResultInToast: String,
    private val hawkEyeResultOutToast: String,
    private val hawkEyeAnalyzeCompletedToast: String,
    private val showHawkEyeConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        triggerHawkEye(
            context = context,
            startRecordingFirstToast = startRecordingFirstToast,
            viewModel = viewModel,
            uiState = uiState,
            hawkEyeDontRemind = hawkEyeDontRemind,
            hawkEyeTriggerFailedToast = hawkEyeTriggerFailedToast,
            hawkEyeResultFailedToast = hawkEyeResultFailedToast,
            hawkEyeAnalyzeFailedToast = hawkEyeAnalyzeFailedToast,
            hawkEyeResultInToast = hawkEyeResultInToast,
            hawkEyeResultOutToast = hawkEyeResultOutToast,
            hawkEyeAnalyzeCompletedToast = hawkEyeAnalyzeCompletedToast,
            showHawkEyeConfirm = showHawkEyeConfirm,
        )
    }
}
