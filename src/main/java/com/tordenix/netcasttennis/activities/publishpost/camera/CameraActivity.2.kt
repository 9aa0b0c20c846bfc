package com.tordenix.netcasttennis.activities.publishpost.camera

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.core.content.edit
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.space.CameraHawkEyeRecord
import com.tordenix.netcasttennis.core.model.space.HawkEyeDecision
import com.tordenix.netcasttennis.core.model.space.HawkEyeStatus
import com.tordenix.netcasttennis.core.net.req.space.CameraRecordingConsumeSource

/**
 * Maps a finished hawk-eye result to exactly one toast.
 */
private fun handleHawkEyeCompleted(
    context: Context,
    analyzeFailedMessage: String,
    inMessage: String,
    outMessage: String,
    analyzeCompletedMessage: String,
    result: CameraHawkEyeRecord,
) {
    when {
        // A failed status wins over any decision, so a failed analysis never shows an in or out
        // toast.
        result.status == HawkEyeStatus.FAILED.status ->
            context.showToast(analyzeFailedMessage)

        result.decisionEnum() == HawkEyeDecision.IN ->
            context.showToast(inMessage)

        result.decisionEnum() == HawkEyeDecision.OUT ->
            context.showToast(outMessage)

        else -> context.showToast(analyzeCompletedMessage)
    }
}

private fun startRecording(
    viewModel: CameraViewModel,
    uiState: State<CameraUiState>,
    context: Context,
    startedMessage: String,
    startFailureMessage: String,
) {
    viewModel.startRecording(
        consumeSource =
            when {
                // Members record on their membership; everyone else records as a purchase.
                uiState.value.hasMembership -> CameraRecordingConsumeSource.MEMBERSHIP
                else -> CameraRecordingConsumeSource.PURCHASE
            },
        onStarted = {
            context.showToast(startedMessage)
        },
        onError = { message ->
            context.showToast(message ?: startFailureMessage)
        },
    )
}

private fun stopRecording(
    viewModel: CameraViewModel,
    stopPending: MutableState<Boolean>,
    uiState: State<CameraUiState>,
    context: Context,
    goCamera2: () -> Unit,
    stoppedMessage: String,
    stopFailureMessage: String,
) {
    // Blocks a second stop while one is in flight or the view model reports another action busy,
    // so repeated taps send one stop.
    if (stopPending.value || uiState.value.actionBusy) {
        return
    }
    // Only the error path clears this flag. After a successful stop it stays set, because the page
    // moves on.
    stopPending.value = true
    viewModel.stopRecording(
        onStopped = {
            context.getSharedPreferences("camera_status_page", Context.MODE_PRIVATE)
                .edit {
                    // This flag is written before navigating, so the next page can already read
                    // it.
                    putBoolean("show_duration_after_stop", true)
                }
            goCamera2()
            context.showToast(stoppedMessage)
        },
        onError = {
            stopPending.value = false
            context.showToast(stopFailureMessage)
        },
    )
}

private fun toggleSpeedAnalysis(
    context: Context,
    onlyRecordingMessage: String,
    viewModel: CameraViewModel,
    uiState: State<CameraUiState>,
    speedDontRemind: MutableState<Boolean>,
    requestFailedMessage: String,
    speedDialogVisible: MutableState<Boolean>,
) {
    // Both speed analysis and hawk-eye are refused outside the recording phase. The toast explains
    // why.
    if (uiState.value.phase != CameraPagePhase.RECORDING) {
        context.showToast(onlyRecordingMessage)
        return
    }

    // Turning speed analysis on asks for confirmation unless the user opted out.
    val nextEnabled = !uiState.value.speedEnabled
    // Only turning analysis on may need confirmation. Turning it off always goes straight to the
    // view model.
    if (nextEnabled && !speedDontRemind.value) {
        speedDialogVisible.value = true
        return
    }
    viewModel.toggleSpeedAnalysis(
        onSuccess = {
        },
        onError = { message ->
            context.showToast(message ?: requestFailedMessage)
        },
    )
}

private fun triggerHawkEye(
    context: Context,
    onlyRecordingMessage: String,
    viewModel: CameraViewModel,
    uiState: State<CameraUiState>,
    hawkEyeDontRemind: MutableState<Boolean>,
    triggerFailureMessage: String,
    requestFailedMessage: String,
    analyzeFailedMessage: String,
    inMessage: String,
    outMessage: String,
    analyzeCompletedMessage: String,
    hawkEyeDialogVisible: MutableState<Boolean>,
) {
    if (uiState.value.phase != CameraPagePhase.RECORDING) {
        context.showToast(onlyRecordingMessage)
        return
    }

    // Without the "don't remind" choice, a confirmation dialog is shown first.
    if (hawkEyeDontRemind.value) {
        viewModel.triggerHawkEye(
            onSuccess = {
            },
            onStartFailed = { message ->
                context.showToast(message ?: triggerFailureMessage)
            },
            onError = { message ->
                context.showToast(message ?: requestFailedMessage)
            },
            onCompleted = { result ->
                handleHawkEyeCompleted(
                    context = context,
                    analyzeFailedMessage = analyzeFailedMessage,
                    inMessage = inMessage,
                    outMessage = outMessage,
                    analyzeCompletedMessage = analyzeCompletedMessage,
                    result = result,
                )
            },
        )
        return
    }
    // Unlike speed analysis, hawk-eye asks for confirmation every time it is triggered, not only
    // when switching on.
    hawkEyeDialogVisible.value = true
}

@Composable
private fun BoxWithConstraintsScope.cameraScreenBox(
    startCameraTitle: String,
    goCamera2: () -> Unit,
    uiStateHolder: State<CameraUiState>,
    context: Context,
    onlyRecordingMessage: String,
    viewModel: CameraViewModel,
    speedRequestFailedMessage: String,
    stopPending: MutableState<Boolean>,
    stoppedMessage: String,
    stopFailureMessage: String,
    startedMessage: String,
    startFailureMessage: String,
    hawkEyeTriggerFailureMessage: String,
    hawkEyeRequestFailedMessage: String,
    analyzeFailedMessage: String,
    inMessage: String,
    outMessage: String,
    analyzeCompletedMessage: String,
    preferences: SharedPreferences,
    speedDontRemind: MutableState<Boolean>,
    speedDialogVisible: MutableState<Boolean>,
    hawkEyeDontRemind: MutableState<Boolean>,
    hawkEyeDialogVisible: MutableState<Boolean>,
    liveUrl: MutableState<String?>,
    playMessage: MutableState<String?>,
) {
    val composeWidth = maxWidth - 32.s
    // Reading the value here makes the screen recompose on state changes. The remembered lambdas
    // read the holder instead, so a click always sees the latest phase.
    val uiState = uiStateHolder.value
    val toggleSpeed = remember(
        uiStateHolder,
        context,
        onlyRecordingMessage,
        viewModel,
        speedRequestFailedMessage,
    ) {
        {
            toggleSpeedAnalysis(
                context,
                onlyRecordingMessage,
                viewModel,
                uiStateHolder,
                speedDontRemind,
                speedRequestFailedMessage,
                speedDialogVisible,
            )
        }
    }
    val toggleRecording = remember(
        uiStateHolder,
        stopPending,
        viewModel,
        context,
        goCamera2,
        stoppedMessage,
        stopFailureMessage,
        startedMessage,
        startFailureMessage,
    ) {
        {
            // The phase is read when the button is tapped, not when the lambda was created, so one
            // remembered lambda serves both start and stop.
            if (uiStateHolder.value.phase == CameraPagePhase.RECORDING) {
                stopRecording(
                    viewModel,
                    stopPending,
                    uiStateHolder,
                    context,
                    goCamera2,
                    stoppedMessage,
                    stopFailureMessage,
                )
            } else {
                startRecording(
                    viewModel,
                    uiStateHolder,
                    context,
                    startedMessage,
                    startFailureMessage,
                )
            }
        }
    }
    val startHawkEye =
        remember(
            uiStateHolder,
            context,
            onlyRecordingMessage,
            viewModel,
            hawkEyeTriggerFailureMessage,
            hawkEyeRequestFailedMessage,
            analyzeFailedMessage,
            inMessage,
            outMessage,
            analyzeCompletedMessage,
        ) {
            {
                triggerHawkEye(
                    context,
                    onlyRecordingMessage,
                    viewModel,
                    uiStateHolder,
                    hawkEyeDontRemind,
                    hawkEyeTriggerFailureMessage,
                    hawkEyeRequestFailedMessage,
                    analyzeFailedMessage,
                    inMessage,
                    outMessage,
                    analyzeCompletedMessage,
                    hawkEyeDialogVisible,
                )
            }
        }
    val closeResultDialog = remember(viewModel) { viewModel::closeHawkEyeResultDialog }
    val showPlayError =
        remember {
            { url: String, message: String? ->
                liveUrl.value = url
                // The message may be null. The URL alone is still kept for the error view.
                playMessage.value = message
            }
        }

    // These state reads happen during composition so that the dialogs recompose when they open,
    // close or the checkbox changes.
    val speedDialogVisibleValue = speedDialogVisible.value
    val speedDontRemindValue = speedDontRemind.value
    val onSpeedDontRemindChange =
        remember {
            { checked: Boolean ->
                speedDontRemind.value = checked
            }
        }
    val onDismissSpeedDialog =
        remember {
            {
                speedDialogVisible.value = false
            }
        }
    val onConfirmSpeedDialog = remember(
        preferences,
        viewModel,
        context,
        speedRequestFailedMessage,
    ) {
        {
            // Only a checked box is saved. Unchecking it later never clears a stored opt-out.
            if (speedDontRemind.value) {
                preferences.edit {
                    putBoolean(
                        "speedAnalysisConfirmDontRemind",
                        true,
                    )
                }
            }
            // The dialog closes before the request, so an error toast is not hidden behind it.
            speedDialogVisible.value = false
            // This calls the view model directly rather than toggleSpeedAnalysis, which would
            // reopen this dialog while the opt-out is unchecked.
            viewModel.toggleSpeedAnalysis(
                onSuccess = {
                },
                onError = { message ->
                    context.showToast(message ?: speedRequestFailedMessage)
                },
            )
        }
    }

    val hawkEyeDialogVisibleValue = hawkEyeDialogVisible.value
    val hawkEyeDontRemindValue = hawkEyeDontRemind.value
    val onHawkEyeDontRemindChange =
        remember {
            { checked: Boolean ->
                hawkEyeDontRemind.value = checked
            }
        }
    val onDismissHawkEyeDialog =
        remember {
            {
                hawkEyeDialogVisible.value = false
            }
        }
    val onConfirmHawkEyeDialog =
        remember(
            preferences,
            viewModel,
            context,
            hawkEyeTriggerFailureMessage,
            hawkEyeRequestFailedMessage,
            analyzeFailedMessage,
            inMessage,
            outMessage,
            analyzeCompletedMessage,
        ) {
            {
                // This uses the same one-way save as the speed dialog, under its own key.
                if (hawkEyeDontRemind.value) {
                    preferences.edit {
                        putBoolean(
                            "hawkEyeConfirmDontRemind",
                            true,
                        )
                    }
                }
                hawkEyeDialogVisible.value = false
                // The helper would show this dialog again unless the user opted out, so the
                // trigger is issued here directly.
                viewModel.triggerHawkEye(
                    onSuccess = {
                    },
                    onStartFailed = { message ->
                        context.showToast(message ?: hawkEyeTriggerFailureMessage)
                    },
                    onError = { message ->
                        context.showToast(message ?: hawkEyeRequestFailedMessage)
                    },
                    onCompleted = { result ->
                        handleHawkEyeCompleted(
                            context = context,
                            analyzeFailedMessage = analyzeFailedMessage,
                            inMessage = inMessage,
                            outMessage = outMessage,
                            analyzeCompletedMessage = analyzeCompletedMessage,
                            result = result,
                        )
                    },
                )
            }
        }
    val liveUrlValue = liveUrl.value
    val playMessageValue = playMessage.value
    val closePlayError =
        remember {
            {
                // Both values are cleared together, so the error view never shows a URL without
                // its message or the reverse.
                liveUrl.value = null
                playMessage.value = null
            }
        }
    CameraScreenContent(
        startCameraTitle,
        composeWidth,
        uiState,
        goCamera2,
        toggleSpeed,
        toggleRecording,
        startHawkEye,
        closeResultDialog,
        showPlayError,
        speedDialogVisibleValue,
        speedDontRemindValue,
        onSpeedDontRemindChange,
        onDismissSpeedDialog,
        onConfirmSpeedDialog,
        hawkEyeDialogVisibleValue,
        hawkEyeDontRemindValue,
        onHawkEyeDontRemindChange,
        onDismissHawkEyeDialog,
        onConfirmHawkEyeDialog,
        liveUrlValue,
        playMessageValue,
        closePlayError,
    )
}
